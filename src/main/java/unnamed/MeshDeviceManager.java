/*
 * Adds Bluetooth mesh devices to the current family and reports every step to the page's
 * SafeHandler rather than through callbacks. createMesh asks MeshBusiness for a new mesh. On its
 * first call, startSearch pairs the devices handed to the constructor. On later calls, or when
 * none were handed in, it runs a timed search for factory devices and pairs what that search
 * finds. The presenter reads foundDevices, addedDevices and handledCount as the messages arrive.
 * Only one search or pairing may run at a time, which is why startSearch calls stopConfig first.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.common.BlueMeshSearcher;
import com.tuya.smart.common.MeshBusiness;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * 添加 mesh 设备：没有 mesh 时给家庭建一个；把找到的出厂设备一台台加进家庭的 mesh（再次搜索时先重新找出厂设备）。
 * 进度经 handler 报给 MeshViewPresenter：17 建 mesh 成功（Result 里是 BlueMeshBean）、18 建 mesh 失败、
 * 19 一台设备加入成功、20 一台失败、22 全部处理完、23 没有网络
 */
public class MeshDeviceManager {

    private static final String TAG = "MeshDeviceManager";

    /** 搜索出厂设备的时长 */
    private static final int SEARCH_TIME = 10 * 1000;
    /** 配网超时，秒 */
    private static final int CONFIG_TIME_OUT = 60;

    private final Context context;
    private final SafeHandler handler;
    /**
     * Devices to pair: filled from the constructor, then refilled by each search. getFoundDevices
     * returns this list itself, so callers see later changes.
     */
    private final ArrayList<SearchDeviceBean> foundDevices = new ArrayList<>();
    private final ArrayList<DeviceBean> addedDevices = new ArrayList<>();
    /**
     * Counts successes and failures alike. Together with foundDevices.size() it gives the round's
     * progress, for example 2 of 5.
     */
    private int handledCount;
    /**
     * Becomes true at the first startSearch, so the constructor's devices are paired at most once
     * and every later round searches afresh.
     */
    private boolean searched;

    private ITuyaBlueMeshActivator activator;
    private BlueMeshSearcher searcher;
    private MeshBusiness meshBusiness;

    public MeshDeviceManager(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice) {
        this.context = context;
        this.handler = handler;
        // A null or empty list makes the first startSearch search instead of pairing.
        if (foundDevice != null) {
            foundDevices.addAll(foundDevice);
        }
    }

