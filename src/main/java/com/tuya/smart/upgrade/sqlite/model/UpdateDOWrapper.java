/*
 * Pairs an update check's status with what that status needs: the UpdateBean for a version not yet
 * downloaded, or the UpdateDO for one downloading or downloaded, which is how TYRCTUpdateUtil
 * reads them.
 */
package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * The outcome of an update check: no newer version, a newer one not yet downloaded (its bean), or
 * one being downloaded or downloaded (its download, updateDO).
 */
public class UpdateDOWrapper {

    public enum Status {
        NONEWVERSION, UNDOWNLOADING, DOWNLOADING, DOWNLOADED
    }

    public Status status;
    public UpdateDO updateDO;
    private UpdateBean updateBean;

    public UpdateDOWrapper(Status status, UpdateBean updateBean, UpdateDO updateDO) {
        this.status = status;
        this.updateBean = updateBean;
        this.updateDO = updateDO;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }
}
