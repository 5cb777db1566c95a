/*
 * What TopBarController needs from an H5 panel page: the web view, the title, the top-bar buttons
 * and style, and a way to close the page when the device leaves.
 */
package com.tuya.smart.panel.webview.view;

import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

/**
 * 网页（H5）面板页，TopBarController 经它改标题栏、拿网页视图
 */
public interface ISmartDeviceView {

    BrowserHybridWebView getWebView();

    String getDeviceTitle();

    void updateTitle(String title);

    /**
     * An empty action keeps the left button's back behaviour.
     */
    void updateLeftButton(String text, boolean visible, String action);

    void setRightMenuList(ArrayList<GWDetailMenuBean> menus);

    void setFullScreen(boolean fullScreen);

    void colorChange(int color);

    /**
     * May be called off the UI thread; the implementation posts its work.
     */
    void deviceExit();
}
