/*
 * Shows MenuBean entries in a list and forwards every tapped item to the presenter's
 * openOperateList. onCreate inflates getLayoutId, sets the toolbar and title, and builds an empty
 * adapter. It then creates the presenter from the subclass hook and calls loadData. Results come
 * back through updateList, which replaces the adapter's data. Subclasses can swap the layout or
 * extend initView, and the presenter is released in onDestroy.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.ConditionListPresenter;

public abstract class DevConditionListActivity extends BaseActivity implements IFuncListView {
    private MenuListAdapter mAdapter;
    private ListView mFunList;
    private ConditionListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initMenu();
        initView();
        // Created after initView, so the adapter exists if loadData calls updateList
        // synchronously.
        mPresenter = initPresenter();
        mPresenter.loadData();
    }

    /**
     * Overriding layouts must still contain lv_func_list, because initView looks it up and casts
     * it to ListView.
     */
    protected int getLayoutId() {
        return R.layout.scene_activity_function_list;
    }

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new MenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Unlike ActionListActivity, no item is filtered here; every tap reaches the
                // presenter.
                mPresenter.openOperateList(DevConditionListActivity.this, mAdapter.getItem(pos));
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateList(ArrayList<MenuBean> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    abstract protected ConditionListPresenter initPresenter();
}
