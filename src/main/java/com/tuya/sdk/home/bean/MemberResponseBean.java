/*
 * Holds one member of a home as returned by the cloud, with plain getters and setters and no
 * validation.
 */
package com.tuya.sdk.home.bean;

/**
 * 云端返回的家庭成员
 */
public class MemberResponseBean {
    private long id;
    /**
     * id, gid and uid are longs that default to 0 when the data leaves them out, so a 0 cannot be
     * told apart from a missing value.
     */
    private long gid;
    private String account;
    private String name;
    /**
     * Defaults to false, so a missing flag reads as a member without admin rights.
     */
    private boolean admin;
    private long uid;
    private String headPic;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
