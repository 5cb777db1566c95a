/*
 * Lists the users a device is shared with, and lets the user add a share or start removing one by
 * long-pressing a row. Loading, removal, opening the add-user screen and handling activity results
 * are delegated to the presenter built in the overridable initPresenter. updateShareList receives
 * the users and diffs them against the adapter's current data. It then dispatches row-level
 * updates and swaps between the list and an empty-state tip. A description line ends in a
 * clickable family-settings link that routes to the family_setting page.
 */
package com.tuya.smart.personal.base.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.DevShareEditAdapter;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevShareEditPresenter;
import unnamed.HomeManager;
import unnamed.RouteBuilder;
import unnamed.UrlRouter;
import unnamed.DrawableUtils;

public class DevShareEditActivity extends BaseActivity implements View.OnClickListener, IDevShareEditView {
    private static final String TAG = "DevShareEditActivity";
    public static final int INTENT_ACTION_ADD_USER_SHARE = 1004;
    protected DevShareEditPresenter mPresenter;

    private DevShareEditAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Drawable mDivider;

    private View mAddShare;
    private View mViewTip;
    //底部默认tip view
    private View mBackgroundTip;
    private TextView mTextView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_dev_share_edit);
        initToolbar();
        initTitle();
        initView();
        // initView must come before initAdapter, which uses mRecyclerView. The presenter must
        // exist before initData loads users and before the listeners set in initOnClick can call
        // it.
        initPresenter();
        initAdapter();
        initData();
        initOnClick();
        HomeManager.getInstance().setHomeId(FamilyManager.getInstance().getCurrentHomeId());
    }

    private void initOnClick() {
        mAdapter.setmOnItemClickListener(new DevShareEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SharedUserInfoBean sharedUserInfo) {
                // clicks on a shared user do nothing
            }
        });
        // A long-press hands that row's user and view to confirmRemoveUser; plain clicks are
        // ignored.
        mAdapter.setmOnItemLongClickListener(new DevShareEditAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, SharedUserInfoBean sharedUserInfo) {
                mPresenter.confirmRemoveUser(view, sharedUserInfo);
            }
        });
    }

    private void initData() {
        mPresenter.loadShareUsers();
    }

    private void initTitle() {
        setTitle(R.string.ty_share_add_device);
        setDisplayHomeAsUpEnabled();
    }

    private void initAdapter() {
        mAdapter = new DevShareEditAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mDivider = DrawableUtils.getDrawable(this, R.drawable.personal_recycler_divider);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap below every row as tall as the divider drawable's intrinsic height;
                // only the offset is set here.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        });
    }

    protected void initPresenter() {
        mPresenter = new DevShareEditPresenter(this, this);
    }

    private void initView() {
        mAddShare = findViewById(R.id.btn_add_share);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_dev_share_users);
        mViewTip = findViewById(R.id.tv_share_list_tip);

        RecyclerViewUtils.initRecycler(mRecyclerView);
        mBackgroundTip = findViewById(R.id.tv_dev_user_empty_tip);
        mAddShare.setOnClickListener(this);

        mTextView = (TextView) findViewById(R.id.device_share_des_content);

        // Appends the family-settings label to the existing description, trims, and adds one
        // trailing space. The span runs from the original text's length up to just before that
        // space. For example, a 10-char description plus a 4-char label gives span 10..14 in a
        // 15-char string.
        String mTextViewStr = mTextView.getText().toString() + getString(R.string.family_setting);
        SpannableString spanStr = new SpannableString(mTextViewStr.trim() + " ");
        int index = mTextView.getText().toString().length();
        spanStr.setSpan(new FamilySettingSpan(this), index, spanStr.length() - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive taps, and highlight color 0 is
        // transparent, so a tap leaves no highlight.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHighlightColor(0);
        mTextView.setText(spanStr);

    }

    /**
     * Link style for the family-settings label: primary blue with no underline. A tap opens the
     * family settings route.
     */
    public class FamilySettingSpan extends ClickableSpan {

        private Context context;

        public FamilySettingSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            gotoFamilySettingActivity();
        }
    }

    private void gotoFamilySettingActivity() {
        UrlRouter.execute(new RouteBuilder(DevShareEditActivity.this, "family_setting"));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The id check is needed because this single handler serves the add button.
        if (v.getId() == mAddShare.getId()) {
            mPresenter.openAddShareUser();
        }
    }

    @Override
    public void updateShareList(List<SharedUserInfoBean> shareUserBeen) {
        // The diff must be computed while the adapter still holds the old list, so setData comes
        // only after the updates are dispatched.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), shareUserBeen), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setData(shareUserBeen);
        // An empty list hides both the list and its header tip and shows the empty tip instead.
        if (shareUserBeen.size() > 0) {
            showListView();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        setViewGone(mRecyclerView);
        setViewGone(mViewTip);
        setViewVisible(mBackgroundTip);
    }

    private void showListView() {
        setViewVisible(mViewTip);
        setViewGone(mBackgroundTip);
        setViewVisible(mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares shared-user lists for DiffUtil. Rows match by member id, and a matched row counts
     * as unchanged only when both beans serialize to identical fastjson strings, so any differing
     * serialized field makes the row rebind.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        private final List<SharedUserInfoBean> mOldDatas;
        private final List<SharedUserInfoBean> mNewDatas;

        public DiffCallback(List<SharedUserInfoBean> oldDatas, List<SharedUserInfoBean> newDatas) {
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
            return mOldDatas.get(oldItemPosition).getMemeberId() == (mNewDatas.get(newItemPosition).getMemeberId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return JSONObject.toJSONString(mOldDatas.get(oldItemPosition)).equals(JSONObject.toJSONString(mNewDatas.get(newItemPosition)));
        }
    }
}
