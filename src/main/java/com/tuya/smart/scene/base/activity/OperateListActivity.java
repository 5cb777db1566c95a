/*
 * Edits one dp value of a scene action. onCreate builds the toolbar, the Next menu and the views,
 * and only then the presenter, which drives the page back through the IOperateListView methods.
 * showChooseList fills the list of values, while showNumPicker with setNumPikerDefaultValue sets
 * up the picker. getChoose gives back either the picker's value or the chosen row's key.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.OperateAdapter;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;

/**
 * Sets the value of one dp of a device action: a list of values (a tap chooses and closes the
 * page) or, for a value dp, a number picker confirmed with "Next". The picker shows step indexes,
 * which getShowValue maps back to values.
 */
public class OperateListActivity extends BaseActivity implements IOperateListView {

    protected OperateListPresenter mPresenter;
    protected RecyclerView mOperateList;
    protected OperateAdapter mAdapter;
    protected NumberPicker mNumberPicker;
    /**
     * Bounds and step set by showNumPicker; the picker itself holds only indexes from 0 to (max -
     * min) / step.
     */
    protected int mNumberMinValue;
    protected int mNumberMaxValue;
    /**
     * Starts at 1 so the index maths has a non-zero step before showNumPicker sets the real one.
     */
    protected int mNumberStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate_list);
        // initToolbar runs before initMenu, which puts the Next item on that toolbar.
        initToolbar();
        initMenu();
        initView();
        // The presenter is made last because it may call showChooseList or showNumPicker at once,
        // and these need mAdapter and mNumberPicker from initView.
        initPresenter();
    }

    protected void initPresenter() {
        mPresenter = new OperateListPresenter(this, this);
        // in add mode the view is filled once the device's dps arrive
        if (!mPresenter.isAddMode()) {
            mPresenter.refreshOperateView();
        }
    }

    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The value is confirmed first and RESULT_OK set next, and only then does the page
                // close, so the opener gets a result for a value already saved.
                saveOperation();
                next_finish();
                finish();
                return true;
            }
        });
    }

    protected void initView() {
        mOperateList = (RecyclerView) findViewById(R.id.rv_operate_list);
        mOperateList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; showChooseList fills it.
        mAdapter = new OperateAdapter(this, new ArrayList<OperateBean>());
        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean paramBean) {
                // The presenter decides what a tap does with the row.
                mPresenter.onItemChosen(paramBean);
            }
        });
        mOperateList.setAdapter(mAdapter);
        mNumberPicker = (NumberPicker) findViewById(R.id.np_condition_integer_choose);
    }

    /**
     * Confirms the value shown (the picker's, or the row chosen).
     */
    protected void saveOperation() {
        mPresenter.confirmChoice();
    }

    /**
     * The value is set: the page reports it done to the page that opened it.
     */
    protected void next_finish() {
        setResult(RESULT_OK);
    }

    protected int getShowValue(int index) {
        // With min 10 and step 5, index 0 shows 10 and index 3 shows 25.
        return mNumberMinValue + index * mNumberStep;
    }

    protected Object getChooseKey() {
        OperateBean bean = mAdapter.getChooseBean();
        // Null when no row is chosen yet.
        return bean == null ? null : bean.getKey();
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // The first row gets location mode 0 and every other row gets 1, which marks the top
            // row apart from the rest.
            list.get(i).setLocationMode(i == 0 ? 0 : 1);
        }
        mAdapter.updateData(list);
    }

    @Override
    public void showNumPicker(int numberMax, int numberMin, int numberStep) {
        mNumberMinValue = numberMin;
        mNumberMaxValue = numberMax;
        mNumberStep = numberStep;
        // The value list is hidden and the picker block shown in its place.
        setViewGone(mOperateList);
        setViewVisible(findViewById(R.id.rl_condition_number_picker));
        mNumberPicker.setMinValue(0);
        // For example, max 100, min 10 and step 5 give indexes 0 to 18. Integer division drops any
        // remainder, so max 102 still tops out at index 18, which shows 100.
        mNumberPicker.setMaxValue((numberMax - numberMin) / numberStep);
        mNumberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each index is shown as its value followed by the presenter's unit.
                return getShowValue(value) + mPresenter.getUnit();
            }
        });
    }

    @Override
    public void setNumPikerDefaultValue(int defaultValue) {
        // Maps a value to an index, the reverse of getShowValue. With min 10 and step 5, 27 gives
        // index 3 (shown as 25), and any value below min gives index 0.
        mNumberPicker.setValue(defaultValue >= mNumberMinValue ? (defaultValue - mNumberMinValue) / mNumberStep : 0);
    }

    @Override
    public Object getChoose(boolean isValueType) {
        // A value dp answers with the picker's value; any other dp answers with the chosen row's
        // key, or null when no row is chosen.
        return isValueType ? getShowValue(mNumberPicker.getValue()) : getChooseKey();
    }

    /**
     * An action has no operator: the value is always set.
     */
    @Override
    public void showOperateList(List<String> operators) {
    }

    @Override
    public void setOperatePickerDefaultValue(int defaultValue) {
    }

    @Override
    public int getOperater() {
        // No operator is picked on this page, so 0 is always reported.
        return 0;
    }

    @Override
    public void showLocation() {
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {
    }

    @Override
    public void setLocationCityName(String cityName) {
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    /**
     * A list of values is set by a tap, so the page needs no "Next".
     */
    @Override
    public void hideFinishMenu() {
        // Clearing the whole toolbar menu removes the Next item.
        getToolBar().getMenu().clear();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // mPresenter is still null if the page is destroyed before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
