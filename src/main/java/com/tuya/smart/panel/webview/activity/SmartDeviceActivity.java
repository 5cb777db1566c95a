/*
 * Hosts an H5 device panel: a hybrid web view loads the page from the "Uri" extra, and
 * TopBarController lets the page drive the native title bar through the ISmartDeviceView methods.
 * The page can set the title, turn the left button into an action that is fired back into the
 * page, set right-hand menus, hide the bar or recolour it. Buttons fall back to native behaviour
 * when the page has set nothing: left goes back, right opens the more panel. The controller is
 * created after the web view and torn down before it.
 */
package com.tuya.smart.panel.webview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;

import java.util.ArrayList;

import unnamed.ToastUtil;
import unnamed.TopBarController;

/**
 * 网页（H5）面板（路由 "panel_h5"）：extras Uri（面板页，file://.../h5/<ui>/index.html）、Title、
 * devId、version、share、productId、supportGroup。页面经插件 "TYSmart"（GwDetailProxy）控制设备，
 * 标题栏由页面通过 TopBarController 设置；右上角默认打开设备的更多页，页面给了菜单时点它把菜单的
 * action 作为事件交回页面
 */
public class SmartDeviceActivity extends BaseActivity implements ISmartDeviceView {

    private BrowserHybridWebView mWebView;
    private TopBarController mController;
    private View mTopBar;
    private TextView mLeft;
    private TextView mTitle;
    private TextView mRight;
    /**
     * Menus the page set for the right button; only the first is used.
     */
    private ArrayList<GWDetailMenuBean> mMenus;
    /**
     * When non-empty, the left button sends this action to the page instead of going back.
     */
    private String mLeftAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_smart_device);
        mTopBar = findViewById(R.id.panel_top_bar);
        mLeft = (TextView) findViewById(R.id.panel_left);
        mTitle = (TextView) findViewById(R.id.panel_title);
        mRight = (TextView) findViewById(R.id.panel_right);
        // The title shows the "Title" extra until the page changes it.
        mTitle.setText(getIntent().getStringExtra("Title"));

        // Built in code and added to the layout container.
        mWebView = new BrowserHybridWebView(this);
        ((FrameLayout) findViewById(R.id.panel_web_container)).addView(mWebView);
        // 插件在控制器里登记，要先有网页视图
        mController = new TopBarController(this, this);

        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is fired as a web-view event with an empty payload.
                if (!TextUtils.isEmpty(mLeftAction)) {
                    CallBackContext.fireEvent(mWebView, mLeftAction, "");
                } else {
                    onBackPressed();
                }
            }
        });
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first menu's action fires; any further menus are ignored.
                if (mMenus != null && !mMenus.isEmpty()) {
                    CallBackContext.fireEvent(mWebView, mMenus.get(0).getAction(), "");
                } else {
                    // With no menus from the page, the right button opens the device's more panel.
                    mController.openMorePanel(SmartDeviceActivity.this);
                }
            }
        });

        String uri = getIntent().getStringExtra("Uri");
        // With no Uri extra, the web view stays blank.
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getDeviceTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * action 为空时左键仍是返回
     */
    @Override
    public void updateLeftButton(String text, boolean visible, String action) {
        // An empty text keeps the current label.
        if (!TextUtils.isEmpty(text)) {
            mLeft.setText(text);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
        mLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mLeftAction = action;
    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menus) {
        mMenus = menus;
        // The label changes only for a non-empty first menu text. Clearing the menus restores the
        // click fallback but keeps the old label.
        if (menus != null && !menus.isEmpty() && !TextUtils.isEmpty(menus.get(0).getText())) {
            mRight.setText(menus.get(0).getText());
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // GONE removes the bar's space, so the web content takes the full height.
        mTopBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void colorChange(int color) {
        mTopBar.setBackgroundColor(color);
    }

    /**
     * 设备被移除：提示后关闭面板
     */
    @Override
    public void deviceExit() {
        // Posted to the UI thread, so it may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SmartDeviceActivity.this, R.string.device_has_unbinded);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is destroyed before the web view it uses.
        mController.onDestroy();
        mWebView.destroy();
    }
}
