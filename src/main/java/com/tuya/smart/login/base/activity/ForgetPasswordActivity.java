/*
 * Mist-based password recovery page that sizes its toolbar by a "style" intent extra and forwards
 * activity results to its Mist controller.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.mistbase.MistReactPageActivity;

import unnamed.AccountUtil;
import unnamed.DensityUtil3;

public class ForgetPasswordActivity extends MistReactPageActivity {

    private String mTitle = "";
    private final int toolbarHeight = 54;

    public ForgetPasswordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        String style = getIntent().getStringExtra("style");
        // A missing or empty extra is treated as style1, so the toolbar resize applies by default.
        if (TextUtils.isEmpty(style)) {
            style = "style1";
        }
        if (style.equals("style1")) {
            ViewGroup.LayoutParams layoutParams = mToolBar.getLayoutParams();
            int statusBarHeight = AccountUtil.getStatusBarHeight(getApplicationContext());
            // Runs after initToolbar(); the height is DensityUtil3.dp2px for 54 minus the status
            // bar height, so if dp2px returns 162 and the status bar is 72, the toolbar becomes 90
            // pixels.
            layoutParams.height = DensityUtil3.dp2px(getApplicationContext(), toolbarHeight) - statusBarHeight;
            mToolBar.setLayoutParams(layoutParams);
        }
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so a result reaches only a controller that implements
        // ILoginHelperView; any other controller drops it.
        ItemController controller = mMistItem.getController();
        if (controller != null && controller instanceof ILoginHelperView) {
            ((ILoginHelperView) controller).onActivityResult(requestCode, resultCode, data);
        }
    }
}
