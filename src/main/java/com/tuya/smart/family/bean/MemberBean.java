/*
 * A serializable value object for a family member. It is used both for listed members and for the
 * member about to be added through IAddMemberModel.addMember2. It has only getters and setters, so
 * nothing checks that the ids, account or country code are set.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A member of a family as the member pages show it, and the member to add (with the country code
 * of its account).
 */
public class MemberBean implements Serializable {

    /**
     * memberId is the id that IFamilySettingModel.removeMember takes together with homeId. uid is
     * kept as a separate value.
     */
    private long memberId;
    private long homeId;
    private long uid;
    private String memberName;
    private String account;
    private String countryCode;
    private String headUrl;
    /**
     * A role flag. IFamilyMemberModel.updateMemberRole receives the whole bean rather than this
     * flag alone.
     */
    private boolean admin;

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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
