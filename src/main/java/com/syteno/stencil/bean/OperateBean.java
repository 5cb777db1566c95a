/*
 * Serializable, so an option can be written into a Bundle. But key is a plain Object, so
 * serialization fails at runtime unless the stored key is itself serializable, for example a
 * String, Integer or Boolean.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * 场景条件/动作的一个可选值：显示的标题、存的 key、是否选中；locationMode 0 为列表首行，1 为其后各行
 */
public class OperateBean implements Serializable {
    private String title;
    private Object key;
    private boolean choose;
    /**
     * Only 0 and 1 are described for this field. It is a plain int, and other values are stored
     * without a check.
     */
    private int locationMode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }
}
