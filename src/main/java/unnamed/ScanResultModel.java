/*
 * Carries out the server work behind a scan and reports each outcome as a result code that
 * ScanPresenter.handleMessage turns into navigation. handleAction routes custom-scheme actions to
 * a category query, a device bind, a virtual device add or a browser open. handleScanResult sends
 * any other code to be parsed and branches on the returned action name. Bind and virtual add both
 * query the device through the home SDK before reporting success. All four business objects are
 * released together in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.scan.IScanModel;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.syteno.stencil.bean.scan.ScanBean;
import com.syteno.stencil.business.ClientBusiness;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Map;

public class ScanResultModel extends BaseModel implements IScanModel {

    private final ClientBusiness clientBusiness;
    private final StencilHomeBusiness homeBusiness;
    private final ConfigSession categoryBusiness;
    private final StencilClientBusiness stencilClientBusiness;
    private Context context;

    public ScanResultModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
        clientBusiness = new ClientBusiness();
        homeBusiness = new StencilHomeBusiness();
        stencilClientBusiness = new StencilClientBusiness();
        categoryBusiness = new ConfigSession();
    }

    public void queryCategory(String productId) {
        categoryBusiness.queryDeviceTypes(productId, new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> stringArrayListHashMap, String s) {
                // Failures use code 10000, which the presenter shows as a toast before closing.
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> stringArrayListHashMap, String s) {
                // Only the first returned type is used; an empty list posts nothing, so no message
                // reaches the presenter and the scan screen stays open.
                if (stringArrayListHashMap.size() > 0) {
                    resultSuccess(1, new DeviceTypeBeanWrapper(stringArrayListHashMap.get(0)));
                }
            }
        });
    }

    public void bindDevice(String uuid, String devId) {
        // The bind identifier falls back to uuid when devId is empty, so uuid "u1" with no devId
        // sends "u1" as both values.
        String genera = TextUtils.isEmpty(devId) ? uuid : devId;

        stencilClientBusiness.deviceBind(uuid, genera, AccountUtil.getBindParam(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonDeviceBean o, String errorMsg) {
                // Bind failures and device-query failures both use 10000.
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonDeviceBean devRouteBean, String errorMsg) {
                // Success waits for the device query, but code 2 carries the bean from the bind
                // response rather than the queried one.
                TuyaHomeSdk.getDataInstance().queryDev(devRouteBean.getDevId(), (new ITuyaDataCallback<DeviceBean>() {
                    public void onSuccess(DeviceBean deviceBean) {
                        this.handleDevice(deviceBean);
                    }

                    private void handleDevice(DeviceBean deviceBean) {
                        resultSuccess(2, devRouteBean);
                    }

                    public void onError(String error, String s1) {
                        resultError(10000, error, s1);
                    }
                }));
            }
        });

    }

    public void addVirtualDevice(String productId, String token, final String configInfo) {

        // The device is added to FamilyManager's current home.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        clientBusiness.addVirtualDev(homeId, productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevVirtualAdd devVirtualAdd, String errorMsg) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevVirtualAdd devVirtualAdd, String errorMsg) {
                ToastUtil.showToast(context, R.string.ty_virtual_device_add_succ);
                // The per-device flag is true only when configInfo is exactly "true"; null or
                // "TRUE" store false.
                PreferencesUtil.set("tyrct_universal_panel" + devVirtualAdd.getDevId(), TextUtils.equals(configInfo, "true"));
                TuyaHomeSdk.getDataInstance().queryDev(devVirtualAdd.getDevId(), (new ITuyaDataCallback<DeviceBean>() {
                    public void onSuccess(DeviceBean deviceBean) {
                        this.handleDevice(deviceBean);
                    }

                    private void handleDevice(DeviceBean deviceBean) {
                        // Code 3 carries only the new device id, which the presenter uses to open
                        // the panel.
                        resultSuccess(3, devVirtualAdd.getDevId());
                    }

                    public void onError(String error, String s1) {
                        resultError(10000, error, s1);
                    }
                }));
            }
        });
    }

    public void openBrowser(Map<String, String> params) {
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            // An empty or missing url does nothing and posts no result.
            UrlRouter.open(context, url);
        }
    }

    @Override
    public void onDestroy() {

        clientBusiness.onDestroy();
        stencilClientBusiness.onDestroy();
        homeBusiness.onDestroy();
        categoryBusiness.onDestroy();
    }

    public boolean handleAction(String action, Map<String, String> params) {
        // Returns true for the four known actions even when their parameters are missing, and
        // false for empty or unknown actions, which makes the presenter fall back to UrlRouter.
        // For browser, true means the presenter neither routes the code nor closes the screen.
        boolean isHandle = false;
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "category":
                    isHandle = true;
                    queryCategory(params.get("productId"));
                    break;
                case "addDevice":
                    isHandle = true;
                    bindDevice(params.get("uuid"), params.get("devId"));
                    break;
                case "addVirtualDev":
                    isHandle = true;
                    addVirtualDevice(params.get("productId"), params.get("token"), params.get("configInfo"));
                    break;
                case "browser":
                    isHandle = true;
                    openBrowser(params);
                    break;
            }
        }
        return isHandle;
    }

    public void handleScanResult(final String scanResult) {
        clientBusiness.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean scanBean, String errorMsg) {
                // The unrecognised-protocol code is not treated as an error: code 6 hands the raw
                // text back so the presenter can offer it as a web link. All other failures use
                // code 4.
                if (!bizResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultError(4, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    resultSuccess(6, scanResult);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean scanBean, String s) {
                // The action name chooses the follow-up: "device_net_conn" yields type info as
                // code 1, the multi-version action yields a uuid as code 7, and anything else
                // yields code 6 with the raw text.
                if (scanBean.getActionName().equals("device_net_conn")) {
                    handleOemScan(scanBean);
                } else if (scanBean.getActionName().equals("device_net_conn_multi_ver")) {
                    handleMultiVerScan(scanBean);
                } else {
                    resultSuccess(6, scanResult);
                }
            }
        });
    }

    private void handleMultiVerScan(ScanBean scanBean) {
        try {
            // actionData is serialised to JSON and parsed back to convert it into a
            // DeviceTypeBean; a null result posts nothing, and parse errors become code 4 with
            // "JSONEXCEPTION".
            DeviceTypeBean it = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()), DeviceTypeBean.class);
            if (it != null) {
                resultSuccess(7, it.getUuid());
            }
        } catch (Exception ex) {
            resultError(4, "JSONEXCEPTION", ex.getMessage());
        }
    }

    private void handleOemScan(ScanBean scanBean) {
        try {
            DeviceTypeBean it = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()), DeviceTypeBean.class);
            DeviceTypeBeanWrapper typeBeanObj = new DeviceTypeBeanWrapper(it);
            // Marked "oem" so that openEzConfig adds the product id to the config screen intent.
            typeBeanObj.setType("oem");
            resultSuccess(1, typeBeanObj);
        } catch (Exception ex) {
            resultError(4, "JSONEXCEPTION", ex.getMessage());
        }
    }

}
