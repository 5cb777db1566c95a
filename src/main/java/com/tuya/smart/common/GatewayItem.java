/*
 * Mutable holder for one gateway entry's state: title, status code, selection, id, success and
 * new-version flags, find time and AP flag.
 */
package com.tuya.smart.common;

public class GatewayItem {
    /**
     * Named status values 0 to 3; setStatus accepts any int and does not check against them.
     */
    public static final int STATUS_CODE_0 = 0;
    public static final int STATUS_CODE_1 = 1;
    public static final int STATUS_CODE_2 = 2;
    public static final int STATUS_CODE_3 = 3;

    private String title;
    /**
     * Starts at -1, outside the 0 to 3 constants, so an item whose status was never set is
     * distinguishable from all of them.
     */
    private int status = -1;
    private boolean select;
    private String gwId;
    private boolean success;
    private boolean newVersion;
    /**
     * Stored as given, with no unit or range applied here.
     */
    private int findTime;
    private boolean ap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public int getFindTime() {
        return findTime;
    }

    public void setFindTime(int findTime) {
        this.findTime = findTime;
    }

    public void setAp(boolean ap) {
        this.ap = ap;
    }

    public boolean isAp() {
        return ap;
    }
}
