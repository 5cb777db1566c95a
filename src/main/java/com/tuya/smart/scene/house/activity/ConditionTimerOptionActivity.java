/*
 * Shows a list of weekdays to toggle for a timer's repeat pattern. The pattern comes from the
 * "extra_choose_day_mode" extra, falling back to "0000000" when that extra is missing or empty.
 * The resolved pattern goes both to WeekRepeatPresenter and to TimerOptionAdapter, and each tapped
 * row toggles its day through the presenter. initPresenter must run before initData, because
 * initData uses mPresenter and the resolved mItemOption.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.TimerOptionAdapter;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.WeekRepeatPresenter;

public class ConditionTimerOptionActivity extends BaseActivity {

    private static final String TAG = ConditionTimerOptionActivity.class.getSimpleName();
    private ListView mLv_choose_clock_day;
    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";

    private WeekRepeatPresenter mPresenter;
    private String mItemOption = "0000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        initPresenter();
        initData();
    }

    private void initView() {
        mLv_choose_clock_day = (ListView) findViewById(R.id.lv_choose_clock_day);
    }

    private void initPresenter() {
        mPresenter = new WeekRepeatPresenter(this);

        boolean isValid = !TextUtils.isEmpty(getIntent().getStringExtra("extra_choose_day_mode"));
        if (isValid) {
            mItemOption = getIntent().getStringExtra("extra_choose_day_mode");
        }

        mPresenter.setRepeatMode(mItemOption);
    }

    private void initData() {

        setTitle(R.string.repeat);

        TimerOptionAdapter timerOptionAdapter = new TimerOptionAdapter(this, mItemOption);
        mLv_choose_clock_day.setAdapter(timerOptionAdapter);

        mPresenter.bindOptions(timerOptionAdapter);

        mLv_choose_clock_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.toggleDay(view, position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press first confirms the chosen days, then releases the presenter, and only then
        // lets the default back handling finish the screen.
        mPresenter.confirmDays();
        mPresenter.onDestroy();
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
