/*
 * Plain bean for one member of a home. It links memberId and homeId to the account, nickname,
 * admin flag, uid and head picture, all unset (0, false or null) until their setters run.
 */
package com.tuya.smart.home.sdk.bean;

/**
 * 家庭成员
 */
public class MemberBean {
    /**
     * memberId and uid are separate longs; memberId is the id that
     * ITuyaHomeMember.updateMemberRole takes.
     */
    private long memberId;
    private long homeId;
    private String account;
    private String nickName;
    private boolean admin;
    private long uid;
    /**
     * headPic is only a String; nothing is fetched or checked here.
     */
    private String headPic;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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
