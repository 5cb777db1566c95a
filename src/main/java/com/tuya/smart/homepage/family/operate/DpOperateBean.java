/*
 * Abstract base for one quick-operate data point. The constructor copies the ids, current value
 * and display type, and takes the schema type, name and icon from the SchemaBean when one is
 * given. Subclasses supply updateStatus and both getDps methods. updateCurDpValue stores a new
 * value and then calls updateStatus, so the status text follows the value; setCurDpValue stores a
 * value without refreshing the status.
 */
package com.tuya.smart.homepage.family.operate;

import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONObject;

/**
 * One quick-operate data point of a home-list item: its current value, the text shown for it and
 * the dps that change it. Subclasses set the status text; the constructor leaves that to them.
 */
public abstract class DpOperateBean {
    protected String devId;
    protected String dpId;
    protected Object curDpValue;
    protected String showType;
    /** the schema type: bool, enum or value */
    private String type;
    private long groupId;
    private String name;
    private String status;
    private String iconFont;

    /**
     * Leaves every field at its default; status stays null until updateStatus or setStatus sets
     * it.
     */
    public DpOperateBean() {
    }

    public DpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean, String showType, JSONObject displayMsg) {
        this.devId = devId;
        this.dpId = dpId;
        this.curDpValue = curDpValue;
        this.showType = showType;
        // A null schema leaves type, name and iconFont null, so their getters return null.
        if (schemaBean != null) {
            this.type = schemaBean.getSchemaType();
            this.name = schemaBean.getName();
            this.iconFont = schemaBean.getIconname();
        }
    }

    /**
     * Sets the status text from the current value.
     */
    public abstract void updateStatus();

    /**
     * The dps that move the data point on from the given value.
     */
    public abstract String getDps(Object value);

    /**
     * The dps that move the data point on from its current value.
     */
    public abstract String getDps();

    public void updateCurDpValue(Object value) {
        // Order matters: the value is stored first so that updateStatus reads the new value, not
        // the old one.
        curDpValue = value;
        updateStatus();
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDpId() {
        return dpId;
    }

    /** The shortcut dialogs take the bean as JSON (JSONObject.toJSONString) and read it back. */
    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIconFont() {
        return iconFont;
    }

    public String getType() {
        return type;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * Unlike updateCurDpValue, this does not call updateStatus, so the status text can lag behind
     * the value until updateStatus runs.
     */
    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }
}
