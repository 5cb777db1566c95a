/*
 * Backs a device panel for a Bluetooth mesh group. The constructor resolves the group's
 * representative device and its mesh from the home SDK data cache, registers a mesh listener,
 * loads the group and sends a local status query. Panel commands are parsed as JSON and multicast
 * to the group's local id; on success they are echoed to the panel through panelEventManager and
 * merged into the cached device data points. Incoming data-point updates for the representative
 * node are filtered against its schema before being forwarded the same way. Panel info is a React
 * Native bridge map built from the device bean plus the group's name, and onDestroy releases the
 * listener and both device instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshRNGroupPresenter extends BaseDevicePresenter implements GroupNameEditEvent {
    private static String TAG = "BlueMeshRNGroup lanfeng";
    private GroupBean groupBean;
    private ITuyaBlueMeshGroup blueMeshGroup;
    /**
     * Set to true when querySubDevStatus sends its query; stays false if the device bean was
     * missing.
     */
    boolean hasQueriedStatus;
    private ITuyaBlueMeshDevice blueMeshDevice;
    private DeviceBean deviceBean;
    private final String devId;
    /**
     * Group key into the SDK cache, also handed to the more screen and the alarm screen.
     */
    private long groupId;
    /**
     * Falls back to an empty string when the device or its mesh id is missing, so a mesh device
     * instance is still created.
     */
    private String meshId;
    private ITuyaDevice tuyaDevice;
    /**
     * Read once from the device bean, then passed to the local status query and logged.
     */
    private String category;

    public BlueMeshRNGroupPresenter(Activity mActivity, String devId, long groupId) {
        super(mActivity);
        this.devId = devId;
        this.groupId = groupId;
        // The device bean may be absent from the cache; meshId and category then stay unset, and
        // querySubDevStatus returns early.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
        }
        if (meshId == null) {
            meshId = "";
        }
        blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        if (deviceBean != null) {
            category = deviceBean.getCategory();
        }
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId + "  mVendorId:" + category);
        // Only onDpUpdate does any work; the other callbacks are empty.
        blueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {

            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean online) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }

            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Updates from other nodes are ignored. Local updates are always forwarded, but a
                // remote update is dropped whenever the device reports itself online locally.
                if (nodeId.equals(deviceBean.getNodeId())) {
                    if (isFromLocal) {
                        reportDpUpdate(dps);
                    } else {
                        if (!deviceBean.getIsLocalOnline()) {
                            reportDpUpdate(dps);
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String s) {

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }
        });

        // If the group is not cached, blueMeshGroup stays null and every later publish is turned
        // away by isGroupReady.
        loadGroupInfo();
        querySubDevStatus();

    }

    private void querySubDevStatus() {
        if (deviceBean == null) {
            return;
        }
        hasQueriedStatus = true;
        // No callback is passed, so nothing here waits for a reply.
        blueMeshDevice.querySubDevStatusByLocal(category, deviceBean.getNodeId(), null);
    }

    private void loadGroupInfo() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            blueMeshGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);

        }
    }

    @Override
    public void openMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        // The group id is passed, and getDeviceName supplies the group's name rather than the
        // device's.
        PanelMoreActivity.gotPanelMoreActivity(context, getMenuType(), devId, getDeviceName(), groupId);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpId);
    }

    @Override
    public void publishDps(final String command, final IResultCallback callback) {
        L.e(TAG, "rn send:" + command);
        // When the group is not loaded, isGroupReady tells the panel the device is offline and the
        // command is dropped without invoking the callback.
        if (isGroupReady()){
            // The command is a JSON object of dp id to value, such as {"1":true,"2":50}. Its keys
            // and the device category go to MeshParseUtils.parseVenderIdFromDp2, while the raw
            // command string is sent unchanged.
            final LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            blueMeshDevice.multicastDps(groupBean.getLocalId(), MeshParseUtils.parseVenderIdFromDp2(dpMap.keySet(), deviceBean.getCategory()), command, new IResultCallback() {
                @Override
                public void onError(String source, String errorMsg) {
                    L.e(TAG, "rn send onError :" + source + "  " + errorMsg);
                    callback.onError(source, errorMsg);

                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    // The cache is touched only after a successful multicast, and only after the
                    // caller has been notified.
                    updateDpCache(command);

                }
            });
        }
    }

    /**
     * Readiness depends only on whether loadGroupInfo found the group. A false result also pushes
     * an offline state to the panel.
     */
    public boolean isGroupReady() {
        if (blueMeshGroup == null) {
            panelEventManager.sendDeviceStateChange(false);
            return false;
        }
        return true;

    }

    /**
     * Echoes the sent values to the panel as a dp change and merges them into the cached response
     * bean's dps map when that map exists. The ordered map keeps the command's key order in the
     * echoed JSON.
     */
    private void updateDpCache(String command) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(devId);
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> devDps = deviceRespBean.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        panelEventManager.sendDpDataChange(jsonObject.toJSONString());
        if (devDps != null) {
            devDps.putAll(dpMap);
        }
    }


    @Override
    public void publishDpsLocal(String s, IResultCallback iResultCallback) {
        L.d(TAG, "rn sendByIntranet:" + s);
    }

    @Override
    public void publishDpsInternet(String dpId, IResultCallback callback) {

    }

    @Override
    public void startDpAlarmActivity(String params, String taskName, int repeat, int background) {
        // The device id goes into both the gateway and device extras. The group id and mesh id
        // travel alongside it.
        Intent intent = new Intent(context, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", background);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityUtils.startActivity(context, intent, 0, false);
    }

    @Override
    public void startAlarmActivity(String dpCodes) {
    }

    @Override
    public void getProperties(IPropertyCallback<Map> callback) {
        // Properties are read and saved on the representative device, not on the group.
        tuyaDevice.getDeviceProperty(callback);
    }


    @Override
    public void setProperty(String code, String value, IResultCallback callback) {
        tuyaDevice.saveDeviceProperty(code, value, callback);
    }


    @Override
    public void onDestroy() {
        // The listener is unregistered before the mesh device is destroyed. tuyaDevice is always
        // created in the constructor, so it needs no null check.
        super.onDestroy();
        if (blueMeshDevice != null) {
            blueMeshDevice.unRegisterMeshDevListener();
        }
        if (blueMeshDevice != null) {
            blueMeshDevice.onDestroy();
        }
        tuyaDevice.onDestroy();
    }


    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        return 7;
    }

    @Override
    public String getDeviceName() {
        // Read fresh from the cache on each call, so a renamed group shows its new name. Returns
        // empty when the group is gone.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return groupBean != null ? groupBean.getName() : "";
    }

    @Override
    public Object getPanelInfo() {
        // Null when the device is no longer cached.
        DeviceBean deviceBean2 = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean2 == null ? null : convertToMap(deviceBean2);
    }

    @Override
    public WritableMap convertToMap(DeviceBean firstDevBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap map = Arguments.createMap();
        map.putArray("schema", DataConverter.convertSchema(firstDevBean.getSchemaMap()));
        map.putMap("dps", DataConverter.toWritableMap((Object) firstDevBean.getDps()));
        map.putString("icon", firstDevBean.getIconUrl());
        map.putString("devId", firstDevBean.getDevId());
        map.putString("gwId", firstDevBean.getDevId());
        if (firstDevBean.getProductBean() != null) {
            map.putInt("capability", firstDevBean.getProductBean().getCapability());
        }
        map.putInt("attribute", firstDevBean.getAttribute());
        map.putInt("ability", firstDevBean.getAbility());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            map.putString("name", groupBean.getName());
        }

        String ui = firstDevBean.getUi();
        map.putString("ui", ui);
        map.putMap("uiConfig", DataConverter.toWritableMap((Object) firstDevBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        // Keeps the part of the ui string before the first underscore, so "ab_cd" gives "ab"; a
        // string with no underscore is kept whole.
        String uiId = firstDevBean.getUi().split("_")[0];
        map.putString("uiId", uiId);
        map.putString("uiPhase", firstDevBean.getUiPhase());
        map.putString("productId", firstDevBean.getProductId());
        map.putMap("panelConfig", DataConverter.convertPanelConfig(firstDevBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", firstDevBean.getIsLocalOnline());
        map.putString("pcc", firstDevBean.getCategory());
        map.putString("nodeId", firstDevBean.getNodeId());
        map.putString("meshId", firstDevBean.getMeshId());
        boolean isOnLine = firstDevBean.getIsOnline();
        map.putBoolean("isOnline", isOnLine);
        long currentHomeId = FamilyManager.getInstance().getCurrentHomeId();
        map.putDouble("homeId", currentHomeId);

        return map;
    }

    /**
     * Forwards only keys that exist in the device schema, and drops keys 1 and 49 and keys 42
     * through 47 inclusive. For example, {"1":true,"20":5,"45":0} becomes {"20":5} when 20 and 45
     * are in the schema. Nothing is sent when the schema map is null, but an all-filtered update
     * is still sent as {}.
     */
    private void reportDpUpdate(String dps) {
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();

        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                String key = entry.getKey();
                if (schemaBeanMap.containsKey(key))
                    if (!TextUtils.equals(key, "1") && !TextUtils.equals(key, "49")) {
                        // Keys must be numeric here, since they are parsed as integers for the
                        // range check.
                        if (Integer.parseInt(key) >= Integer.parseInt("42") && (Integer.parseInt(key) <= Integer.parseInt("47"))) {
                            continue;
                        }
                        sendMap.put(entry.getKey(), entry.getValue());
                    }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            panelEventManager.sendDpDataChange(jsonObject.toJSONString());
        }
    }

    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // The event's content is not inspected, so any group name edit makes the panel reload its
        // device info.
        panelEventManager.sendDeviceChanged();
    }
}
