/*
 * Follows a scene's execution so that each action row can be marked as confirmed or timed out. The
 * constructor registers a device listener for each action whose device is in the SDK cache. A
 * data-point report then marks the matching wrappers successful and posts message 909 with the row
 * index to the shared handler. getTaskWrappers builds the wrappers, and it must run before reports
 * can match anything, because the listener only scans that list. markTimeouts flags online devices
 * that are still unconfirmed, and onDestroy unregisters the listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {

    private SmartSceneBean scene;
    private List<SceneTaskWrapper> taskWrappers;

    /**
     * Device instances that received a listener, kept so onDestroy can unregister each of them.
     */
    private List<ITuyaDevice> tuyaDevices = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean sceneBean) {
        super(context, handler);
        this.scene = sceneBean;
        taskWrappers = new ArrayList<>();
        registerDeviceListeners();
    }

    private void registerDeviceListeners() {
        List<SceneTask> tasks = scene.getActions();
        if (tasks != null) {
            for (final SceneTask task : tasks) {
                String devId = task.getEntityId();
                // A missing entity id is looked up as an empty string; only actions whose device
                // is found get a listener.
                String returnNonEmpty = TextUtils.isEmpty(devId) ? "" : devId;
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(returnNonEmpty);
                if (deviceBean != null) {
                    ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
                    device.registerDevListener(new IDevListener() {
                        @Override
                        public void onDpUpdate(String devId, String dpStr) {
                            L.e("DPUPDATE", "devId：" + devId + ":" + dpStr);
                            for (SceneTaskWrapper wrapper : taskWrappers) {
                                if (TextUtils.equals(wrapper.getEntityId(), devId)) {
                                    // Any non-empty report counts as success, whatever data points
                                    // it carries, and every wrapper with that device id is
                                    // updated.
                                    if (!TextUtils.isEmpty(dpStr)) {
                                        wrapper.setExecuteSuccess(true);
                                        // Sends code 909 with the position that indexOf returns
                                        // for this wrapper in taskWrappers.
                                        mHandler.sendMessage(MessageUtil.getMessage(909, taskWrappers.indexOf(wrapper)));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRemoved(String devId) {

                        }

                        @Override
                        public void onStatusChanged(String devId, boolean online) {

                        }

                        @Override
                        public void onNetworkStatusChanged(String devId, boolean status) {

                        }

                        @Override
                        public void onDevInfoUpdate(String devId) {

                        }
                    });
                    tuyaDevices.add(device);
                }
            }
        }
    }

    private void unregisterDeviceListeners() {
        if (!tuyaDevices.isEmpty()) {
            for (ITuyaDevice tuyaDevice : tuyaDevices) {
                tuyaDevice.unRegisterDevListener();
            }
        }
    }

    @Override
    public List<SceneTaskWrapper> getTaskWrappers() {
        // The list is filled only while it is empty; later calls return the same list, which the
        // listener and markTimeouts also read.
        if (taskWrappers.isEmpty()) {
            List<SceneTask> tasks = scene.getActions();
            if (tasks != null) {
                for (SceneTask task : tasks) {
                    SceneTaskWrapper wrapper = new SceneTaskWrapper(task);
                    wrapper.setExecuteSuccess(false);
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                    if (deviceBean != null) {
                        wrapper.setDevIconUrl(deviceBean.getIconUrl());
                        // Mesh devices that pass the mesh-to-Wi-Fi check count as executed at
                        // once, so markTimeouts does not flag them.
                        if (deviceBean.isBleMesh()) {
                            boolean isMeshWifiOnline = DeviceOnlineUtil.isMeshWifiOnline(deviceBean);
                            wrapper.setOnline(isMeshWifiOnline);
                            if (isMeshWifiOnline)
                                wrapper.setExecuteSuccess(true);
                        } else {
                            wrapper.setOnline(deviceBean.getIsOnline());
                        }
                    } else {
                        // Actions without a cached device get an empty icon and keep their default
                        // online value; markTimeouts skips them.
                        wrapper.setDevIconUrl("");
                    }
                    taskWrappers.add(wrapper);
                }
            }
        }
        return taskWrappers;
    }

    @Override
    public boolean markTimeouts() {
        boolean needUpdateView = false;
        if (taskWrappers != null) {
            for (SceneTaskWrapper wrapper : taskWrappers) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                if (deviceBean != null) {
                    // Only online devices with no success yet are flagged. The result is true when
                    // at least one wrapper was flagged in this call, including wrappers that had
                    // already timed out.
                    if (deviceBean.getIsOnline() && !wrapper.isExecuteSuccess()) {
                        needUpdateView = true;
                        wrapper.setTimeOut(true);
                    }
                }
            }
        }
        return needUpdateView;
    }

    @Override
    public String getSceneName() {
        return scene.getName();
    }

    @Override
    public void setScene(SmartSceneBean sceneBean) {

    }


    @Override
    public void onDestroy() {
        unregisterDeviceListeners();
    }
}
