package com.tuya.smart.mistbase.bean;

import java.util.List;

/**
 * The home part of the Mist style config: the pages of the main tabs.
 */
public class HomePageBean {
    private List<PageBean> subPages;

    public List<PageBean> getSubPages() {
        return subPages;
    }

    public void setSubPages(List<PageBean> subPages) {
        this.subPages = subPages;
    }
}
