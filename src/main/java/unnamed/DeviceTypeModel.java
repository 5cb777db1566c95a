/*
 * Supplies the pairing flow with device categories, gateways seen on the network, a pairing token
 * and the home's gateway devices, reporting to the base model by numeric result codes. Device
 * types come from a network query whose JSON is written to a per-language cache file. That file is
 * read back when the in-memory list is empty, and entries with capability 1024 are dropped on both
 * paths. A gateway searcher reports gateways that are not yet devices of the current home and
 * collects each gateway id once. onDestroy stops the loader, clears the gateway-device cache and
 * unregisters the search listener.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {


    private final String tag = "DeviceTypeModel";

    protected ITuyaGwSearcher gwSearcher;
    /**
     * -1 until requestDeviceTypes runs, then 1 when the cache file exists or 3 when it does not;
     * the failure handler reads it.
     */
    private int cacheState = -1;
    private String activatorToken;
    private List<DeviceBean> cachedDevices = new ArrayList<>();
    private List<HgwBean> gwList = new ArrayList<>();
    /**
     * Part of the cache file name, so a different value makes lookups miss files written under the
     * old one.
     */
    private String cacheVersion = "2";


    private List<DeviceTypeBeanWrapper> deviceTypes;
    private CategoryBusiness loader = new CategoryBusiness();

    public DeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
        activatorToken = "";
        deviceTypes = new ArrayList<>();
    }

    @Override
    public void requestDeviceTypes() {
        // With a cache file, result 102 is sent before the query; without one, result 1 is sent.
        // The network query runs in both cases.
        cacheState = getCacheState();
        switch (cacheState) {
            case 1:
                resultSuccess(102, null);
                break;
            case 3:
                resultSuccess(1, null);
            default:
                break;
        }
        loadDeviceTypes();
    }

    private void loadDeviceTypes() {
        //加载数据
        loader.queryDeviceTypes(new Business.ResultListener<ArrayList<DeviceTypeBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> o, String s) {
                handleFailure(businessResponse, o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> o, String s) {
                handleSuccess(businessResponse, o, s);
            }

            public void handleFailure(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> o, String s) {
                // A failure is reported as 101 only when no cache file existed; with a cache, the
                // earlier 102 stands and nothing more is sent.
                if (cacheState == 3) {
                    resultError(101, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            public void handleSuccess(BusinessResponse businessResponse, ArrayList<DeviceTypeBean> response, String s) {

                // The raw response is written to the cache before conversion. If the write fails,
                // the whole cache directory is deleted, not just the file.
                File cacheDir = new File(getCacheDir());
                cacheDir.mkdirs();//创建目录
                boolean success = FileUtil.writeFile(JSON.toJSONBytes(response), getCacheFilePath());
                if (!success) {
                    FileUtil.deleteFile(cacheDir);//存储不成功，删除缓存
                }

                //转换Bean
                if (response != null) {
                    // The list is replaced only for a non-null response; a null response keeps the
                    // old types and still reports 102.
                    deviceTypes.clear();
                    for (DeviceTypeBean bean : response) {
                        if (bean.getCapability() != 1024) {
                            deviceTypes.add(new DeviceTypeBeanWrapper(bean));
                        }
                    }
                }

                resultSuccess(102, null);
            }
        });
    }

    @Override
    public List<DeviceTypeBeanWrapper> getDeviceTypeList() {
        // Falls back to the cache file only when the in-memory list is empty. Read or parse errors
        // are swallowed, and the empty list is returned.
        if (deviceTypes != null && !deviceTypes.isEmpty()) {
            return deviceTypes;
        } else {
            String resultJson = FileUtil.readFile(getCacheFilePath());
            try {
                ArrayList<DeviceTypeBean> response = (ArrayList) JSON.parseArray(resultJson, DeviceTypeBean.class);
                //转换Bean
                if (response != null) {
                    deviceTypes.clear();
                    for (DeviceTypeBean bean : response) {
                        if (bean.getCapability() != 1024) {
                            deviceTypes.add(new DeviceTypeBeanWrapper(bean));
                        }
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
            return deviceTypes;
        }
    }

    @Override
    public List<HgwBean> getGatewayList() {
        return gwList != null ? gwList : new ArrayList<HgwBean>();
    }

    @Override
    public void searchGateway() {
        startGwSearch();
    }

    private void startGwSearch() {
        gwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher();
        gwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                // A gateway whose id matches a device already in the current home is skipped, with
                // no result and no list entry.
                long homeId = FamilyManager.getInstance().getCurrentHomeId();
                List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (deviceBean.getDevId().equals(hgwBean.getGwId())) {
                        return;
                    }
                }
                // Result 103 is posted on every sighting, repeats included; only gwList is
                // deduplicated by gateway id.
                resultSuccess(103, hgwBean);

                if (hgwBean != null && gwList != null) {
                    for (HgwBean item : gwList) {
                        if (item.getGwId().equals(hgwBean.getGwId())) {
                            return;
                        }
                    }
                    gwList.add(hgwBean);
                }
            }
        });
    }


    /**
     * 获取一键配网或AP配网token
     */
    @Override
    public void requestActivatorToken() {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(FamilyManager.getInstance().getCurrentHomeId(), new ITuyaActivatorGetToken() {

            @Override
            public void onSuccess(String token) {
                // getActivatorToken returns this value, which stays empty until a success arrives.
                // Success posts 105 with the token; failure posts 106.
                activatorToken = token;
                resultSuccess(105, token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                resultError(106, errorCode, errorMsg);
            }
        });
    }

    @Override
    public String getActivatorToken() {
        return activatorToken;
    }

    @Override
    public boolean hasGateway() {
        //遍历家庭所有设备 检测是否包含网关设备
        if (cachedDevices == null || cachedDevices.size() <= 0) {
            long homeId = FamilyManager.getInstance().getCurrentHomeId();
            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            for (DeviceBean item : deviceBeanList) {
                if (item.getProductBean().getCapability() == 4097) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public List<DeviceBean> getGatewayDevices() {
        // The cache fills only when at least one match is found, so with none each call rescans
        // the home's device list.
        if (cachedDevices != null && cachedDevices.size() > 0) {
            return cachedDevices;
        } else {
            long homeId = FamilyManager.getInstance().getCurrentHomeId();
            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            for (DeviceBean item : deviceBeanList) {
                if (item.getProductBean().getCapability() == 4097) {
                    cachedDevices.add(item);
                }
            }
            return cachedDevices;
        }
    }


    private String getCacheDir() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_DT_PATH + File.separator;
    }

    private String getCacheFilePath() {
        // One file per language. For example, with cacheVersion "2" and language value lang, the
        // path ends in device_type_list2lang.
        return getCacheDir() + "device_type_list" + cacheVersion + TyCommonUtil.getLang(mContext);
    }

    public int getCacheState() {
        File file = new File(getCacheFilePath());
        return file.exists() ? 1 : 3;
    }


    @Override
    public void onDestroy() {
        loader.onDestroy();
        cachedDevices.clear();
        if (gwSearcher != null) {
            gwSearcher.unRegisterGwSearchListener();
        }
    }

}
