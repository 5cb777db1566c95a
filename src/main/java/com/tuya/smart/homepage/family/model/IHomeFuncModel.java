/*
 * Contract for the data behind the home function dialog: loading and returning its items, acting
 * on a chosen family item, showing the dialog and cleanup.
 */
package com.tuya.smart.homepage.family.model;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

import unnamed.HomeFuncItem;

public interface IHomeFuncModel {
    List<IHomeFuncItem> getFuncItems();

    void loadFuncItems();

    /**
     *
     * @param familyItem
     * @return true need handle progress dialog
     */
    boolean selectFamilyItem(HomeFuncItem familyItem);
    void showDialog();
    void onDestroy2();



    /**
     * By default a reload is just another loadFuncItems call.
     */
    default void reloadData() {
        loadFuncItems();
    }
}
