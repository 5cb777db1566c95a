/*
 * Groups the list items of one home section under an id and a type. It tracks which item, if any,
 * has its sub-devices expanded, and from that picks the chosen item and a left or right background
 * name. Equality and hashing compare the toString text, which includes every item's own text.
 */
package com.tuya.smart.homepage.family.bean;

import java.util.ArrayList;
import java.util.List;

public class MistHomeBean implements IHomeUIItem {
    public static final int TYPE_EMPTY = 0x03;
    /**
     * Only used as the divisor for the parity test; it shares its value with TYPE_HEADER.
     */
    private static final int NUM_2 = 0x02;

    public static final int TYPE_HEADER = 0x02;
    public static final int TYPE_NORMAL = 0x00;
    public static final int TYPE_SHARE_TIP = 0x01;

    private int type = TYPE_NORMAL;

    private String id;
    private List<HomeItemUIBean> deviceItemList = new ArrayList<>();

    public MistHomeBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void resetShowSubFlag() {
        for (HomeItemUIBean item : deviceItemList) {
            item.setShowAllSubItems(false);
        }
    }

    public List<HomeItemUIBean> getDeviceItemList() {
        return deviceItemList;
    }

    /**
     * A null argument is ignored, so deviceItemList is never null.
     */
    public void setDeviceItemList(List<HomeItemUIBean> deviceItemList) {
        if (deviceItemList != null) {
            this.deviceItemList = deviceItemList;
        }
    }

    /**
     * Returns the position of the first item whose sub-devices are shown, or -1 when none are.
     */
    public int getCurChooseIndex() {
        int curChooseIndex = -1;
        for (int index = 0; index < deviceItemList.size(); index++) {
            if (deviceItemList.get(index).isShowAllSubItems()) {
                curChooseIndex = index;
                break;
            }
        }
        return curChooseIndex;
    }

    /**
     * In Java -1 % 2 is -1, so with no expanded item the right background is chosen. Example:
     * index 0 gives left, 3 gives right.
     */
    public String getSubBackgroundResName() {
        int curChooseIndex = getCurChooseIndex();
        if (curChooseIndex % NUM_2 == 0) {
            return "homepage_item_sub_bg_left";
        } else {
            return "homepage_item_sub_bg_right";
        }
    }

    /**
     * Falls back to the first item when none is expanded; with an empty list get(0) throws
     * IndexOutOfBoundsException.
     */
    public HomeItemUIBean getCurChooseItemBean() {
        int curChooseIndex = getCurChooseIndex();
        if (curChooseIndex < 0 || curChooseIndex >= deviceItemList.size()) {
            curChooseIndex = 0;
        }
        return deviceItemList.get(curChooseIndex);
    }

    /**
     * A header section reports -1 regardless of its list contents.
     */
    public int getDeviceItemCount() {
        if(type == TYPE_HEADER) {
            return -1;
        }
        return deviceItemList != null ? deviceItemList.size() : 0;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        return toString().equals(object.toString());
    }

    private String deviceItemListToString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (HomeItemUIBean itemUIBean : deviceItemList) {
            stringBuilder.append(itemUIBean.toString());
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        return "MistHomeBean{" +
                "type=" + type +
                ", deviceItemList=" + deviceItemListToString() +
                ", id='" + id + '\'' +
                '}';
    }
}
