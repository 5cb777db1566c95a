/*
 * Plain holder with no logic. keys and values are parallel lists, and selected holds one of the
 * keys rather than an index or a display text.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * 网页面板要的选择框：标题、各项的 key 与显示文字、当前选中的 key
 */
public class AlertPickBean {

    private String title;
    private List<String> keys;
    private List<String> values;
    /**
     * Nothing here checks that selected is among the keys or that both lists have the same size.
     */
    private String selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
