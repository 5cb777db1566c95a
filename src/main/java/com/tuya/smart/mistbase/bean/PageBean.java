package com.tuya.smart.mistbase.bean;

import java.util.List;

/**
 * A page of the Mist style config: its name and the templates it is drawn with.
 */
public class PageBean {
    private String name;
    private List<String> templates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTemplates() {
        return templates;
    }

    public void setTemplates(List<String> templates) {
        this.templates = templates;
    }
}
