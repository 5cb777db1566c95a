/*
 * Shows the devices bound in a multi-device network configuration run as a list the user can
 * rename and share, and switches to a success page when the run ends. The presenter built in
 * initPresenter drives the page through the view methods: updateDevList replaces the list, while
 * hideProgressBar and showSuccessPage change what is visible. The adapter's data is the page's
 * record of bound devices, and both sharing and the finish button read it. initAdapter needs
 * mRecyclerView already found by initView, or it fails on a null view.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiEZConfigPresenter;

public class MultiEZConifgActivity extends DeviceBindActivity implements IMultiECBindView {
    private static final String TAG = MultiEZConifgActivity.class.getSimpleName();
    private TextView mNumTextView;
    private RecyclerView mRecyclerView;
    private View mProgressBar;
    private View mDevAddSuccessView;
    private View mSuccessImageView;
    private DevConfigSuccessAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_devs);
        mDevAddSuccessView = this.findViewById(R.id.fl_dev_add);
        mSuccessImageView = (View) this.findViewById(R.id.iv_add_success);
        mProgressBar = this.findViewById(R.id.pb_progress);
        mNumTextView = (TextView) this.findViewById(R.id.tv_add_success_number);
    }

    @Override
    protected void initPresenter() {
        mECBindPresenter = new MultiEZConfigPresenter(this,this);
    }

    public void initAdapter() {
        mAdapter = new DevConfigSuccessAdapter(this, new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onItemRename(final TextView view, final DevConfigFacadeBean bean) {
                // The rename goes through the presenter; on success the bean already in the
                // adapter's list is changed in place and the whole list is redrawn, so no item is
                // added or replaced.
                mECBindPresenter.renameDevice(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(String o) {
                        bean.setName(String.valueOf(o));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Puts a 1-pixel gap below every row as a separator; the offset is in pixels, not dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            int space = 1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, space);
            }
        });
        RecyclerViewUtils.initRecycler(mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideProgressBar() {
        this.setViewGone(mProgressBar);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        mNumTextView.setText(String.format(getString(R.string.ty_add_wifi_ok),
                String.valueOf(devConfigFacadeBeen.size())));
        // The count text comes first: three devices put "3" into the ty_add_wifi_ok format. The
        // diff runs against the adapter's current list with move detection on, and is dispatched
        // as single-row insert, remove, change and move notifications. The adapter then takes the
        // new list so the next diff starts from it.
        DiffUtil.DiffResult productDiffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), devConfigFacadeBeen), true);
        productDiffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setData(devConfigFacadeBeen);
    }

    @Override
    public void showSuccessPage(int timeUse) {
        // Only visibility changes here; the list and its data stay as updateDevList last set them.
        hideMainPage();
        this.setViewGone(mEcConnecting);
        this.setViewVisible(mDevAddSuccessView);
        this.setViewVisible(mSuccessImageView);
        this.setViewVisible(mTvFinishButton);
        this.setViewVisible(mTvShareButton);
    }

    @Override
    public void onClickShare() {
        UmengHelper.event(this, "ec_add_device_share");
        ArrayList<String> devIds = new ArrayList<>();
        // Ids are collected in list order; an empty list still calls shareDevices, with an empty
        // list.
        for (DevConfigFacadeBean devConfigFacadeBean : mAdapter.getData()) {
            devIds.add(devConfigFacadeBean.getDevId());
        }
        mECBindPresenter.shareDevices(devIds);
    }

    @Override
    public void onClickFinish() {
        // With more than one device, earlier pages are asked to close and the page goes back. For
        // example, two devices take this branch, while zero or one device falls through to the
        // inherited finish behaviour.
        if (mAdapter.getData().size() > 1) {
            EventSender.closeBeforeActivity();
            onBackPressed();
        } else {
            super.onClickFinish();
        }
    }


    /**
     * Rows are matched by device id, and a matched pair counts as unchanged only when the fastjson
     * serializations of both beans are identical strings.
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private final List<DevConfigFacadeBean> mOldDatas;
        private final List<DevConfigFacadeBean> mNewDatas;

        public DiffCallback(List<DevConfigFacadeBean> oldDatas, List<DevConfigFacadeBean> newDatas) {
            mOldDatas = oldDatas;
            mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas.size();
        }

        @Override
        public int getNewListSize() {
            return mNewDatas.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldDatas.get(oldItemPosition).getDevId()
                    .equals(mNewDatas.get(newItemPosition).getDevId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // For example, the same devId with a new name makes areItemsTheSame true and this
            // false, so the row gets a change notification instead of a remove and an insert.
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition))
                    .equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }

    }
}
