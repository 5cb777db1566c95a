package com.tuya.smart.sdk.bean;

/**
 * 产品面板的类型（RN、H5 等）
 */
public class UiInfo {
    private String type;
    private String ui;

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
