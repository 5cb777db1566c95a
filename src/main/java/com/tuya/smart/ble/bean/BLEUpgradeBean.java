/*
 * Plain holder for one firmware entry of the upgrade info. It is filled through setters and read
 * through getters, with no checks or derived values. The integers default to 0 and the strings to
 * null until set. Going by the class comment, an unset upgradeStatus of 0 means no new version is
 * waiting.
 */
package com.tuya.smart.ble.bean;

/**
 * One firmware of a Bluetooth (single or mesh) device as the cloud's upgrade info gives it: its
 * type (0 upgraded by the cloud, 1 by the phone over the local link), whether a new version waits
 * (upgradeStatus 1), the running and the new version, and where the new one is (url, size, MD5 in
 * Base64).
 */
public class BLEUpgradeBean {

    private int type;
    private int upgradeStatus;
    private int upgradeType;
    private String currentVersion;
    private String version;
    private String desc;
    private String url;
    /**
     * Size of the new firmware; kept as a long so large images don't overflow an int.
     */
    private long fileSize;
    /**
     * The MD5 is kept in its Base64 text form, as given; it is not decoded here.
     */
    private String md5;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
