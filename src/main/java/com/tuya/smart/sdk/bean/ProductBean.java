/*
 * Carries a product's panel data: its id, category, attribute and capability ints, the UI
 * description in UiInfo, a free-form panelConfig map and the dp definitions wrapped in SchemaInfo.
 * Every member is a plain getter and setter pair, so nested objects and maps are shared by
 * reference and stay null until set.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * 设备所属产品的面板信息
 */
public class ProductBean {
    private int attribute;
    private String category;

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private String productId;
    private UiInfo uiInfo;
    private Map<String, Object> panelConfig;
    private SchemaInfo schemaInfo;
    /**
     * The getter's comment reads this int as bits; the class stores it as given and tests none of
     * them itself.
     */
    private int capability;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    /**
     * 产品能力位，8192 的产品执行场景后不回报 dp
     */
    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    /**
     * 产品的 dp 定义，按 dp id
     */
    public static class SchemaInfo {
        /**
         * Stored and returned by reference; as with any Map, looking up a dp id that is not in it
         * gives null, and the whole map is null until set.
         */
        private Map<String, SchemaBean> schemaMap;

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }
}
