package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

import unnamed.DevInfoPresenter;

/**
 * A device's information (id, Wi-Fi, signal, addresses, time zone); tapping a row copies its
 * value.
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView {

    private static final String TAG = "DevInfoActivity";

    private LinearLayout mList;
    private DevInfoPresenter mPresenter;

    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra("intent_devid", devId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_equipment_information);
        mList = (LinearLayout) findViewById(R.id.dev_info_list);
        mPresenter = new DevInfoPresenter(this, this);
        mPresenter.requestDevInfo();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<MenuBean> rows) {
        PanelRows.show(mList, rows, new PanelRows.Listener() {
            @Override
            public void onClick(MenuBean menu) {
                mPresenter.copyToClipboard(String.valueOf(menu.getSubTitle()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
