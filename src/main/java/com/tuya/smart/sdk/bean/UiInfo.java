package com.tuya.smart.sdk.bean;

/**
 * 产品面板的类型（RN、H5 等），rnFind：App 的 RN 运行时有这个面板
 */
public class UiInfo {
    private String type;
    private String ui;
    private boolean rnFind;

    public boolean isRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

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
