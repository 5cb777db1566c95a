/*
 * Plain bean for a person in sharing: a numeric uid plus name, mobile and head picture strings,
 * all 0 or null until set.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * 一个分享对象
 */
public class PersonBean {
    private long uid;
    private String name;
    private String mobile;
    private String headPic;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
