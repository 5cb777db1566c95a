/*
 * Wraps a TuyaGroupImpl for one group id and forwards each group operation to it. When an
 * operation succeeds, the same change is applied to local data: the group cache for a rename, and
 * the home plugin's data manager for dismissal and membership changes. That local step runs before
 * the caller's onSuccess, so the caller's success handler runs after local data is updated.
 * Failures go straight to the caller's onError, and a null caller callback is skipped in both
 * cases. Publishing dps has no local step and is passed through unchanged. A listener is held
 * through one GroupMonitor, which onDestroy unregisters.
 */
package com.tuya.smart.common;

import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

public class TuyaGroupImpl2 implements ITuyaGroup {

    /**
     * The same id is used to build the wrapped implementation and to key every local update.
     * Reassigning it later redirects local updates but not the wrapped instance.
     */
    public long groupId;

    // 回调对象
    private GroupMonitor groupListener;

    /**
     * Performs the actual requests. It is built once in the constructor from the same group id and
     * is also destroyed in onDestroy.
     */
    private final ITuyaGroup groupApi;

    public TuyaGroupImpl2(long groupId) {
        this.groupId = groupId;
        groupApi = new TuyaGroupImpl(groupId);
    }

    /**
     * 注册Group状态监听器
     */
    @Override
    public void registerGroupListener(IGroupListener listener) {

        // Only the first listener is kept; later calls are ignored while a monitor exists, until
        // unRegisterGroupListener clears the field.
        if (groupListener == null) {
            groupListener = new GroupMonitor(groupId, listener);
        }
    }

    /**
     * 注销Group状态监听器
     */
    @Override
    public void unRegisterGroupListener() {
        // A second call with no monitor registered does nothing, because the field is cleared
        // after unregistering.
        if (groupListener != null) {
            groupListener.unregister();
            groupListener = null;
        }
    }

    @Override
    public void renameGroup(String name, final IResultCallback iControlCallback) {
        groupApi.renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iControlCallback != null) {
                    iControlCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // The cached group is read, renamed and written back so that later cache reads
                // return the new name.
                GroupRespBean groupRespBean = GroupCacheManager.getInstance().getGroup(groupId);
                groupRespBean.setName(name);
                GroupCacheManager.getInstance().updateGroup(groupRespBean);
                if (iControlCallback != null) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void dismissGroup(final IResultCallback iControlCallback) {
        groupApi.dismissGroup(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iControlCallback != null) {
                    iControlCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // The plugin is looked up on every success. If none is registered, the local
                // removal is skipped, but the caller still gets onSuccess.
                HomePlugin iTuyaHomePlugin = ServiceLocator.getService(HomePlugin.class);
                if (null != iTuyaHomePlugin) {
                    iTuyaHomePlugin.getDataManager().removeGroup(groupId);
                }
                if (iControlCallback != null) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishDps(String dps, final IResultCallback iControlCallback) {
        // The caller's callback is passed through directly, so no local data changes on success.
        groupApi.publishDps(dps, iControlCallback);
    }

    @Override
    public void publishDps(String str, TYDevicePublishModeEnum tyDevicePublishModeEnum, IResultCallback iControlCallback) {
        groupApi.publishDps(str, tyDevicePublishModeEnum, iControlCallback);
    }

    @Override
    public void updateDeviceList(final List<String> list, final IResultCallback iControlCallback) {
        groupApi.updateDeviceList(list, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iControlCallback != null) {
                    iControlCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // Group caches are refreshed first, and then the data manager receives the full
                // new device list for this group, replacing per-device add and remove steps.
                DeviceGroupCache.refresh();
                HomePlugin iTuyaHomePlugin = ServiceLocator.getService(HomePlugin.class);
                if (null != iTuyaHomePlugin) {
                    iTuyaHomePlugin.getDataManager().updateDeviceList(groupId, list);
                }
                if (iControlCallback != null) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDevice(final String devId, final IResultCallback iResultCallback) {
        groupApi.addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // Only the single added device is recorded locally. This mirrors removeDevice
                // below, which removes one id.
                HomePlugin iTuyaHomePlugin = ServiceLocator.getService(HomePlugin.class);
                if (null != iTuyaHomePlugin) {
                    iTuyaHomePlugin.getDataManager().addDevToGroup(groupId, devId);
                }
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }

            }
        });
    }

    @Override
    public void removeDevice(final String devId, final IResultCallback iResultCallback) {
        groupApi.removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                HomePlugin iTuyaHomePlugin = ServiceLocator.getService(HomePlugin.class);
                if (null != iTuyaHomePlugin) {
                    iTuyaHomePlugin.getDataManager().removeDevFromGroup(groupId, devId);
                }
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The wrapped group is destroyed and a registered group monitor is unregistered.
        unRegisterGroupListener();
        groupApi.onDestroy();
    }

}
