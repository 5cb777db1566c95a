/*
 * Process-wide singleton that wraps the SDK's Bluetooth mesh client for the current home's first
 * mesh. Listeners are kept per device id. One mesh listener, registered on the mesh device, maps
 * node ids to DeviceBeans and forwards data-point, info, removal and online-status callbacks to
 * the matching listener. startClient2 checks a resource flag and the declared Bluetooth
 * permissions, sets up the mesh on first use, and starts the client one second later. initMesh2
 * and destroyMesh2 replace or tear down the mesh, and destroyMesh2 also stops the client.
 */
package unnamed;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MeshClientManager {

    /**
     * Holds one listener per device id. Adding a second listener for the same id replaces the
     * first.
     */
    private Map<String, IDevListener> devListeners = new HashMap<>();
    private BlueMeshBean meshBean;
    private ITuyaBlueMeshDevice meshDevice;
    /**
     * Created when the singleton is built, so it is tied to the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();

    public static MeshClientManager getInstance() {
        return SingletonHolder.instance;
    }

    private IMeshDevListener meshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String s, String dps, boolean isFromLocal) {
            // Updates are dropped once destroyMesh2 has cleared meshBean. The first argument is a
            // mesh node id, which is turned into a DeviceBean before the listener lookup.
            if (meshBean != null) {
                DeviceBean deviceBean = meshDevice.getMeshSubDevBeanByNodeId(s);
                if (deviceBean != null) {
                    IDevListener listener = devListeners.get(deviceBean.getDevId());
                    if (listener != null) {
                        listener.onDpUpdate(deviceBean.getDevId(), dps);
                    }
                }
            }
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d("MeshClientManager", "onDevInfoUpdate:" + devId);
            IDevListener listener = devListeners.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d("MeshClientManager", "onRemoved:" + devId);
            IDevListener listener = devListeners.get(devId);
            if (listener != null) {
                listener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offline, String s2) {

            if (onLine != null)
                L.d("MeshClientManager", "onStatusChanged  onLine:" + onLine.toString());
            if (offline != null)
                L.d("MeshClientManager", "onStatusChanged  offline:" + offline.toString());

            // Online and offline nodes are handled the same way. The status passed on comes from
            // each bean's getIsOnline, and the list only decides which devices are notified.
            if (onLine != null) {
                for (String s : onLine) {
                    DeviceBean deviceBean = meshDevice.getMeshSubDevBeanByNodeId(s);
                    if (deviceBean != null) {
                        notifyDeviceStatus(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
            if (offline != null) {
                for (String s : offline) {
                    DeviceBean deviceBean = meshDevice.getMeshSubDevBeanByNodeId(s);
                    if (deviceBean != null) {
                        notifyDeviceStatus(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }

        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {

        }
    };

    private void notifyDeviceStatus(DeviceBean deviceBean, boolean online) {
        // A mesh device that has isBleMeshWifi set is reported to every registered listener, each
        // call carrying that device's id. Any other device is reported only to its own listener.
        if (deviceBean.isBleMeshWifi()) {
            Iterator<IDevListener> iDevListenerIterator = devListeners.values().iterator();
            while (iDevListenerIterator.hasNext()) {
                IDevListener devListener = iDevListenerIterator.next();
                if (devListener != null) {
                    devListener.onStatusChanged(deviceBean.getDevId(), online);
                }
            }
        } else {
            IDevListener listener = devListeners.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), online);
            }
        }
    }

    public void startClient2() {
        L.e("MeshClientManager", "startClient");
        boolean isMeshSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        // The mesh client starts only when the boolean resource is_need_blemesh_support is true.
        if (!isMeshSupport) {
            L.e("MeshClientManager", "mesh not support");
            return;
        }
        // Checks that both Bluetooth permissions are declared. If either is missing, it logs and
        // returns.
        boolean permissionResult = PermissionChecker.hasPermission(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN) &&
                PermissionChecker.hasPermission(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH);
        if (!permissionResult) {
            L.e("MeshClientManager", "权限未定义");
            return;
        }
        // A mesh is loaded only when none is held yet, so calling again reuses the current mesh
        // until destroyMesh2 clears it.
        if (meshBean == null) {
            BlueMeshBean blueMeshBean = null;
            // A home id of 0 is treated as no current home, which leaves blueMeshBean null and
            // ends the method.
            if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                if (tuyaHome.getHomeBean() == null) {
                    return;
                }
                List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
                if (meshList != null && !meshList.isEmpty()) {
                    // Only the first mesh of the home is used, even when the home has several.
                    blueMeshBean = meshList.get(0);
                }
            }
            if (blueMeshBean == null) {
                L.e("MeshClientManager", "blueMeshBean is null");
                return;
            }
            initMesh2(blueMeshBean);
        }
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshBean.getMeshId());
        // The client is not started when the mesh has no devices.
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms later and passes 2 × 60 × 1000 = 120000 ms. It reads meshBean when
                // it runs, not when it was posted.
                TuyaHomeSdk.getTuyaBlueMeshClient().startClient(meshBean, 2 * 60 * 1000L);
            }
        }, 1000);

    }

    public void stopClient2() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    public void startSearch2() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    public void stopSearch2() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    public void initMesh2(BlueMeshBean blueMeshBean) {
        L.d("MeshClientManager", "initMesh");
        // An existing mesh is torn down only when a new bean is given. A null bean leaves the
        // current mesh as it is.
        if (meshBean != null && blueMeshBean != null) {
            destroyMesh2();
        }
        // A bean with an empty mesh id is not set up. If the old mesh was just destroyed, no mesh
        // is held afterwards.
        if (blueMeshBean != null && !TextUtils.isEmpty(blueMeshBean.getMeshId())) {
            meshBean = blueMeshBean;
            meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshBean.getMeshId());
            // The shared listener is registered on each new mesh device. destroyMesh2 unregisters
            // it from the old device.
            meshDevice.registerMeshDevListener(meshDevListener);
            TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(meshBean.getMeshId());
        }
    }

    public void destroyMesh2() {
        TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh();
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
            meshDevice.onDestroy();
        }
        // Clearing meshBean makes onDpUpdate drop updates and lets the next startClient2 load the
        // mesh again.
        meshBean = null;
        stopClient2();
    }

    public void addDevListener(String devId, IDevListener listener) {
        devListeners.put(devId, listener);
    }

    public void removeDevListener(String devId, IDevListener listener) {
        IDevListener oldListener = devListeners.get(devId);
        // Removes the entry only when the stored listener equals the one given, so an old caller
        // cannot remove a newer registration for the same id.
        if (oldListener != null && listener.equals(oldListener)) {
            devListeners.remove(devId);
        }
    }

    public void refreshOnlineStatus() {

        // When the client is connected, online status is queried locally and both callback
        // outcomes are ignored. Otherwise the full start sequence runs.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (meshDevice != null) {
                meshDevice.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        } else {
            startClient2();
        }

    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * creates the single instance once.
     */
    static class SingletonHolder {
        private static MeshClientManager instance = new MeshClientManager();
    }
}
