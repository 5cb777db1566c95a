/*
 * Each instance is bound to one group id, which params adds to every request except dps
 * publishing, where the id comes in as an argument. Every request goes through a Business
 * asynchronous call with a Listener. The Listener reports the outcome to the caller and, only on
 * success, replays the change locally: it either dispatches a GroupModel through
 * MqttListenerRegistry or passes returned data points to DeviceEventHandler. Nothing here touches
 * the group cache directly.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个群组的云端接口。成功后把云端的变化（群组和成员设备的数据点、改名、解散）按推送交给监听者
 */
public class GroupRequest extends Business {

    private static final String API_RENAME = "tuya.m.group.name.update";
    private static final String API_DISMISS = "tuya.m.group.dismiss";
    private static final String API_DEVICES_UPDATE = "tuya.m.group.device.update";
    private static final String API_DEVICE_ADD = "tuya.m.group.device.add";
    private static final String API_DEVICE_REMOVE = "tuya.m.group.device.remove";
    private static final String API_DPS_PUBLISH = "tuya.m.group.dps.publish";

    /**
     * Sent as groupId by params and fixed for the object's life.
     */
    private final long groupId;

    public GroupRequest(long groupId) {
        this.groupId = groupId;
    }

    public void rename(String name, IResultCallback callback) {
        ApiParams params = params(API_RENAME);
        params.putPostData("name", name);
        asyncRequestBoolean(params, new Listener<Boolean>(callback) {
            @Override
            void onReported(Boolean result) {
                // Posts an info-update event rather than changing the cached name itself.
                MqttListenerRegistry.getInstance().dispatch(new GroupModel(groupId, GroupModel.TYPE_INFO_UPDATE));
            }
        });
    }

    public void dismiss(IResultCallback callback) {
        asyncRequestBoolean(params(API_DISMISS), new Listener<Boolean>(callback) {
            @Override
            void onReported(Boolean result) {
                // Listeners get TYPE_REMOVED only after the cloud confirms the dismissal.
                MqttListenerRegistry.getInstance().dispatch(new GroupModel(groupId, GroupModel.TYPE_REMOVED));
            }
        });
    }

    public void addDevice(String devId, IResultCallback callback) {
        ApiParams params = params(API_DEVICE_ADD);
        params.putPostData("devId", devId);
        // Adding, removing and replacing members all end in the same TYPE_INFO_UPDATE event from
        // infoUpdated.
        asyncRequestBoolean(params, infoUpdated(callback));
    }

    public void removeDevice(String devId, IResultCallback callback) {
        ApiParams params = params(API_DEVICE_REMOVE);
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, infoUpdated(callback));
    }

    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        ApiParams params = params(API_DEVICES_UPDATE);
        params.putPostData("devIds", new JSONArray(new ArrayList<Object>(devIds)));
        asyncRequestBoolean(params, infoUpdated(callback));
    }

    public void publishDps(long groupId, String dps, IResultCallback callback) {
        // Uses auto publish mode; the groupId argument, not the field, is what gets sent and
        // reported.
        publishDps(groupId, dps, TYDevicePublishModeEnum.TYDevicePublishModeAuto, callback);
    }

    /**
     * 云端把数据点下发给群组里的每个设备；结果里是群组的数据点和每个设备报上来的数据点
     */
    public void publishDps(final long groupId, String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        JSONObject json;
        try {
            // Parsing is checked before any request. Unparsable text, a null result or an empty
            // object such as {} all call onError with ERROR_DPS_INVALID and send nothing.
            json = JSON.parseObject(dps);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null || json.isEmpty()) {
            if (callback != null) {
                callback.onError(TuyaDeviceImpl.ERROR_DPS_INVALID, "dps is not a JSON object: " + dps);
            }
            return;
        }
        ApiParams params = new ApiParams(API_DPS_PUBLISH, "1.0");
        // Built without params(), so the instance's groupId is not added here.
        params.putPostData("groupId", groupId);
        params.putPostData("dps", json);
        asyncRequest(params, new Listener<JSONObject>(callback) {
            @Override
            void onReported(JSONObject result) {
                // The devices object maps each devId to its data points. Every device is reported
                // before the group, and the group call still runs when dps is missing.
                JSONObject devices = result == null ? null : result.getJSONObject("devices");
                if (devices != null) {
                    for (String devId : devices.keySet()) {
                        DeviceEventHandler.onDpsReported(devId, devices.getJSONObject(devId), false);
                    }
                }
                DeviceEventHandler.onGroupDpsReported(groupId, result == null ? null : result.getJSONObject("dps"));
            }
        });
    }

    /**
     * Every request built here carries the instance's groupId.
     */
    private ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("groupId", groupId);
        return params;
    }

    private Listener<Boolean> infoUpdated(IResultCallback callback) {
        return new Listener<Boolean>(callback) {
            @Override
            void onReported(Boolean result) {
                MqttListenerRegistry.getInstance().dispatch(new GroupModel(groupId, GroupModel.TYPE_INFO_UPDATE));
            }
        };
    }

    /**
     * 先告诉调用者结果，再报云端的变化，和云端推送晚于应答一样
     */
    private abstract static class Listener<T> implements ResultListener<T> {
        private final IResultCallback callback;

        Listener(IResultCallback callback) {
            this.callback = callback;
        }

        abstract void onReported(T result);

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            if (callback != null) {
                callback.onSuccess();
            }
            onReported(result);
        }

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            if (callback != null) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }
}
