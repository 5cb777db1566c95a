package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * 设备所属产品的面板信息
 */
public class ProductBean {
    private String productId;
    private UiInfo uiInfo;
    private Map<String, Object> panelConfig;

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
}
