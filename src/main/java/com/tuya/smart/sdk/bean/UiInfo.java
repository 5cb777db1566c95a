/*
 * Describes a product's panel through four plain fields (type, ui, rnFind and uiConfig), each with
 * a getter and setter and no logic; rnFind is false until set.
 */
package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * 产品面板的类型（RN、H5 等），rnFind：App 的 RN 运行时有这个面板，uiConfig：面板的配置
 */
public class UiInfo {
    private String type;
    private String ui;
    private boolean rnFind;
    /**
     * Stored and returned by reference, so a caller who edits the returned map edits this bean's
     * config; it is null until set.
     */
    private Map<String, Object> uiConfig;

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

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }
}
