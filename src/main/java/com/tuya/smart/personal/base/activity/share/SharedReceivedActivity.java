/*
 * Lists users linked by sharing, in one of two modes chosen by the launching intent. When the
 * extra equals 1000, SharedUserPresenter lists the users who share with this account. Otherwise
 * the page first makes the intent's homeId the current home, and SharedSentUserPresenter lists the
 * users this home shares with. Either presenter refreshes the list on every onResume and answers
 * through updateList, and taps and long presses pass the row's user to it.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.SharedReceivedAdapter;
import com.tuya.smart.personal.base.view.share.ISharedReceivedView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.HomeManager;
import unnamed.SharedSentUserPresenter;
import unnamed.SharedUserPresenter;

/**
 * The "friend" page: with "receive share type" 1000 the users who share devices with this
 * account, else the users the current home's devices are shared with. A tap opens what is shared,
 * a long press offers to remove all of it.
 */
public class SharedReceivedActivity extends BaseActivity implements ISharedReceivedView {
    private static final String TAG = "SharedReceivedActivity";

    private SharedUserPresenter mPresenter;
    private SharedReceivedAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_shared_received);
        initToolbar();
        // A missing extra gives -1, so the page falls back to the sent mode.
        boolean received = getIntent().getIntExtra("receive share type", -1) == 1000;
        setTitle(received ? R.string.personal_shared_received_title : R.string.personal_shared_sent_title);
        setDisplayHomeAsUpEnabled();
        mEmptyView = findViewById(R.id.tv_shared_empty);
        ListView list = (ListView) findViewById(R.id.list_shared_users);
        mAdapter = new SharedReceivedAdapter(this);
        list.setAdapter(mAdapter);
        if (!received) {
            // Done before the presenter is created, so the presenter already finds this home as
            // current; a missing homeId sets home id 0.
            HomeManager.getInstance().setHomeId(getIntent().getLongExtra("homeId", 0));
        }
        // Both presenters fit the one field, so the rest of the page works the same in either
        // mode.
        mPresenter = received ? new SharedUserPresenter(this, this) : new SharedSentUserPresenter(this, this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openUserShareDetail((SharedUserInfoBean) mAdapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.showUserOptions((SharedUserInfoBean) mAdapter.getItem(position));
                // Returning true consumes the long press, so the item click doesn't fire as well.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from a share's page, which may have removed devices
        mPresenter.refreshSharedUsers();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateList(ArrayList<SharedUserInfoBean> users) {
        mAdapter.setData(users);
        mAdapter.notifyDataSetChanged();
        // A null or empty list shows the empty hint.
        mEmptyView.setVisibility(users == null || users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishLoad() {
    }

    @Override
    public void reloadBaseView() {
        // Judges emptiness from the adapter's current rows, unlike updateList, which uses the list
        // it was given.
        mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
