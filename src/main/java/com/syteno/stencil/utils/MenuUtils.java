/*
 * Flattens sectioned menu entries into one list of rows. Each entry is copied into a MenuBean, and
 * divider rows go between non-empty sections. The single-list method reuses this path as one
 * section.
 */
package com.syteno.stencil.utils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * Turns menu entries (IMenuBean) into the rows a page shows (MenuBean).
 */
public class MenuUtils {

    /**
     * Each inner list is one section; a divider row goes between two sections, e.g. [[a, b], [c]]
     * gives a, b, divider, c.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> sections) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        for (ArrayList<IMenuBean> section : sections) {
            // Null or empty sections add nothing, not even a divider, so [[a], [], [b]] still
            // gives a, divider, b.
            if (section == null || section.isEmpty()) {
                continue;
            }
            // A divider goes in only after some row exists, so the list never starts or ends with
            // one.
            if (!menus.isEmpty()) {
                MenuBean divider = new MenuBean();
                divider.setDivider(true);
                menus.add(divider);
            }
            for (IMenuBean bean : section) {
                menus.add(toMenuBean(bean));
            }
        }
        return menus;
    }

    /**
     * One section, no dividers.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(ArrayList<IMenuBean> beans) {
        ArrayList<ArrayList<IMenuBean>> sections = new ArrayList<>();
        // A null or empty list gives an empty result.
        sections.add(beans);
        return IMenuBeansChangeToMenuBeans(sections);
    }

    private static MenuBean toMenuBean(IMenuBean bean) {
        MenuBean menu = new MenuBean();
        menu.setTitle(bean.getTitle());
        menu.setSubTitle(bean.getSubTitle());
        menu.setIcon(bean.getIcon());
        menu.setIconResId(bean.getIconResId());
        menu.setUri(bean.getTarget());
        menu.setTag(bean.getTag());
        menu.setSwitchMode(bean.getSwitchMode());
        // Keeps the source entry as the row's data; the entry's target becomes the row's uri.
        menu.setData(bean);
        return menu;
    }
}
