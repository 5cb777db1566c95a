/*
 * Shows MenuBean entries in a list and hands taps to a presenter that the subclass supplies.
 * onCreate sets the layout, toolbar, title and an empty adapter, and only then creates the
 * presenter and calls loadActions. The presenter pushes results back through updateList. Items
 * whose tag is already among the presenter's selected ids ignore taps, and any other item opens
 * the operate list. The presenter is released in onDestroy.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.scene.house.adapter.SceneMenuListAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionListPresenter;

public abstract class ActionListActivity extends BaseActivity implements IFuncListView {

    private SceneMenuListAdapter mAdapter;
    private ListView mFunList;
    private ActionListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_function_list);
        initToolbar();
        initMenu();
        initView();
        // The presenter is created after initView, so mAdapter already exists if loadActions calls
        // updateList synchronously; swapping these steps would hit a null adapter.
        mPresenter = initPresenter();
        mPresenter.loadActions();
    }

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new SceneMenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                List<String> dpsMenu = mPresenter.getSelectedIds();
                MenuBean item = mAdapter.getItem(pos);
                // A null selection excludes nothing. With selected ids ["1"], an item tagged "1"
                // does nothing on tap, while an item tagged "2" opens the operate list.
                if (dpsMenu == null || !(dpsMenu.contains(item.getTag()))) {
                    mPresenter.openOperateList(ActionListActivity.this, item);
                }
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
        // The selected ids are handed to the adapter again each time the data is replaced, so both
        // always come from the same presenter state.
        mAdapter.setDps(mPresenter.getSelectedIds());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Called exactly once in onCreate; the result must be non-null because loadActions is invoked
     * on it right away.
     */
    abstract protected ActionListPresenter initPresenter();
}
