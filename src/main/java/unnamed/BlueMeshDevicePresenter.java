/*
 * Connects one Bluetooth mesh device to a React Native panel. The constructor reads the cached
 * device record, creates the mesh and single-device handles, registers a mesh listener and then
 * asks the node for its status over the local path. The listener callbacks push dp changes, online
 * state, info changes and removal to panelEventManager. publishDps sends panel commands to the
 * mesh node and echoes accepted ones back to the panel. deviceBean is read once at construction
 * and shared by the listener, publishing and menu code, while getDeviceName and getPanelInfo
 * re-read the cache on each call. onDestroy unregisters the listener and releases both handles and
 * any open unbind dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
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
import com.syteno.stencil.R;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshDevicePresenter extends BaseDevicePresenter {
    private final String devId;
    private ITuyaBlueMeshDevice blueMeshDevice;
    /**
     * Replaced with an empty string when the cached record has no mesh id or the record is
     * missing, so the mesh instance is never created with a null id.
     */
    private String meshId;
    private DeviceBean deviceBean;
    /**
     * Holds the device category, which querySubDevStatus passes as the vendor id for the local
     * status query.
     */
    private String vendorId;
    private ITuyaDevice device;
    /**
     * Stays null unless the removal dialog was shown, and onDestroy dismisses it only in that
     * case.
     */
    private AlertDialog unbindDialog = null;

    public BlueMeshDevicePresenter(Activity mActivity, String devId) {
        super(mActivity);
        this.devId = devId;
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
        }
        if (meshId == null) {
            meshId = "";
        }
        // The mesh handle is keyed by mesh id rather than device id, so its listener can report
        // events for other nodes in the same mesh, and each callback below filters for this
        // device.
        blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        device = TuyaHomeSdk.newDeviceInstance(devId);
        vendorId = deviceBean.getCategory();
        L.d("BlueMeshRN", "devId:" + devId + "  mMeshId:" + meshId + " " + deviceBean.getDevId() + " mVendorId:" + vendorId);
        // Registered before querySubDevStatus runs at the end of the constructor, which passes no
        // callback of its own.
        blueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean fromLocal) {
                L.d("BlueMeshRN", "nodeId:" + nodeId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dps);
                // Updates for other node ids in the same mesh are dropped here.
                if (deviceBean.getNodeId().equals(nodeId)) {
                    // Local updates are always forwarded. Cloud updates are forwarded only while
                    // the device is not locally online, so while it is reachable locally the local
                    // path is the single source.
                    if (fromLocal) {
                        reportDps(dps);
                    } else {
                        if (!deviceBean.getIsLocalOnline()) {
                            reportDps(dps);
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
                // Reads the cache again instead of using deviceBean so that the current online
                // flag is sent; if the device has left the cache, no event is sent.
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (devBean != null) {
                    panelEventManager.sendDeviceStateChange(devBean.getIsOnline());
                }
            }

            @Override
            public void onRemoved(String s) {
                L.d("BlueMeshRN", "onRemoved" + s);
                if (s.equals(devId)) {
                    // Confirming the dialog finishes the activity. No dialog is shown if the
                    // activity is already finishing.
                    if (!mActivity.isFinishing()) {
                        unbindDialog = CommonUiUtil.showMessageDialog(context, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishActivity();
                            }
                        });
                    }
                }
            }

            @Override
            public void onDevInfoUpdate(String s) {
                if (BlueMeshDevicePresenter.this.devId.equals(s)) {
                    panelEventManager.sendDeviceChanged();
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {
            }
        });
        querySubDevStatus();
    }

    /**
     * Keeps only the dp ids that exist in the schema. For example, dps {"1":true,"101":5} with a
     * schema holding only "1" sends {"1":true}. Nothing is sent when the schema map is null. The
     * copy is a HashMap, so the key order from the parsed LinkedHashMap is not kept.
     */
    private void reportDps(String dps) {
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>
                    () {
            });
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            panelEventManager.sendDpDataChange(jsonObject.toJSONString());
        }
    }

    private void querySubDevStatus() {
        // Passes a null callback, so the query's outcome is not handled here.
        blueMeshDevice.querySubDevStatusByLocal(vendorId, deviceBean.getNodeId(), null);
    }

    @Override
    public void openMoreActivity() {
        // The menu type comes from getMenuType and the name from a fresh cache read.
        PanelMoreActivity.gotPanelMoreActivity(context, getMenuType(), devId, getDeviceName(), -1L);
    }

    @Override
    public void getDp(String s, IResultCallback iResultCallback) {
        L.e("BlueMeshRN", "rn getDp:" + s);
    }

    @Override
    public void publishDps(final String command, final IResultCallback callback) {
        L.d("BlueMeshRN", "rn sendCommand:" + command + "  nodeId" + deviceBean.getNodeId());
        // A virtual device never reaches the mesh: the command is echoed straight back to the
        // panel as a dp change, and the caller's callback is not invoked.
        if (deviceBean.isVirtual()) {
            L.d("BlueMeshRN", "control vdevo");
            panelEventManager.sendDpDataChange(command);
        } else {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command,
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            // The vendor id is derived from the set of dp ids in this command together with the
            // device category, so commands touching different dps may use different vendor ids.
            blueMeshDevice.publishDps(deviceBean.getNodeId(), MeshParseUtils.parseVenderIdFromDp2(dpMap.keySet(), deviceBean
                    .getCategory()), command, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.e("BlueMeshRN", "rn send onError :" + errorCode + "  " + errorMsg);
                    callback.onError(errorCode, errorMsg);
                    // The caller always receives the error first; only on error code 13002 is the
                    // panel also told that the device is offline.
                    if (errorCode.equals("13002")) {
                        panelEventManager.sendDeviceStateChange(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e("BlueMeshRN", "rn send onSuccess ");
                    // The caller is notified before the command is echoed to the panel and merged
                    // into the cached dps.
                    callback.onSuccess();
                    reportCommand(command);
                }
            });
        }
    }

    private void reportCommand(String command) {
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command,
                new TypeReference<LinkedHashMap<String, Object>>() {
                });
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(devId);
        // The cached dps map may be null; in that case the echo still happens but no cache is
        // updated.
        Map<String, Object> dps1 = deviceRespBean.getDps();
        // Commands containing dp 1, 49 or 42-47 are not echoed back to the panel
        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            String key = entry.getKey();
            // parseInt runs only for ids other than "1" and "49", and a non-numeric id there would
            // throw NumberFormatException. For example, {"2":true,"45":3} passes "2", then hits
            // 45, which lies in 42..47, and returns, so nothing is echoed and the cache is left
            // unchanged.
            if (TextUtils.equals(key, "1") || TextUtils.equals(key, "49") || (Integer.parseInt(key) >= Integer.parseInt("42") &&
                    Integer.parseInt(key) <= Integer.parseInt("47"))) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject(dpMap);
        panelEventManager.sendDpDataChange(jsonObject.toJSONString());
        if (dps1 != null) {
            // Merges the sent values into the cached response dps only after a successful echo, so
            // later reads of that map see them.
            dps1.putAll(dpMap);
        }
    }

    @Override
    public void publishDpsLocal(String s, IResultCallback iResultCallback) {
        L.e("BlueMeshRN", "rn sendByIntranet:" + s);
    }

    @Override
    public void publishDpsInternet(String s, IResultCallback iResultCallback) {
    }

    @Override
    public void startDpAlarmActivity(String params, String taskName, int repeat, int background) {
        Intent intent = new Intent(context, MeshAlarmActivity.class);
        // The device id is sent both as the gateway id and as the device id, and the mesh id is
        // passed alongside; the activity is started with request code 0.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra("extra_title_background_color", background);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityUtils.startActivity(context, intent, 0, false);
    }

    @Override
    public void startAlarmActivity(String s) {
    }

    @Override
    public void getProperties(IPropertyCallback<Map> iPropertyCallback) {
        // Property reads and writes go through the plain device handle, not the mesh handle.
        device.getDeviceProperty(iPropertyCallback);
    }

    @Override
    public void setProperty(String code, String value, IResultCallback callback) {
        device.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blueMeshDevice != null) {
            // The listener is unregistered before the mesh handle is destroyed, so no callback
            // reaches a destroyed handle.
            blueMeshDevice.unRegisterMeshDevListener();
        }
        if (blueMeshDevice != null) {
            blueMeshDevice.onDestroy();
        }
        if (unbindDialog != null) {
            unbindDialog.dismiss();
        }
        device.onDestroy();
        ToastUtil.cancelToast();
    }


    public int getMenuType() {
        L.d("BlueMeshRN", "rn getMenuType");
        // openMoreActivity passes this value as the menu type for the more-options screen.
        return deviceBean.isSupportGroup() ? 6 : 8;
    }

    @Override
    public String getDeviceName() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean != null) {
            return devBean.getName();
        }
        return "";
    }

    @Override
    public Object getPanelInfo() {
        // This local variable shadows the field and holds a fresh cache read; the method returns
        // null when the device is no longer cached.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        } else {
            return convertToMap(deviceBean);
        }
    }

    /**
     * gwId is set to the device id itself. capability is omitted when there is no product bean.
     * isVDevice is always false, while isOnline is forced true for virtual devices. getUi() must
     * be non-null because uiId is the part before the first underscore, so "abc_def" gives "abc".
     */
    @Override
    public WritableMap convertToMap(DeviceBean devBean) {
        L.d("BlueMeshRN", "rn getDevInfo");
        WritableMap map = Arguments.createMap();
        map.putArray("schema", DataConverter.convertSchema(devBean.getSchemaMap()));
        map.putMap("dps", DataConverter.toWritableMap((Object) devBean.getDps()));
        map.putString("icon", devBean.getIconUrl());
        map.putString("devId", devBean.getDevId());
        map.putString("gwId", devBean.getDevId());
        if (devBean.getProductBean() != null) {
            map.putInt("capability", devBean.getProductBean().getCapability());
        }
        map.putInt("attribute", devBean.getAttribute());
        map.putInt("ability", devBean.getAbility());
        map.putString("name", devBean.getName());
        map.putString("ui", devBean.getUi());
        map.putMap("uiConfig", DataConverter.toWritableMap((Object) devBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        map.putString("uiId", devBean.getUi().split("_")[0]);
        map.putString("uiPhase", devBean.getUiPhase());
        map.putString("productId", devBean.getProductId());
        map.putMap("panelConfig", DataConverter.convertPanelConfig(devBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
        map.putString("pcc", devBean.getCategory());
        map.putString("nodeId", devBean.getNodeId());
        map.putString("meshId", devBean.getMeshId());
        boolean isOnLine;
        if (devBean.isVirtual()) {
            isOnLine = true;
        } else {
            isOnLine = devBean.getIsOnline();
        }
        map.putBoolean("isOnline", isOnLine);
        map.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
        return map;
    }

    private void finishActivity() {
        context.finish();
    }
}
