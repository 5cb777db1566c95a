/*
 * Lets the user set a time of day and a weekday repeat pattern for a timer condition.
 * TimerConditionPresenter, built last in onCreate, handles saving and the day picker. The
 * IConditionTimerView callbacks updateTimeMode and setRepeatShowTime set the hour range, initial
 * time and repeat label. getHour, getMinute and getMeridiem read the selection back. The next menu
 * item saves and closes. The repeat row opens the day picker through the presenter, and its result
 * returns through onActivityResult. In 12-hour mode, hours are shown with an AM/PM picker, and
 * getHour converts them back to 0 to 23.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.view.IConditionTimerView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.TimerConditionPresenter;
import unnamed.AccountUtil;

/**
 * Description : 定时设置
 */
public class ConditionTimerActivity extends BaseActivity implements View.OnClickListener, IConditionTimerView {

    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_HOUR_12 = 1;
    private static final int MAX_HOUR_12 = 12;
    /**
     * Default hour applied before the given time. 8 lies inside both the 12-hour and the 24-hour
     * ranges.
     */
    private static final int NORMAL_HOUR = 8;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int NORMAL_MINUTE = 0;

    private NumberPicker mNp_meridiem;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private RelativeLayout mRl_add_alarm_repeat;
    private TextView mTv_add_alarm_repeat_setting;

    private TimerConditionPresenter mConditionTimerPresenter;

    private TimeMode mTimeMode;

    @Override
    protected String getPageName() {
        return ConditionTimerActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initPresenter();
    }

    private void initMenu() {
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // saveCondition runs before finish(), and returning true consumes the menu click.
                mConditionTimerPresenter.saveCondition();
                finish();
                return true;
            }
        });
    }

    private void initView() {
        mRl_add_alarm_repeat = (RelativeLayout) findViewById(R.id.rl_add_alarm_repeat);
        mTv_add_alarm_repeat_setting = (TextView) findViewById(R.id.tv_add_alarm_repeat_setting);

        mNp_meridiem = (NumberPicker) findViewById(R.id.np_meridiem);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
    }

    private void initPresenter() {
        mConditionTimerPresenter = new TimerConditionPresenter(this,this);
    }

    private void initData() {
        /** 上下午 */
        mNp_meridiem.setMaxValue(1);
        // The meridiem picker holds 0 for AM and 1 for PM, shown with the localized labels. Direct
        // input is disabled.
        mNp_meridiem.setMinValue(0);
        mNp_meridiem.setValue(0);
        mNp_meridiem.disableInput();
        mNp_meridiem.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value == 0 ? getString(R.string.timer_am) : getString(R.string.timer_pm);
            }
        });

        mRl_add_alarm_repeat.setOnClickListener(this);
    }

    @Override
    public void updateTimeMode(TimeMode mode, boolean isAdd, String time) {
        mTimeMode = mode;
        if (mTimeMode == TimeMode.MODE_24) {
            mNp_hour.setMaxValue(MAX_HOUR_24);
            mNp_hour.setMinValue(MIN_HOUR_24);
        } else {
            mNp_hour.setMaxValue(MAX_HOUR_12);
            mNp_hour.setMinValue(MIN_HOUR_12);
        }
        // The range is set before the value, so the default 8 falls inside it. setNumberPicker
        // then overwrites both hour and minute with the given time.
        mNp_hour.setValue(NORMAL_HOUR);
        mNp_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        mNp_minute.setMinValue(MIN_MINUTE);
        mNp_minute.setMaxValue(MAX_MINUTE);
        mNp_minute.setValue(NORMAL_MINUTE);
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);

            }
        });

        // time must have at least two colon-separated numeric parts, such as "7:30". A null
        // string, a missing part or non-numeric text throws here.
        setNumberPicker(time);
    }

    @Override
    public String setRepeatShowTime(String mode) {
        // mode is a seven-character string of 0 and 1 flags, one per day. The four patterns below
        // get fixed labels, and any other string is formatted by AccountUtil.formatRepeatDays.
        if (TextUtils.equals(mode, "0111110")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekday);
        } else if (TextUtils.equals(mode, "1000001")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekend);
        } else if (TextUtils.equals(mode, "1111111")) {
            mTv_add_alarm_repeat_setting.setText(R.string.everyday);
        } else if (TextUtils.equals(mode, "0000000")) {
            mTv_add_alarm_repeat_setting.setText(R.string.clock_timer_once);
        } else {
            mTv_add_alarm_repeat_setting.setText(AccountUtil.formatRepeatDays(this, mode));
        }
        // Returns the label text actually shown, so the caller gets the same wording.
        return mTv_add_alarm_repeat_setting.getText().toString();
    }

    private void setNumberPicker(String time) {
        String[] parts = time.split(":");
        mNp_minute.setValue(Integer.parseInt(parts[1]));
        int hour = Integer.parseInt(parts[0]);
        // Converts the 24-hour value for the 12-hour picker. For example, 13 becomes 1 PM, 12
        // stays 12 PM, 0 becomes 12 AM and 9 stays 9 AM.
        if (mTimeMode == TimeMode.MODE_12) {
            mNp_meridiem.setVisibility(View.VISIBLE);
            if (hour >= 12) {
                if (hour == 12) {
                    hour = 12;
                } else {
                    hour -= 12;
                }
                mNp_meridiem.setValue(1);
            } else {
                if (hour == 0) {
                    hour = 12;
                }
                mNp_meridiem.setValue(0);
            }
        } else {
            // In 24-hour mode the meridiem picker is hidden and the hour is used unchanged.
            mNp_meridiem.setVisibility(View.GONE);
        }
        mNp_hour.setValue(hour);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add_alarm_repeat) {
            mConditionTimerPresenter.gotoDayOptions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the presenter with its request and result codes,
        // without filtering here.
        mConditionTimerPresenter.handleDayResult(requestCode, resultCode, data);
    }

    @Override
    public int getHour() {
        int hour = mNp_hour.getValue();
        // Reverses setNumberPicker. For example, 12 PM stays 12, 1 PM becomes 13, 12 AM becomes 0,
        // and other AM hours are unchanged.
        if (mTimeMode == TimeMode.MODE_12) {
            if (mNp_meridiem.getValue() == 1) {
                if (hour == 12) {
                    hour = 12;
                } else {
                    hour += 12;
                }
            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }
        return hour;
    }

    @Override
    public int getMinute() {
        return mNp_minute.getValue();
    }

    @Override
    public String getMeridiem() {
        // Still returns a label in 24-hour mode. There the hidden picker keeps its last value,
        // which is 0 (AM) unless 12-hour mode set it earlier.
        return mNp_meridiem.getValue() == 0 ? getString(R.string.timer_am) : getString(R.string.timer_pm);
    }
}
