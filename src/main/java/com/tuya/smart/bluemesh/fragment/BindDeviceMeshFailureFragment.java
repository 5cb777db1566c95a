/*
 * Failure screen for mesh device binding, built on BindDeviceFailureFragment. It can replace the
 * failure card's text with a tip passed in the arguments, retries through ConfigNavigator, and
 * opens help in a web view activity. It reads two argument keys: EXTRA_MSG_TIP for the tip and
 * "EZ_HELP_URL" for the help page.
 */
package com.tuya.smart.bluemesh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFailureFragment;

import unnamed.ConfigNavigator;

public class BindDeviceMeshFailureFragment extends BindDeviceFailureFragment implements View.OnClickListener {
    public static final String EXTRA_MSG_TIP = "extra_msg_tip";
    private static final String TAG = "BindDeviceMeshFailureFragment";
    TextView mTvFailTip;
    private String tipMsg;

    @Override
    protected void tryConfigDev() {
        ConfigNavigator.navigate(6);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Takes the card's first child as the text view; the cast fails if that child is not a
        // TextView. The layout's own text stays when there are no arguments or the tip is empty.
        mTvFailTip = (TextView) ((CardView) view.findViewById(R.id.card_view_add_failure)).getChildAt(0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tipMsg = arguments.getString(EXTRA_MSG_TIP);
        }
        if (mTvFailTip != null && !TextUtils.isEmpty(tipMsg)) {
            mTvFailTip.setText(tipMsg);
        }
    }

    @Override
    public void goForHelp() {
        // Starts as an empty string, but getString returns null when the key is absent. In that
        // case the web activity receives a null "Uri".
        String mEzHelpUrl = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            mEzHelpUrl = arguments.getString("EZ_HELP_URL");
        }
        //web
        Intent intent = new Intent(mActivity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh",true);
        intent.putExtra("Toolbar",true);
        intent.putExtra("Title", mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_user_help_title));
        intent.putExtra("Uri", mEzHelpUrl);
        mActivity.startActivity(intent);


    }
}
