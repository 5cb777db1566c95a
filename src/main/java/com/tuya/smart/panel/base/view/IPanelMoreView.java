/*
 * The view contract of a device or group "more" page. It shows rows, a loading state, and two ways
 * out.
 */
package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The "more" page of a device or group panel.
 */
public interface IPanelMoreView {

    void updateItemList(List<MenuBean> items);

    /**
     * Closes the page with the result the panel reads (a new title, whether the panel must close).
     */
    void exit(int resultCode, Intent data);

    void finishActivity();

    /**
     * Paired with hideLoading around each slow operation.
     */
    void showLoading();

    void hideLoading();
}
