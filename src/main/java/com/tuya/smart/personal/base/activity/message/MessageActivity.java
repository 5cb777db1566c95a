/*
 * Shows the message center as a vertical list and lets the user open a message's action link or
 * media, select and delete messages, and page in more. MessagePresenter fetches and changes the
 * data, then calls back into updateData, addData, upTotalCount and gotoActivity through
 * IMessageView. The adapter reports clicks through its click listener and asks for more rows
 * through loadMoreData. The toolbar switches between a normal menu and a select mode that shows
 * the select-all and delete bar, and menuMode and selectMode hand control to each other from their
 * menu items.
 */
package com.tuya.smart.personal.base.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.bean.MessageMediaBean;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.tuya.smart.personal.base.model.IMessageView;
import com.tuya.smart.personal.base.utils.LoadMoreScrollerListener;
import com.tuya.smart.personal.base.utils.TuyaItemDecoration;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

import unnamed.MessagePresenter;
import unnamed.ToastUtil;

public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageCommonAdapter.LoadMoreListener, IMessageView {

    /**
     * Returned as the page name by getPageName.
     */
    private static final String TAG = "Message2Activity";
    private RecyclerView mRecyclerView;
    private MessageCommonAdapter mAdapter;
    private View mOPView;
    private MessagePresenter mPresenter;
    /**
     * Written only by upTotalCount; a zero clears the toolbar menu.
     */
    private int mTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message2);
        // The order matters: initToolbar must run before the menu methods use mToolBar, initView
        // must run before initAdapter uses mRecyclerView, and initPresenter must run before
        // getData calls mPresenter.
        initTitle();
        initView();
        initMenu();
        initAdapter();
        initPresenter();
        getData();
    }

    private void getData() {
        mPresenter.requestMessages();
        // Clears the global "message_has_new" flag as soon as the request is sent, whatever the
        // result.
        PreferencesGlobalUtil.set("message_has_new", false);
    }

    private void initPresenter() {
        // The activity is passed twice: once as the context and once as the IMessageView that
        // receives the results.
        mPresenter = new MessagePresenter(this, this);
    }

    private void initAdapter() {
        mAdapter = new MessageCommonAdapter(getBaseContext(), new MessageCommonAdapter.OnMessageClickListener() {
            @Override
            public void onActionClick(String pushId, String actionUrl) {
                mPresenter.openActionUrl(actionUrl);
            }

            @Override
            public void onMediaClick(String id, MessageMediaBean messageMediaBean) {
                // Only PIC and VIDEO media pass their content URL on to the presenter; any other
                // type is ignored.
                switch (messageMediaBean.getType()){
                    case PIC:
                        mPresenter.onPicClick(id,messageMediaBean.getContentUrl());
                        break;
                    case VIDEO:
                        mPresenter.onVideoClick(id,messageMediaBean.getContentUrl());
                        break;
                    default:
                        break;
                }
            }

        },this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecyclerWithoutFixed(mRecyclerView);


        LoadMoreScrollerListener loadMoreScrollerListener = new LoadMoreScrollerListener(mRecyclerView);
        mRecyclerView.addOnScrollListener(loadMoreScrollerListener);

        mRecyclerView.addItemDecoration(new TuyaItemDecoration(mRecyclerView, layoutManager, mAdapter));

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_message);
        // The operation bar holds the select-all and delete buttons and is visible only in select
        // mode.
        mOPView=findViewById(R.id.fl_operation);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Returns to the normal mode: it clears the menu, closes select mode, hides the bar and
     * installs the message-center menu, where tapping any item enters select mode. The null checks
     * allow it to be called before the toolbar or adapter exists.
     */
    private void menuMode() {
        Menu menu=null;
        if (mToolBar!=null){
            menu=mToolBar.getMenu();
        }
        if (menu != null) {
            menu.clear();
        }
        if (mAdapter!=null){
            mAdapter.closeSelectMode();
        }
        setViewGone(mOPView);
        setMenu(R.menu.personal_msg_center, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectMode();
                return false;
            }
        });
    }

    /**
     * Unlike menuMode, this dereferences mToolBar directly, so it is only reached from the menu
     * that menuMode installs.
     */
    private void selectMode() {
        Menu menu=mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
        }
        mAdapter.openSelectMode();
        setViewVisible(mOPView);
        setMenu(R.menu.menu_cancel, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cancel clears the selection first, then menuMode leaves select mode.
                mAdapter.clearSelectedStatus();
                menuMode();
                return false;
            }
        });
    }

    /**
     * Clears the menu without installing a new one, so a list with no messages offers no select
     * option.
     */
    private void setMenuNull() {
        Menu menu=mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
        }
    }


    private void initTitle() {
        initToolbar();
        setTitle(R.string.message_center);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    public void updateData(List<IDisplayableItem> messageBeans) {
        // Replaces the whole list; a non-empty result calls menuMode, which also takes the user
        // out of any select mode.
        mAdapter.updateData(messageBeans);
        //如果没有数据，显示空白页
        if (messageBeans == null || messageBeans.size() == 0) {
            setViewVisible(findViewById(R.id.iv_message_none));
        } else {
            setViewGone(findViewById(R.id.iv_message_none));
            menuMode();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<IDisplayableItem> messageBeans) {
        mAdapter.addData(messageBeans);
        //如果没有数据，显示空白页
        if (messageBeans == null || messageBeans.size() == 0) {
            if (mAdapter.getItemCount() == 0) {
                setViewVisible(findViewById(R.id.iv_message_none));
            } else {
                setViewGone(findViewById(R.id.iv_message_none));
            }
        } else {
            setViewGone(findViewById(R.id.iv_message_none));
            menuMode();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            mAdapter.setAllSelectedStatus();
        } else if (id == R.id.tv_delete) {
            // The ids are read before menuMode leaves select mode.
            List<String> ids = mAdapter.getSelectIds();
            if (ids.size() > 0) {
                menuMode();
                mPresenter.deleteMessages(ids);
            } else {
                // An empty selection shows a toast and deletes nothing.
                ToastUtil.showToast(this, R.string.info_unselected);
            }
        }
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void upTotalCount(int totalcCount) {
        mTotalCount = totalcCount;
        if (mTotalCount == 0) {
            setMenuNull();
        }
    }

    @Override
    public void loadMoreData() {
        // Marks the adapter as loading before asking for the next batch; the presenter then
        // answers through updateData or addData.
        mAdapter.setLoading(true);
        mPresenter.requestMessages();
    }
}
