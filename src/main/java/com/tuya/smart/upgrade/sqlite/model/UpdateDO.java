/*
 * Plain record of one download. UpdateUtil creates it after enqueueing and rebuilds it from its
 * preferences, and downloadId is the download manager's id.
 */
package com.tuya.smart.upgrade.sqlite.model;

/**
 * A download of a new app version: the version, where it comes from and the download's id.
 */
public class UpdateDO {

    public String version;
    public String url;
    public long downloadId;

    public UpdateDO(String version, String url, long downloadId) {
        this.version = version;
        this.url = url;
        this.downloadId = downloadId;
    }
}
