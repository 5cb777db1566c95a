package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.List;

import unnamed.NetworkCheckPresenter;

/**
 * The device network check: its steps with their results and tips, the outcome and a retry.
 */
public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {

    private static final String TAG = "NetworkCheckActivity";

    private TextView mState;
    private LinearLayout mList;
    private View mCheckAgain;
    private NetworkCheckPresenter mPresenter;

    public static void StartCheckNetActivity(Context context, String devId) {
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_network_check_title);
        mState = (TextView) findViewById(R.id.network_check_state);
        mList = (LinearLayout) findViewById(R.id.network_check_list);
        mCheckAgain = findViewById(R.id.btn_check_again);
        mCheckAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onItemClick(v.getId());
            }
        });
        // the presenter shows the steps and starts the check as it is built
        mPresenter = new NetworkCheckPresenter(this, getIntent(), this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> items, boolean done) {
        mList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (NetworkCheckBean item : items) {
            View row = inflater.inflate(R.layout.panel_item_network_check, mList, false);
            ImageView icon = (ImageView) row.findViewById(R.id.network_check_icon);
            int res = item.getResBackId() != 0 ? item.getResBackId() : item.getResId();
            if (res != 0) {
                icon.setImageResource(res);
            }
            String name = item.isFinishedCheck() && !TextUtils.isEmpty(item.getResultCheckName())
                    ? item.getResultCheckName() : item.getCheckName();
            ((TextView) row.findViewById(R.id.network_check_name)).setText(name);
            TextView tip = (TextView) row.findViewById(R.id.network_check_tip);
            tip.setText(item.getCheckTips());
            tip.setVisibility(TextUtils.isEmpty(item.getCheckTips()) ? View.GONE : View.VISIBLE);
            mList.addView(row);
        }
    }

    @Override
    public void setUIAndAnimation(boolean checking, boolean passed) {
        if (checking) {
            mState.setText(R.string.panel_network_checking);
            mCheckAgain.setVisibility(View.GONE);
        } else {
            mState.setText(passed ? R.string.panel_network_check_passed : R.string.panel_network_check_failed);
            mCheckAgain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
