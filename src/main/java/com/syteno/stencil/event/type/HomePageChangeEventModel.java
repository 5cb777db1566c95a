/*
 * Carries the tab to show, fixed at construction. The constants name its two values; any other int
 * passes through unchecked.
 */
package com.syteno.stencil.event.type;

/**
 * 首页切换 tab 事件
 */
public class HomePageChangeEventModel {

    public static final int TAB_DEV_LIST = 0;
    public static final int TAB_PERSONAL = 1;

    private final int tab;

    public HomePageChangeEventModel(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
