/*
 * Builds the launch Bundle for a React Native device panel, collecting the device record, its
 * schema, data points and online state into one "devInfo" bundle. initData reads the
 * virtual-device flag and the group id from the launching intent during construction.
 * getLaunchOptions then uses them to pick the data source and the display name. The three
 * converters turn SDK maps into Bundles, keeping only values a Bundle can hold. The presenter also
 * listens on the Tuya event bus: a page close event finishes the Activity, and a BoolStatus event
 * is forwarded to React.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Map;

public class BaseDevicePresenter2 extends PanelLaunchPresenter implements PageCloseEvent {
    private final static String TAG  = "TYRCTSmartPanelPresenter";
    /**
     * Cast to Activity in initData and in the page close handler, so it must be an Activity.
     */
    protected final Context mContext;

    protected String mDeviceId;
    protected boolean mIsTasteData;
    protected long mGroupId;
    /**
     * Created lazily for the first Bluetooth device seen by getLaunchOptions and reused after
     * that.
     */
    private BleBusiness mBLEBusiness;

    public BaseDevicePresenter2(Context context, String devId) {
        mContext = context;
        mDeviceId = devId;
        // The intent flags are read before the bus registration, so event handlers and
        // getLaunchOptions always see them set.
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    protected void initData() {
        mIsTasteData  = ((Activity)mContext).getIntent().getBooleanExtra("isVDevice", false);
        // A value of -1 means the panel was not opened for a group; getLaunchOptions then keeps
        // the device name and adds no groupId.
        mGroupId = ((Activity)mContext).getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfo = new Bundle();

        DeviceBean bean;
        // Virtual devices are read from SyteNoTasteDevice and all others from the home data
        // cache. A null bean leaves devInfo with only networkType and isUniversalPanel.
        if (mIsTasteData) {
            bean = SyteNoTasteDevice.getInstance().getDev(mDeviceId);
        } else {
            bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        }
        boolean isBLEDevice = false;
        if (bean != null) {
            Bundle schemeInfo = schemaToBundle(bean.getSchemaMap());
            devInfo.putBundle("schema", schemeInfo);
            // Ability 5 selects the Bluetooth path. Online state comes from BleBusiness, where a
            // status of 12 counts as online. The initial dps also come from BleBusiness, falling
            // back to the bean's own dps when it returns null.
            if (bean.getAbility() == 5) {
                isBLEDevice = true;
                if (mBLEBusiness == null) {
                    mBLEBusiness = new BleBusiness();
                }
                devInfo.putBoolean("isOnline", mBLEBusiness.queryOnlineStatus(mDeviceId) == 12);
                Map<String, Object> initDps = mBLEBusiness.getInitDps(mDeviceId);
                if (initDps == null) {
                    devInfo.putBundle("dps", dpsListToBundle(bean.getDps()));
                } else {
                    devInfo.putBundle("dps", dpsListToBundle(initDps));
                }
            } else {
                devInfo.putBoolean("isOnline", bean.getIsOnline());
                devInfo.putBundle("dps", dpsListToBundle(bean.getDps()));
            }
            devInfo.putInt("attribute", bean.getAttribute());
            if (bean.getProductBean() != null) {
                devInfo.putInt("capability", bean.getProductBean().getCapability());
            }
            devInfo.putInt("ability", bean.getAbility());
            devInfo.putString("icon", bean.getIconUrl());
            devInfo.putString("devId", bean.getDevId());
            // gwId is filled with the device id as well.
            devInfo.putString("gwId", bean.getDevId());
            devInfo.putString("ui", bean.getUi());
            devInfo.putString("verSw", bean.getVerSw());
            devInfo.putBoolean("isShare", bean.getIsShare());
            devInfo.putBundle("uiConfig", dpsListToBundle(bean.getUiConfig()));
            devInfo.putBoolean("isVDevice", mIsTasteData);
            // uiId is the ui text before the first underscore, e.g. "abc_1.0" gives "abc"; without
            // an underscore the whole string is kept. ui must be non-null for the split.
            devInfo.putString("uiId", bean.getUi().split("_")[0]);
            devInfo.putString("bv", bean.getBv());
            devInfo.putString("uiPhase", bean.getUiPhase());
            devInfo.putString("productId", bean.getProductId());
            devInfo.putString("uuid", bean.getUuid());
            devInfo.putBundle("panelConfig", panelConfigToBundle(bean.getPanelConfig()));
            devInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            devInfo.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
            devInfo.putString("pcc", "");
            devInfo.putString("nodeId","");
            devInfo.putDouble("homeId", FamilyManager.getInstance().getCurrentHomeId());
            devInfo.putString("parentId", bean.getMeshId());
            devInfo.putString("name", bean.getName());

            // For a group launch, the group's name replaces the device name when the group is
            // cached. groupId is added even when the group is not in the cache.
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null) {
                    devInfo.putString("name", groupBean.getName());
                }
                devInfo.putString("groupId",String.valueOf(mGroupId));
            }

            // For Bluetooth, isLocalOnline repeats the online query. Other devices have their bean
            // re-read from the home data cache, even for a virtual device, and the key is left out
            // when that cache has no entry.
            if (isBLEDevice) {
                devInfo.putBoolean("isLocalOnline", mBLEBusiness.queryOnlineStatus(mDeviceId) == 12);
            } else {
                bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
                if (bean != null) {
                    devInfo.putBoolean("isLocalOnline", bean.getIsLocalOnline());
                }
            }
        }


        // networkType and isUniversalPanel are set even when no bean was found. The universal
        // panel flag is a per-device preference keyed by "tyrct_universal_panel" plus the device
        // id, defaulting to false.
        if (isBLEDevice) {
            devInfo.putString("networkType", "BLE");
        } else {
            devInfo.putString("networkType", CommonUiUtil.getNetworkType());
        }
        devInfo.putBoolean("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));

        Bundle args = new Bundle();
        args.putBundle("devInfo", devInfo);

        return args;
    }

    /**
     * Produces one nested Bundle per schema entry, keyed by the map key rather than by
     * schemaBean.getId(). The map is iterated without a null check, so it must be non-null.
     */
    protected Bundle schemaToBundle(Map<String, SchemaBean> schemaBeans) {
        Bundle schemaInfo = new Bundle();
        for (Map.Entry<String, SchemaBean> entry : schemaBeans.entrySet()) {
            String id = entry.getKey();
            SchemaBean schemaBean = entry.getValue();

            Bundle schemaBeanInfo = new Bundle();
            schemaBeanInfo.putString("id", schemaBean.getId());
            schemaBeanInfo.putString("code", schemaBean.getCode());
            schemaBeanInfo.putString("name", schemaBean.getName());
            schemaBeanInfo.putString("mode", schemaBean.getMode());
            schemaBeanInfo.putString("type", schemaBean.getType());
            schemaBeanInfo.putString("iconname", schemaBean.getIconname());
            schemaBeanInfo.putString("schemaType", schemaBean.getSchemaType());
            // passive is a nullable Boolean, so the key is left out rather than unboxing null.
            if (schemaBean.getPassive() != null) {
                schemaBeanInfo.putBoolean("passive", schemaBean.getPassive());
            }
            schemaBeanInfo.putString("property", schemaBean.getProperty());

            schemaInfo.putBundle(id, schemaBeanInfo);
        }

        return schemaInfo;
    }

    /**
     * Copies only strings, numbers and booleans; null values and any other type, such as nested
     * maps or lists, are dropped. Integers stay ints while every other Number becomes a double,
     * e.g. a Long 3 is stored as 3.0. The map must be non-null.
     */
    protected Bundle dpsListToBundle(Map<String, Object> dpsList) {
        Bundle dpsMap = new Bundle();

        for (Map.Entry<String, Object> dpEntry : dpsList.entrySet()) {
            String key = dpEntry.getKey();
            Object value = dpEntry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                dpsMap.putString(key, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    dpsMap.putInt(key, (Integer) value);
                } else {
                    dpsMap.putDouble(key, ((Number) value).doubleValue());
                }
            } else if (value instanceof Boolean) {
                dpsMap.putBoolean(key, (Boolean) value);
            }
        }

        return dpsMap;
    }

    /**
     * Unlike the dps converter, this accepts a null map, giving an empty Bundle. It keeps every
     * entry by serialising its value to a JSON string with fastjson; a null value becomes an empty
     * string, so the key is still present.
     */
    protected Bundle panelConfigToBundle(Map<String, Object> panelConfigList) {
        Bundle dpsMap = new Bundle();

        if (panelConfigList != null) {
            for (Map.Entry<String, Object> panelConfigEntry : panelConfigList.entrySet()) {
                String key = panelConfigEntry.getKey();
                Object value = panelConfigEntry.getValue();
                String confJson = value == null ? "" : JSONObject.toJSONString(value);
                dpsMap.putString(key, confJson);
            }
        }

        return dpsMap;
    }

    /**
     * A page close event from the bus closes this panel's Activity.
     */
    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        ((Activity)mContext).finish();
    }

    /**
     * Sends the status as "createScene" with the data key "creatScene", but only when the context
     * is a TYRCTSmartPanelActivity, which supplies the React context; otherwise the event is
     * dropped.
     */
    public void onEvent(BoolStatus model) {
        WritableMap data = Arguments.createMap();
        data.putBoolean("creatScene", model.status);
        if (mContext instanceof TYRCTSmartPanelActivity) {
            DataConverter.sendEvent(((TYRCTSmartPanelActivity)mContext).getReactContext(), "createScene", data);
        }
    }

    @Override
    public void onDestroy() {
        // Ends the event bus registration made in the constructor.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
