/*
 * Builds the launch options for a device panel. getLaunchOptions looks up the device by id and
 * packs its schema, data points, UI and panel configuration, mesh and home ids and online flags
 * into a devInfo bundle, which is nested under one options bundle. The constructor reads the
 * virtual-device flag and the optional group id from the launching activity's intent, and a found
 * group's name replaces the device name. The presenter subscribes to the SDK event bus so a page
 * close event finishes the activity, and unsubscribes in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Map;

public class TyrctMeshPanelPresenter extends PanelLaunchPresenter implements PageCloseEvent {
    private String deviceId;
    private boolean isVirtualDevice;
    private long groupId;
    private final Context context;

    public TyrctMeshPanelPresenter(Context context, String deviceId) {
        L.d("TYRCTMeshPanelPresenter kiwi", "TYRCTMeshPanelPresenter create");
        this.context = context;
        this.deviceId = deviceId;
        // Requires the context to be an Activity. The extras are read once here, and -1 means no
        // group id was given.
        loadIntentExtras();

        TuyaSdk.getEventBus().register(this);
    }

    private void loadIntentExtras() {
        isVirtualDevice = ((Activity) context).getIntent().getBooleanExtra("isVDevice", false);
        groupId = ((Activity) context).getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfoBundle = new Bundle();

        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // With no cached device, devInfo holds only networkType and isUniversalPanel.
        if (device != null) {
            devInfoBundle.putBundle("schema", schemaToBundle(device.getSchemaMap()));

            boolean isOnline = false;
            // Virtual devices are always reported as online.
            if (device.isVirtual()) {
                isOnline = true;
            } else {
                isOnline = device.getIsOnline();
            }
            devInfoBundle.putBoolean("isOnline", isOnline);
            devInfoBundle.putBundle("dps", dpsToBundle(device.getDps()));
            devInfoBundle.putInt("ability", device.getAbility());
            devInfoBundle.putInt("attribute", device.getAttribute());
            if (device.getProductBean() != null) {
                devInfoBundle.putInt("capability", device.getProductBean().getCapability());
            }
            devInfoBundle.putString("icon", device.getIconUrl());
            devInfoBundle.putString("devId", device.getDevId());
            // gwId is filled with the device's own id.
            devInfoBundle.putString("gwId", device.getDevId());
            devInfoBundle.putString("ui", device.getUi());
            devInfoBundle.putBoolean("isShare", false);
            devInfoBundle.putBundle("uiConfig", dpsToBundle(device.getUiConfig())); //UI配置
            devInfoBundle.putBoolean("isVDevice", isVirtualDevice); //是否是虚拟设备
            // Keeps the text before the first underscore, so "abc_def" gives "abc" and a ui
            // without an underscore is kept whole.
            devInfoBundle.putString("uiId", device.getUi().split("_")[0]); //ui前缀
            devInfoBundle.putString("uiPhase", device.getUiPhase()); //ui阶段标签
            devInfoBundle.putString("productId", device.getProductId());
            devInfoBundle.putBundle("panelConfig",panelConfigToBundle(device.getPanelConfig()));
            devInfoBundle.putString("pcc", MeshParseUtils.getDeviceMainVenderId(device.getCategory()));
            devInfoBundle.putString("nodeId", device.getNodeId());
            //meshId
            devInfoBundle.putString("meshId", device.getMeshId());
            //homeId
            devInfoBundle.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
            //name
            devInfoBundle.putString("name", device.getName());
            // A group id that is not in the cache leaves the device name in place.
            if (groupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean!= null) {
                    devInfoBundle.putString("name", groupBean.getName());
                }
            }
            //局域网在线
            devInfoBundle.putBoolean("isLocalOnline", device.getIsLocalOnline());
        }
        devInfoBundle.putString("networkType", "WIFI");
        // Read from preferences under a key ending in the device id, defaulting to false.
        devInfoBundle.putBoolean("isUniversalPanel",PreferencesUtil.getBoolean("tyrct_universal_panel" + deviceId, false));

        Bundle options = new Bundle();
        options.putBundle("devInfo", devInfoBundle);

        return options;
    }
    private Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        // Each schema entry becomes a nested bundle under its map key; passive is added only when
        // it is not null.
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            String key = entry.getKey();
            SchemaBean value = entry.getValue();
            Bundle item = new Bundle();
            item.putString("id", value.getId());
            item.putString("code", value.getCode());
            item.putString("name", value.getName());
            item.putString("mode", value.getMode());
            item.putString("type", value.getType());
            item.putString("iconname", value.getIconname());
            item.putString("schemaType", value.getSchemaType());
            if (value.getPassive() != null) {
                item.putBoolean("passive", value.getPassive());
            }
            item.putString("property", value.getProperty());
            bundle.putBundle(key, item);
        }
        return bundle;
    }

    private Bundle dpsToBundle(Map<String, Object> dpsList) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : dpsList.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are skipped and Integers stay ints. Other Numbers become doubles, so a
            // Long 5 becomes 5.0, and values of any other type are dropped.
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                }
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }
        }
        return bundle;
    }

    private Bundle panelConfigToBundle(Map<String, Object> dpList) {
        Bundle bundle = new Bundle();
        // Unlike the other converters, this accepts a null map and returns an empty bundle. Each
        // value is stored as a fastjson string, so 3 becomes "3", and a null value becomes an
        // empty string.
        if (dpList != null) {
            for (Map.Entry<String, Object> entry : dpList.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    bundle.putString(key, "");
                } else {
                    bundle.putString(key, JSONObject.toJSONString(value));
                }
            }
        }
        return bundle;
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        ((Activity) context).finish();
    }

    @Override
    public void onDestroy() {
        // Runs after the superclass teardown and undoes the registration made in the constructor.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
