/*
 * Plain holder of a newer version's name, download address and notes. UpdateUtil shows the version
 * and notes in its dialog and downloads from the url.
 */
package com.tuya.smart.upgrade.bean;

/**
 * A newer version of the app that the cloud offers: its name, download address and notes.
 */
public class UpdateBean {

    private String version;
    private String url;
    private String desc;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
