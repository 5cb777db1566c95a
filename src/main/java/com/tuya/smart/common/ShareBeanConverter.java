/*
 * Maps share responses from the cloud into the SDK's share beans, with one static method per
 * response type. Every method returns a new object and never null: null input gives an empty list
 * or an empty bean. The list converters copy field by field into fresh SharedUserInfoBean objects.
 * The detail converters copy both names and a new list of the shared devices.
 */
package com.tuya.smart.common;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.sdk.personal.bean.UserReceivedShareBean;
import com.tuya.sdk.personal.bean.UserReceivedShareInfoBean;
import com.tuya.sdk.personal.bean.UserShareInfoBean;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.PersonBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.bean.SharerInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享接口应答的 bean 转成 SDK 的 bean；SharedUserInfoBean 的 memeberId 总是共享关系的 id
 */
public final class ShareBeanConverter {

    private ShareBeanConverter() {
    }

    /**
     * For device members, id becomes memeberId, username becomes the user name, name becomes the
     * remark name and headPic becomes the icon; mobile stays unset.
     */
    public static List<SharedUserInfoBean> fromDevShareUsers(List<DevShareUserBean> users) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        if (users != null) {
            for (DevShareUserBean user : users) {
                SharedUserInfoBean bean = new SharedUserInfoBean();
                bean.setMemeberId(user.getId());
                bean.setUserName(user.getUsername());
                bean.setRemarkName(user.getName());
                bean.setIconUrl(user.getHeadPic());
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * For home share entries, uid becomes memeberId, and the mobile number fills both the user
     * name and the mobile field.
     */
    public static List<SharedUserInfoBean> fromPersons(List<PersonBean> persons) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        if (persons != null) {
            for (PersonBean person : persons) {
                SharedUserInfoBean bean = new SharedUserInfoBean();
                bean.setMemeberId(person.getUid());
                bean.setUserName(person.getMobile());
                bean.setRemarkName(person.getName());
                bean.setMobile(person.getMobile());
                bean.setIconUrl(person.getHeadPic());
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * For received shares, relationId becomes memeberId, so that id can be passed back to the
     * received-share calls.
     */
    public static List<SharedUserInfoBean> fromReceivedShares(List<UserReceivedShareBean> shares) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        if (shares != null) {
            for (UserReceivedShareBean share : shares) {
                SharedUserInfoBean bean = new SharedUserInfoBean();
                bean.setMemeberId(share.getRelationId());
                bean.setUserName(share.getUserName());
                bean.setRemarkName(share.getRemarkName());
                bean.setMobile(share.getMobile());
                bean.setIconUrl(share.getHeadPic());
                list.add(bean);
            }
        }
        return list;
    }

    public static SharedUserInfoBean fromSharer(SharerInfoBean sharer) {
        SharedUserInfoBean bean = new SharedUserInfoBean();
        if (sharer != null) {
            // The mobile is preferred, and the email is used only when mobile is null, so an empty
            // mobile string is still taken. memeberId and the icon stay unset.
            bean.setUserName(sharer.getMobile() != null ? sharer.getMobile() : sharer.getEmail());
            bean.setRemarkName(sharer.getName());
            bean.setMobile(sharer.getMobile());
        }
        return bean;
    }

    public static ShareSentUserDetailBean toSentUserDetail(UserShareInfoBean info) {
        ShareSentUserDetailBean bean = new ShareSentUserDetailBean();
        if (info != null) {
            bean.setRemarkName(info.getRemarkName());
            // The name is kept separately as the name without remark, next to the remark name.
            bean.setNameWithoutRemark(info.getName());
            bean.setDevices(devices(info.getDevices()));
        }
        return bean;
    }

    public static ShareReceivedUserDetailBean toReceivedUserDetail(UserReceivedShareInfoBean info) {
        ShareReceivedUserDetailBean bean = new ShareReceivedUserDetailBean();
        if (info != null) {
            bean.setRemarkName(info.getRemarkName());
            bean.setNameWithoutRemark(info.getName());
            bean.setDevices(devices(info.getDevices()));
        }
        return bean;
    }

    /**
     * Copies the list, so later changes to the response's list do not reach the result; null gives
     * an empty list.
     */
    private static List<DeviceShareBean> devices(List<DeviceShareBean> devices) {
        return devices != null ? new ArrayList<>(devices) : new ArrayList<DeviceShareBean>();
    }
}
