/*
 * Shows the manual or smart scenes as a swipeable list, lets the user reorder them or delete one,
 * and hands each change to SceneSortPresenter. The intent extra "type" (0 for manual, any other
 * value for smart) picks the empty-state text and is passed to the presenter. The presenter
 * answers through the ISceneSortView callbacks: updateData fills mDataList, removeSuc drops the
 * bean remembered by the delete dialog, and finishActivity closes the screen. Item moves swap
 * entries in mDataList directly, and the toolbar action submits that order.
 */
package com.tuya.smart.scene.house.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.SceneSortAdapter;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.view.ISceneSortView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneSortPresenter;
import unnamed.SwipeMenuBridge;
import unnamed.SwipeMenuItem;
import unnamed.ToastUtil;

public class SceneSortActivity extends BaseActivity implements ISceneSortView {

    /**
     * Owned list the adapter is refreshed from. updateData replaces its contents rather than the
     * reference, so the move listener and the toolbar action always work on the current list.
     */
    private List<SmartSceneBean> mDataList = new ArrayList<>();
    private SwipeMenuRecyclerView mRecyclerView;
    private SceneSortAdapter mAdapter;
    private View mEmpty;
    private TextView mTv_empty;
    private int mType;
    private SceneSortPresenter mPresenter;
    /**
     * Bean confirmed for deletion, kept until the presenter reports success through removeSuc.
     */
    private SmartSceneBean mRemovedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort_scene);
        initToolbar();
        // initData must run before initPresenter because mType is passed to notifyUpdate. initView
        // must also run first because updateData uses the adapter and views.
        initMenu();
        initView();
        initData();
        initPresenter();
        setListener();
    }

    private void initView() {
        mEmpty = findViewById(R.id.rl_empty);
        mTv_empty = findViewById(R.id.tv_empty);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SceneSortActivity.this));
        mRecyclerView.setLongPressDragEnabled(false); // 关闭长按拖拽。
        mAdapter = new SceneSortAdapter(SceneSortActivity.this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mType = getIntent().getIntExtra("type", 0);
        // Type 0 shows the no-manual text; any other value shows the no-smart text.
        mTv_empty.setText(mType == 0 ? R.string.ty_no_manual : R.string.ty_no_smart);
    }

    private void initPresenter() {
        mPresenter = new SceneSortPresenter(this, SceneSortActivity.this);
        mPresenter.notifyUpdate(mType);
    }


    // 创建菜单：
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Every row, whatever its view type, gets one full-height delete item on the right. No
            // left menu items are added.
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(SceneSortActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red)) // 背景色
                    .setText(R.string.ty_delete) // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width) // 宽度。
                    .setHeight(height); // 高度。
            swipeRightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧边菜单。
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的position。
            if (direction == -1) { // 右侧菜单
                // When getBean returns null for the position, the swipe click does nothing.
                final SmartSceneBean bean = mAdapter.getBean(adapterPosition);
                if (bean != null) {
                    // Every "%s" in the prompt is replaced with the quoted scene name. Only the
                    // third item callback acts: it passes the bean to sortScene and remembers it
                    // so removeSuc can drop it from the list.
                    FamilyDialogUtils.showBottomPopupWindow(SceneSortActivity.this, true,  getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + bean.getName() + "\""),
                            getString(R.string.ty_delete_scene_tips), null, null,
                            getString(R.string.ty_confirm), "",
                            new FamilyDialogUtils.PopWindowListener() {
                                @Override
                                public void onFirstItemClick() {
                                }

                                @Override
                                public void onSecondItemClick() {
                                }

                                @Override
                                public void onThirdItemClick() {
                                    mPresenter.sortScene(bean);
                                    mRemovedBean = bean;
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, getWindow().getDecorView().findViewById(android.R.id.content));
                }
            } else if (direction == 1) { // 左侧菜单
                Toast.makeText(SceneSortActivity.this.getApplicationContext(), "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };


    protected void initMenu() {
        String title = getString(R.string.ty_smart_scene);
        setTitle(title);
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_bind_device_success, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With nothing to sort, the screen just closes; otherwise the current order of
                // mDataList goes to the presenter. Returning true marks the click as handled.
                if (mDataList == null || mDataList.size() == 0)
                    finish();
                else {
                    mPresenter.sortScenes(mDataList);
                }
                return true;
            }
        });
    }

    private void setListener() {
        mRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Swaps the source and target entries in mDataList and tells the adapter the item
                // moved. For positions 2 and 3, the two scenes trade places.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(mDataList, fromPosition, toPosition);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

    }

    @Override
    protected String getPageName() {
        return "SceneSortActivity";
    }

    @Override
    public void updateData(List<SmartSceneBean> manual) {
        // Copies the presenter's list into mDataList, so later swaps do not reorder the caller's
        // list. An empty list hides the RecyclerView and shows the empty view instead.
        mDataList.clear();
        mDataList.addAll(manual);
        Log.i("HHHHH-", "" + manual.size());
        mAdapter.updateData(mDataList);
        if (mDataList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and cleared before super.onDestroy runs.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(int ty_sort_suc) {
        ToastUtil.showToast(this, ty_sort_suc);
    }

    @Override
    public void removeSuc() {
        if (mDataList != null) {
            // Removes by equals. If mRemovedBean is null or absent, the list is unchanged, though
            // the adapter is still refreshed.
            mDataList.remove(mRemovedBean);
            mAdapter.updateData(mDataList);
        }
    }

    @Override
    public void finishActivity() {
        // Closes through the normal back handling, so any back behaviour of BaseActivity applies.
        onBackPressed();
    }
}
