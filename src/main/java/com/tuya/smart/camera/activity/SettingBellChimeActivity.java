/*
 * Edits the chime type and run time of a camera on a settings screen, with SettingChimePresenter
 * holding the state and calling back through ISettingChimeView. onCreate builds the presenter
 * before initView and initToolbar, because both wire listeners that call it. onResume runs the
 * presenter's init each time the page comes back to the foreground. Row taps choose a type
 * directly, while the checkboxes report every checked-state change to the presenter's doSomething,
 * including changes made by setMode and resetCheckBoxAndButton. Back and the toolbar arrow both go
 * to setFinal, and the page finishes only when the presenter calls closePage.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.presenter.SettingChimePresenter;
import com.tuya.smart.camera.view.ISettingChimeView;

public class SettingBellChimeActivity extends BaseCameraActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , ISettingChimeView {

    private static final String TAG = "BellChimeActivity";

    private AppCompatCheckBox cbMechanical;
    private AppCompatCheckBox cbDigital;
    private AppCompatCheckBox cbWithout;

    private ImageView ivAdd;
    private ImageView ivMinus;
    private RelativeLayout rlRunTimeSetting;

    private SettingChimePresenter mChimePresenter;
    private TextView tvRunTIme;
    private LinearLayout mLvMachianelLayout;
    private LinearLayout mDiagitalLayout;
    private LinearLayout mWithoutLayout;

    /**
     * Builds the intent but does not start it; the device id travels under the extra_camera_uuid
     * key and the caller launches it.
     */
    public static Intent gotoSettingBellChimeActivity(String devId, Context context) {
        Intent intent = new Intent(context, SettingBellChimeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bell_chime);
        initPresenter();
        initView();
        initToolbar();
    }


    private void initPresenter() {
        mChimePresenter = new SettingChimePresenter(this, mDevId, this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_panel_setting_chime);
        // The up arrow asks the presenter to finish instead of closing the page, the same as
        // onBackPressed.
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChimePresenter.setFinal();
            }
        });
    }

    private void initView() {
        cbMechanical = (AppCompatCheckBox) findViewById(R.id.cb_mechanical);
        cbDigital = (AppCompatCheckBox) findViewById(R.id.cb_digital);
        cbWithout = (AppCompatCheckBox) findViewById(R.id.cb_without);
        rlRunTimeSetting = (RelativeLayout) findViewById(R.id.rl_chime_run_time);
        ivAdd = (ImageView) findViewById(R.id.iv_add_time);
        ivMinus = (ImageView) findViewById(R.id.iv_minus_time);
        tvRunTIme = (TextView) findViewById(R.id.tv_run_time);
        mLvMachianelLayout = (LinearLayout) findViewById(R.id.lv_mechanical);
        mDiagitalLayout = (LinearLayout) findViewById(R.id.lv_digital);
        mWithoutLayout = (LinearLayout) findViewById(R.id.lv_without);


        // Checkboxes get only a checked-change listener, not a click listener, so a direct tap on
        // a box reaches the presenter through doSomething and never through selectType.
        cbMechanical.setOnCheckedChangeListener(this);
        cbDigital.setOnCheckedChangeListener(this);
        cbWithout.setOnCheckedChangeListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        // The rows carry the click handling that selects or clears a type.
        mLvMachianelLayout.setOnClickListener(this);
        mDiagitalLayout.setOnClickListener(this);
        mWithoutLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (R.id.lv_mechanical == v.getId()) {
            // A row click leaves the box untouched, so an unchecked box means pick this type and a
            // checked one means clear the choice to NONE.
            if (!cbMechanical.isChecked()) {
                mChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            }else{
                mChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }

        }else if(R.id.lv_digital == v.getId()) {
            if (!cbDigital.isChecked()) {
                mChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            }else{
                mChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }

        }else if(R.id.lv_without == v.getId()) {
            if (!cbWithout.isChecked()) {
                mChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            }else{
                mChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        }
         else if (R.id.iv_minus_time == v.getId()) {
            // The presenter applies the run-time limits and answers through setRunTime, addEnable
            // and minusEnable.
            mChimePresenter.minusRunTime();
        } else if (R.id.iv_add_time == v.getId()) {
            mChimePresenter.addRunTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling init here rather than in onCreate reloads the presenter's state every time the
        // screen resumes, for example after returning from another page.
        mChimePresenter.init();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mChimePresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setMode(ChimeMode mode) {
        // setChecked notifies the box's OnCheckedChangeListener when the state really changes, so
        // each box flipped here also produces a doSomething call. NONE leaves the boxes alone.
        switch (mode) {
            case NONE:
                break;
            case MECHIANEL:
                cbMechanical.setChecked(true);
                cbMechanical.setTextColor(getResources().getColor(R.color.black_03));
                cbDigital.setChecked(false);
                cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
                cbWithout.setChecked(false);
                cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            case DIGITAL:
                cbDigital.setChecked(true);
                cbDigital.setTextColor(getResources().getColor(R.color.black_03));
                cbMechanical.setChecked(false);
                cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
                cbWithout.setChecked(false);
                cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            case WITHOUT:
                cbWithout.setChecked(true);
                cbWithout.setTextColor(getResources().getColor(R.color.black_03));
                cbMechanical.setChecked(false);
                cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
                cbDigital.setChecked(false);
                cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            default:
                break;

        }
    }

    @Override
    public void resetCheckBoxAndButton() {
        cbDigital.setChecked(false);
        cbMechanical.setChecked(false);
        cbWithout.setChecked(false);
        cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
        cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
        cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
    }


    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Fired for user taps and for programmatic setChecked calls alike; buttonView tells the
        // presenter which box changed.
        mChimePresenter.doSomething(buttonView, isChecked);
    }

    @Override
    public void displayRunTime(boolean isDisplay) {
        if (isDisplay) {
            rlRunTimeSetting.setVisibility(View.VISIBLE);
        } else {
            rlRunTimeSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayFinish(boolean isDisplay) {

    }

    @Override
    public void setRunTime(int time) {
        // Example: time 3 is formatted into ipc_chime_run_time as the string "3".
        tvRunTIme.setText(String.format(getResources().getString(R.string.ipc_chime_run_time), String.valueOf(time)));
    }

    @Override
    public void addEnable(boolean isAddEnable) {
        if (isAddEnable) {
            ivAdd.setImageResource(R.drawable.camera_chime_minutes_add);
        } else {
            ivAdd.setImageResource(R.drawable.camera_chime_add_cannot);
        }
    }

    @Override
    public void minusEnable(boolean isMinusEnable) {
        if (isMinusEnable) {
            ivMinus.setImageResource(R.drawable.camera_chime_minutes_minus);
        } else {
            ivMinus.setImageResource(R.drawable.camera_chime_minus_cannot);
        }

    }


    /**
     * super is not called, so back never finishes the page by itself; the presenter decides and
     * calls closePage.
     */
    @Override
    public void onBackPressed() {
        mChimePresenter.setFinal();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


}
