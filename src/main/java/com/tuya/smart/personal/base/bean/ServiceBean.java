/*
 * Groups service entries under one title. The list holds SingleServiceBean items in the order they
 * were set and stays null until setList is called.
 */
package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * A group of integration services under one heading (speech services, more services).
 */
public class ServiceBean {

    private String title;
    private List<SingleServiceBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SingleServiceBean> getList() {
        return list;
    }

    public void setList(List<SingleServiceBean> list) {
        this.list = list;
    }
}
