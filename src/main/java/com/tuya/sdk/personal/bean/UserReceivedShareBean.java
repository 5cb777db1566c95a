/*
 * Holds one share relation received from another user, as plain fields with getters and setters.
 */
package com.tuya.sdk.personal.bean;

/**
 * 共享给我的一条关系：共享人和我给他起的备注名
 */
public class UserReceivedShareBean {
    /**
     * A long that defaults to 0 when unset, so a 0 cannot be told apart from a missing id.
     */
    private long relationId;
    private String userName;
    /**
     * Kept apart from userName and may be null, so a reader wanting a display name has to check it
     * before use.
     */
    private String remarkName;
    /**
     * mobile and headPic are plain strings with no format check.
     */
    private String mobile;
    private String headPic;

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