    /**
     * 给当前家庭建 mesh；成功后刷新家庭详情，家庭的 mesh 列表里就有它
     */
    public void createMesh(String name) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(23);
            return;
        }
        final long homeId = FamilyManager.getInstance().getCurrentHomeId();
        // Created once and reused for later meshes; onDestroy releases it.
        if (meshBusiness == null) {
            meshBusiness = new MeshBusiness();
        }
        meshBusiness.createMesh(homeId, name, new Business.ResultListener<BlueMeshBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BlueMeshBean bizResult, String apiName) {
                handler.sendMessage(handler.obtainMessage(18,
                        new Result<BlueMeshBean>(bizResponse.getErrorCode(), bizResponse.getErrorMsg())));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final BlueMeshBean meshBean, String apiName) {
                L.d(TAG, "createMesh " + meshBean.getMeshId());
                // The home detail is fetched again so that the home's mesh list includes the new
                // mesh. 17 is posted whether this refresh works or not, since the mesh was already
                // created.
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        handler.sendMessage(handler.obtainMessage(17, new Result<BlueMeshBean>(meshBean)));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        handler.sendMessage(handler.obtainMessage(17, new Result<BlueMeshBean>(meshBean)));
                    }
                });
            }
        });
    }

    /**
     * 把找到的设备加入 mesh；第一次用带进来的设备，之后（或没有带设备时）先重新找出厂设备
     */
    public void startSearch(final BlueMeshBean meshBean) {
        // Ends any search or pairing still running, so two rounds never report to the handler at
        // once.
        stopConfig();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            handler.sendEmptyMessage(23);
            return;
        }
        // Reset only after the network check, so a round refused for lack of network leaves the
        // last round's results readable.
        addedDevices.clear();
        handledCount = 0;
        // 手机的蓝牙连接让给配网，配完（MeshViewPresenter.finishConfig）再连家庭的 mesh
        MeshClientManager.getInstance().stopClient2();
        // With 3 devices from the constructor, the first call pairs those 3. Every later call
        // clears the list and searches.
        if (searched || foundDevices.isEmpty()) {
            searched = true;
            foundDevices.clear();
            searchFactoryDevices(meshBean);
        } else {
            searched = true;
            startConfig(meshBean);
        }
    }

    private void searchFactoryDevices(final BlueMeshBean meshBean) {
        // Only devices advertising the out-of-mesh name are found. The search runs for SEARCH_TIME
        // ms, then onSearchFinish decides the next step.
        searcher = new BlueMeshSearcher(new SearchBuilder().setMeshName(MeshConstants2.OUT_OF_MESH_NAME)
                .setTimeOut(SEARCH_TIME).setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        foundDevices.add(deviceBean);
                    }

                    @Override
                    public void onSearchFinish() {
                        searcher = null;
                        // An empty search ends the round with 22 alone, with no 19 or 20, so
                        // handledCount stays 0.
                        if (foundDevices.isEmpty()) {
                            handler.sendEmptyMessage(22);
                        } else {
                            startConfig(meshBean);
                        }
                    }
                }));
        searcher.startSearch();
    }

    private void startConfig(BlueMeshBean meshBean) {
        L.d(TAG, "startConfig " + foundDevices.size() + " into " + meshBean.getMeshId());
        // The activator gets a copy of foundDevices, so a later search that clears the list cannot
        // change the devices being paired. Each device may take up to CONFIG_TIME_OUT seconds.
        activator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(new ArrayList<>(foundDevices)).setBlueMeshBean(meshBean).setVersion("2.2")
                .setHomeId(FamilyManager.getInstance().getCurrentHomeId()).setTimeOut(CONFIG_TIME_OUT)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d(TAG, "config success " + mac);
                        // Counted and stored before 19 is posted, so the handler already sees the
                        // new device and count.
                        addedDevices.add(deviceBean);
                        handledCount++;
                        handler.sendEmptyMessage(19);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        L.d(TAG, "config fail " + mac + " " + errorCode + " " + errorMsg);
                        // Failures count too: a round of 5 with 2 failures ends with handledCount
                        // 5 and 3 added devices.
                        handledCount++;
                        handler.sendEmptyMessage(20);
                    }

                    @Override
                    public void onFinish() {
                        // Cleared before 22 is posted, so a stopConfig after the round does not
                        // touch the finished activator.
                        activator = null;
                        handler.sendEmptyMessage(22);
                    }
                }));
        activator.startActivator();
    }

    /**
     * 设备在空中用的 mesh 名（mesh 的 code）；没有 mesh 时为空
     */
    public String getMeshName(BlueMeshBean meshBean) {
        // A null mesh yields an empty name instead of throwing.
        return meshBean == null ? "" : meshBean.getCode();
    }

    public ArrayList<DeviceBean> getAddedDevices() {
        // The live list, not a copy: it grows during pairing and is cleared by the next
        // startSearch.
        return addedDevices;
    }

    public ArrayList<SearchDeviceBean> getFoundDevices() {
        return foundDevices;
    }

    public int getHandledCount() {
        return handledCount;
    }

    /**
     * Does nothing when no search or pairing is running. Each one is dropped after stopping, so a
     * repeated call also does nothing.
     */
    public void stopConfig() {
        if (searcher != null) {
            searcher.stopSearch();
            searcher = null;
        }
        if (activator != null) {
            activator.stopActivator();
            activator = null;
        }
    }

    public void onDestroy() {
        // Running work is stopped before the business object is released.
        stopConfig();
        if (meshBusiness != null) {
            meshBusiness.onDestroy();
        }
    }
}
