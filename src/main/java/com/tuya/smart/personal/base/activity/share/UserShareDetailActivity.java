/*
 * Shows one share: the other user's name, the remark name given to them, and the devices in the
 * share. The user name first comes from the intent and is replaced when the presenter calls
 * setSharedUserInfo. The devices are reloaded on every onResume and arrive in updateShareDevsList.
 * Renaming, adding devices and removing a device are all carried out by SharedDevicesPresenter,
 * which is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.ShareDevsDetailAdapter;
import com.tuya.smart.personal.base.bean.SharedDevicesInfoBean;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsDetailsView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedDevicesPresenter;

/**
 * One share: the other user's name and the name given to them (a tap renames it), and the devices
 * shared; a long press on a device offers to stop sharing it. A share given (any type but 101, a
 * received one) can get more devices.
 */
public class UserShareDetailActivity extends BaseActivity implements ISelectShareDevsDetailsView {
    private static final String TAG = "UserShareDetailActivity";

    private SharedDevicesPresenter mPresenter;
    private ShareDevsDetailAdapter mAdapter;
    private TextView mUserName;
    private TextView mRemarkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_user_share_detail);
        initToolbar();
        setTitle(R.string.personal_share_detail_title);
        setDisplayHomeAsUpEnabled();
        // A missing extra gives -1; only 101 hides the add button, so an unknown type still allows
        // adding.
        int shareType = getIntent().getIntExtra("intent_share_type", -1);
        mUserName = (TextView) findViewById(R.id.tv_share_user_name);
        mRemarkName = (TextView) findViewById(R.id.tv_share_remark_name);
        mUserName.setText(getIntent().getStringExtra("intent_share_username"));
        mPresenter = new SharedDevicesPresenter(this, this);
        mRemarkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current remark text is passed in as the starting value for the new name.
                mPresenter.showRenameDialog(mRemarkName.getText().toString());
            }
        });
        View addDevices = findViewById(R.id.btn_share_add_devices);
        // For example, type 101 hides the button, while type -1 or any other value leaves it
        // visible.
        addDevices.setVisibility(shareType == 101 ? View.GONE : View.VISIBLE);
        addDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addShareDevices();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_share_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShareDevsDetailAdapter(this, new ArrayList<SharedDevicesInfoBean>(), shareType);
        mAdapter.setOnItemClickListener(new ShareDevsDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The device is looked up in the adapter's data by position at press time, so it
                // matches the list as last loaded.
                mPresenter.confirmDeleteShare(mAdapter.getData().get(position));
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from adding devices
        mPresenter.loadSharedDevices();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateShareDevsList(List<SharedDevicesInfoBean> devices) {
        mAdapter.setData(devices);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSharedUserInfo(String userName, String remarkName) {
        mUserName.setText(userName);
        // Overwrites the user name taken from the intent with the presenter's values.
        mRemarkName.setText(remarkName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
