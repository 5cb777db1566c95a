/*
 * Holds one user a device is shared with, as plain fields with getters and setters and no checks.
 */
package com.tuya.sdk.personal.bean;

/**
 * 设备的一个分享对象
 */
public class DevShareUserBean {
    private long id;
    /**
     * id and gid are longs that default to 0 when absent, so a 0 cannot be told apart from a
     * missing value.
     */
    private long gid;
    private String name;
    /**
     * name and username are separate fields, and either may be null when the data lacks it.
     */
    private String username;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
