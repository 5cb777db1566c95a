/*
 * Describes one device and falls back to its product when its own panel or home-list values are
 * missing. Most members are plain accessors. getUi, getUiType, getUiConfig and isRnFind fall back
 * to the product's UiInfo, and getSchemaMap to the product's schema info. The display, quick-op
 * and switch getters read a panel config that prefers the device's own map over the product's.
 * Setters store what they are given, so a device with no values of its own still reads settings
 * once setProductBean has been called.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import java.util.Map;

/**
 * 一个设备：身份、在线状态、产品与面板信息和数据点（dps）
 */
public class DeviceBean {
    /**
     * devId and name are public as well as behind accessors, so direct writes and the setters
     * change the same field.
     */
    public String devId;
    public String name;
    private String iconUrl;
    private String productId;
    private ProductBean productBean;
    private Boolean isOnline;
    /**
     * Unlike isOnline and isShare, which stay null until set, this Boolean starts false; unboxing
     * a null one into boolean throws NullPointerException.
     */
    private Boolean isLocalOnline = false;
    /**
     * A primitive, so it reads false until set, separately from the Boolean isOnline.
     */
    private boolean cloudOnline;
    private Boolean isShare;
    private String localKey;
    private String meshId;
    private String nodeId;
    private String uuid;
    private String category;
    private int ability;
    private int attribute;
    private String bv;
    private String pv;
    private String verSw;
    private String gwType;
    private HgwBean hgwBean;
    private String ui;
    private String uiName;
    private String uiType;
    private String uiPhase;
    private String appRnVersion;
    private long i18nTime;
    private boolean rnFind;
    private String runtimeEnv;
    /**
     * Stored by reference, so getDps returns the same map setDps was given.
     */
    private Map<String, Object> dps;
    private String schema;
    private String schemaExt;
    /**
     * The device's own schema map; when it is null, getSchemaMap reads the product's instead.
     */
    private Map<String, SchemaBean> schemaMap;
    /**
     * The device's own panel config; when it is non-null, panelSetting reads only this map, even
     * for keys it lacks.
     */
    private Map<String, Object> panelConfig;
    private Map<String, Object> uiConfig;
    private Map<String, Object> skills;
    /**
     * Null means unset: getDisplayDps then reads the panel setting of the same name, and
     * displayMsgs and quickOpDps work the same way.
     */
    private String displayDps;
    private String displayMsgs;
    private String quickOpDps;
    /**
     * 0 doubles as unset here, which makes getSwitchDp look the value up in the panel config.
     */
    private int switchDp;
    private int displayOrder;
    private long dpMaxTime;
    private long time;
    private int errorCode;
    private String timezoneId;
    private boolean bleMesh;
    private boolean bleMeshWifi;
    private boolean bluetooth;
    private boolean supportGroup;
    private boolean virtual;
    private boolean wifiDevice;
    private boolean zigBeeSubDev;
    private boolean zigBeeWifi;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /**
     * Returns the Boolean as it is, so it may be null; check for null, or use Boolean.TRUE.equals,
     * before treating it as a condition.
     */
    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public boolean isCloudOnline() {
        return cloudOnline;
    }

    public void setCloudOnline(boolean cloudOnline) {
        this.cloudOnline = cloudOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    /** The panel "id_version"; a device built from a group (GroupManager) has its product's. */
    public String getUi() {
        // The device's own ui wins. Only a null own value falls back to the product's UiInfo, and
        // with no product or no UiInfo the result is null.
        return ui != null || uiInfo() == null ? ui : uiInfo().getUi();
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public String getUiType() {
        // Same fallback as getUi, using UiInfo.getType.
        return uiType != null || uiInfo() == null ? uiType : uiInfo().getType();
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public boolean isRnFind() {
        // && binds tighter than ||, so the result is true when the own flag is set, or when a
        // UiInfo exists and reports true; a false own flag never hides the product's true.
        return rnFind || uiInfo() != null && uiInfo().isRnFind();
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        // Uses the own schemaMap if set. Otherwise it uses the product's schema info map, but only
        // when both productBean and its schema info exist; else the result is null.
        return schemaMap != null || productBean == null || productBean.getSchemaInfo() == null
                ? schemaMap : productBean.getSchemaInfo().getSchemaMap();
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public Map<String, Object> getUiConfig() {
        // Same own-first fallback as getUi; an own empty map still counts as set and hides the
        // product's config.
        return uiConfig != null || uiInfo() == null ? uiConfig : uiInfo().getUiConfig();
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public String getDisplayDps() {
        // A null own value reads the "displayDps" panel setting, and a missing setting gives null.
        // A stored value that is not a String makes the cast throw ClassCastException.
        return displayDps != null ? displayDps : (String) panelSetting("displayDps");
    }

    public void setDisplayDps(String displayDps) {
        this.displayDps = displayDps;
    }

    public String getDisplayMsgs() {
        // Same lookup under "displayMsgs".
        return displayMsgs != null ? displayMsgs : (String) panelSetting("displayMsgs");
    }

    public void setDisplayMsgs(String displayMsgs) {
        this.displayMsgs = displayMsgs;
    }

    public String getQuickOpDps() {
        // Same lookup under "quickOpDps".
        return quickOpDps != null ? quickOpDps : (String) panelSetting("quickOpDps");
    }

    public void setQuickOpDps(String quickOpDps) {
        this.quickOpDps = quickOpDps;
    }

    public int getSwitchDp() {
        // A non-zero own value is returned without a lookup; with 0, the "switchDp" panel setting
        // is read.
        Object setting = switchDp != 0 ? null : panelSetting("switchDp");
        // Any Number is accepted, so a stored 1 or 1.0 both give 1. A String such as "1", or a
        // missing key, falls back to the own 0.
        return setting instanceof Number ? ((Number) setting).intValue() : switchDp;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(boolean bleMesh) {
        this.bleMesh = bleMesh;
    }

    public boolean isBleMeshWifi() {
        return bleMeshWifi;
    }

    public void setBleMeshWifi(boolean bleMeshWifi) {
        this.bleMeshWifi = bleMeshWifi;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isWifiDevice() {
        return wifiDevice;
    }

    public void setWifiDevice(boolean wifiDevice) {
        this.wifiDevice = wifiDevice;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean zigBeeSubDev) {
        this.zigBeeSubDev = zigBeeSubDev;
    }

    public boolean isZigBeeWifi() {
        return zigBeeWifi;
    }

    public void setZigBeeWifi(boolean zigBeeWifi) {
        this.zigBeeWifi = zigBeeWifi;
    }

    public boolean getRnFind() {
        // Delegates to isRnFind, so both names give the combined own-or-product result.
        return isRnFind();
    }

    private UiInfo uiInfo() {
        // Null when there is no productBean; every UiInfo fallback above goes through this and
        // reads productBean on each call.
        return productBean == null ? null : productBean.getUiInfo();
    }

    /** A home list setting of the product's panel config, for a device built from a group that has no own. */
    private Object panelSetting(String key) {
        // The own panelConfig takes precedence over productBean.getPanelConfig(), and with
        // neither, every setting reads as null. For example, if the own config lacks "switchDp"
        // while the product's has it, the own map still wins and the lookup returns null.
        Map<String, Object> config = panelConfig != null ? panelConfig : productBean == null ? null : productBean.getPanelConfig();
        return config == null ? null : config.get(key);
    }
}
