/*
 * Pairs a service key with the page URL to open for it. Both fields start null and change only
 * through the setters, which check nothing.
 */
package com.tuya.smart.scene.house.bean;

/**
 * 第三方服务入口：nameKey 标识服务（如 "personal_push_call_service"），url 为其页面
 */
public class SceneThirdInfoBean {

    private String nameKey;

    private String url;

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
