/*
 * Holds the display state of one home list item: a device, group or scene, plus an optional list
 * of sub-device entries. updateByOther refreshes an existing item from a newer one in place. It
 * keeps the same room list and sub-device list objects and reconciles the sub-devices position by
 * position. getCopy builds a separate item whose sub-device entries are fresh copies. Equality and
 * hashing compare the toString text, which covers only part of the fields.
 */
package com.tuya.smart.homepage.family.bean;

import com.tuya.smart.homepage.family.bean.mist.FamilyItemMap;
import com.tuya.smart.homepage.family.bean.mist.IItemMap;
import com.syteno.stencil.bean.IDevUIBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeItemUIBean implements IHomeUIItem, IDevUIBean<HomeItemUIBean> {

    /**
     * Id prefixes; isGroup tests only the group prefix, so an id starting with dev- or scene-
     * counts as not a group.
     */
    public static final String ID_START_GROUP = "group-";
    public static final String ID_START_DEV = "dev-";
    public static final String ID_START_SCENE = "scene-";


    /**
     * Values for switchStatus; isSubStatusEnable treats ON and NONE as enabled only while the item
     * is online.
     */
    public static final int SWITCH_STATUS_OUTLINE = -1;
    public static final int SWITCH_STATUS_NONE = 0;
    public static final int SWITCH_STATUS_ON = 1;
    public static final int SWITCH_STATUS_OFF = 2;

    private String id; //数据用
    private String title;   //设备标题
    private boolean isOnline;
    private boolean isNeedTripOut;
    private boolean isShared;//是否是共享设备
    //1 > 打开, 2 >关闭  -1 >不在线 0>不出显示开关
    private int switchStatus = SWITCH_STATUS_NONE;
    /**
     * May be null; hasSubItems treats null and an empty list the same way.
     */
    private List<HomeItemDeviceUiBean> deviceUiBeanList;
    private boolean isShowAllSubItems = false;
    private String iconUrl;     //图标地址
    private String defaultIconResName = "homepage_dev_default_icon"; //设备的默认icon地址

    private boolean isZigbee;   //是不是zigbee
    private boolean isMesh;
    private int roomSortId = -1;
    private long activeTime = -1;
    private String statusTip;
    private long errorCode;

    private String subTitle;

    private String roomBelong;

    /**
     * Never reassigned, so getRoomBelongList never returns null; updateByOther and getCopy change
     * its contents in place. As a CopyOnWriteArrayList it can be iterated while another thread
     * adds to it.
     */
    private List<Long> mRoomBelongList = new CopyOnWriteArrayList<>();
    /**
     * Built with this bean at construction; it is neither copied nor updated by getCopy or
     * updateByOther, so each instance keeps its own map.
     */
    private IItemMap mItemMap = new FamilyItemMap(this);

    public boolean isSubStatusEnable() {
        return isOnline() && (getSwitchStatus() == SWITCH_STATUS_ON || getSwitchStatus() == SWITCH_STATUS_NONE);
    }


    @Override
    public void updateByOther(HomeItemUIBean item) {
        setId(item.getId());
        setTitle(item.getTitle());
        setOnline(item.isOnline());
        setNeedTripOut(item.isNeedTripOut());
        setShared(item.isShared());
        setSwitchStatus(item.getSwitchStatus());
        setShowAllSubItems(item.isShowAllSubItems());
        setIconUrl(item.getIconUrl());
        setDefaultIconResName(item.getDefaultIconResName());
        setMesh(item.isMesh());
        setZigbee(item.isZigbee());
        setStatusTip(item.getStatusTip());

        // Clearing and refilling keeps the same list object, so anyone holding the list sees the
        // new room ids.
        getRoomBelongList().clear();
        if (item.getRoomBelongList() != null) {
            for (long l : item.getRoomBelongList()) {
                getRoomBelongList().add(l);
            }
        }

        // A null incoming list drops this item's list entirely rather than emptying it.
        if (item.getDeviceUiBeanList() == null) {
            setDeviceUiBeanList(null);
        } else {
            List<HomeItemDeviceUiBean> deviceUiBeanList = getDeviceUiBeanList();

            if (deviceUiBeanList == null) {
                deviceUiBeanList = new ArrayList<>();
                setDeviceUiBeanList(deviceUiBeanList);
            }

            // Updates entries position by position. Example: this item has 3 sub-devices and item
            // has 2, so the first two are refreshed in place and the third is removed below. With
            // 1 here and 3 incoming, the first is refreshed and copies of the other two are
            // appended.
            int index = 0;
            for (index = 0; index < item.getDeviceUiBeanList().size(); index++) {
                HomeItemDeviceUiBean updateBean = item.getDeviceUiBeanList().get(index);
                if (index < deviceUiBeanList.size()) {
                    HomeItemDeviceUiBean currentBean = deviceUiBeanList.get(index);
                    currentBean.updateByBean(updateBean);
                } else {
                    // A copy is appended so the two items never share a sub-device entry.
                    deviceUiBeanList.add(updateBean.getCopy());
                }
            }

            // Collects the positions past the incoming size and removes them afterwards, so the
            // loop does not remove from the list it is walking.
            List<HomeItemDeviceUiBean> removeList = new ArrayList<>();
            for (index = item.getDeviceUiBeanList().size(); index < deviceUiBeanList.size(); index++) {
                removeList.add(deviceUiBeanList.get(index));
            }
            if (!removeList.isEmpty()) {
                deviceUiBeanList.removeAll(removeList);
            }
        }
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public IItemMap getItemMap() {
        return mItemMap;
    }

    @Override
    public HomeItemUIBean getCopy() {
        HomeItemUIBean uiBean = new HomeItemUIBean();
        uiBean.setId(getId());
        uiBean.setTitle(getTitle());
        uiBean.setOnline(isOnline());
        uiBean.setNeedTripOut(isNeedTripOut());
        uiBean.setShared(isShared());
        uiBean.setSwitchStatus(getSwitchStatus());
        uiBean.setShowAllSubItems(isShowAllSubItems());
        uiBean.setIconUrl(getIconUrl());
        uiBean.setDefaultIconResName(getDefaultIconResName());
        uiBean.setMesh(isMesh());
        uiBean.setZigbee(isZigbee());
        uiBean.setStatusTip(getStatusTip());
        for (long roomBelong : getRoomBelongList()) {
            uiBean.getRoomBelongList().add(roomBelong);
        }

        if (getDeviceUiBeanList() != null) {
            List<HomeItemDeviceUiBean> deviceUiBeanList = new ArrayList<>();
            for (HomeItemDeviceUiBean deviceUiBean : getDeviceUiBeanList()) {
                deviceUiBeanList.add(deviceUiBean.getCopy());
            }

            uiBean.setDeviceUiBeanList(deviceUiBeanList);
        }

        return uiBean;
    }

    public List<Long> getRoomBelongList() {
        return mRoomBelongList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isNeedTripOut() {
        return isNeedTripOut;
    }

    public void setNeedTripOut(boolean needTripOut) {
        isNeedTripOut = needTripOut;
    }

    public List<HomeItemDeviceUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<HomeItemDeviceUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    public boolean hasSubItems() {
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reports false whenever there are no sub-devices, whatever the stored flag says; toString
     * prints the raw field instead.
     */
    public boolean isShowAllSubItems() {
        return hasSubItems() && isShowAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }

    /**
     * getId must be non-null here, or startsWith throws a NullPointerException.
     */
    public boolean isGroup() {
        return getId().startsWith(ID_START_GROUP);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isMesh() {
        return isMesh;
    }

    public void setMesh(boolean mesh) {
        isMesh = mesh;
    }

    public boolean isZigbee() {
        return isZigbee;
    }

    public void setZigbee(boolean zigbee) {
        isZigbee = zigbee;
    }

    public String getDefaultIconResName() {
        return defaultIconResName;
    }

    public void setDefaultIconResName(String defaultIconResName) {
        this.defaultIconResName = defaultIconResName;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "HomeItemUIBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isOnline=" + isOnline +
                ", isWifiOnline=" +
                ", isZigbee=" + isZigbee +
                ", isMesh=" + isMesh +
                ", isShared=" + isShared +
                ", roomSortId=" + roomSortId +
                ", switchStatus=" + switchStatus +
                ", errorCode=" + getErrorCode() +
                ", isShowAllSubItems=" + isShowAllSubItems +
                ", statusTip=" + getStatusTip() +
                ", iconUrl='" + iconUrl + '\'' +
                ", deviceUiBeanList=" + deviceUiBeanListToString() +
                ", mRoomBelongList=" + roomBelongListToString() +
                '}';
    }

    /**
     * Prints "null" for a missing list and "[]" for an empty one, so those two states compare
     * unequal in equals.
     */
    private String deviceUiBeanListToString() {
        if (deviceUiBeanList == null) {
            return "null";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (HomeItemDeviceUiBean uiBean : deviceUiBeanList) {
            stringBuilder.append(uiBean.toString());
            stringBuilder.append(",");
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    private String roomBelongListToString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (Long roomBelong : getRoomBelongList()) {
            stringBuilder.append(roomBelong);
            stringBuilder.append(",");
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Equality is textual: any object whose toString matches counts as equal, and hashCode hashes
     * the same string.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        return toString().equals(object.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public boolean isLowPowerDevice() {
        return isLowPowerDevice;
    }

    public void setLowPowerDevice(boolean lowPowerDevice) {
        isLowPowerDevice = lowPowerDevice;
    }

    /**
     * Not carried over by updateByOther or getCopy, and not part of toString or equality.
     */
    private boolean isLowPowerDevice;

}
