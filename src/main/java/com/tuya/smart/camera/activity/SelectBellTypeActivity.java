/*
 * Shows a chime-type picker for a camera device and forwards every choice to a
 * CameraChimePresenter, which drives the screen back through the ISelectedBellTypeView callbacks.
 * onCreate sets the theme, inflates the layout and binds views in initView. Only then does it
 * build the presenter in init, because init registers listeners on those views. A tap on a
 * checkbox or its row either selects MECHIANEL, DIGITAL or WITHOUT or, when that option was
 * already on, sends NONE and clears every box. The plus, minus and finish controls only call the
 * presenter, which answers with setRunTime, addEnable, minusEnable, displayRunTime, displayFinish
 * and closePage.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.presenter.CameraChimePresenter;
import com.tuya.smart.camera.view.ISelectedBellTypeView;
import com.syteno.stencil.utils.ActivityUtils;

public class SelectBellTypeActivity extends BaseCameraActivity implements View.OnClickListener, ISelectedBellTypeView {

    private static final String TAG = "SelectBellTypeActivity";
    /**
     * The three chime options; setMode keeps at most one of them checked and marks the checked one
     * with the black_03 text color.
     */
    private AppCompatCheckBox cbMechanical;
    private AppCompatCheckBox cbDigital;
    private AppCompatCheckBox cbWithout;
    private Button btFinish;
    private ImageView ivAdd;
    private ImageView ivMinus;
    /**
     * Row holding the run-time controls, shown or hidden only through displayRunTime.
     */
    private RelativeLayout rlRunTimeSetting;
    private CameraChimePresenter cameraChimePresenter;
    private TextView tvRunTIme;
    /**
     * Rows around each checkbox; a tap on a row is handled like a tap on its box, but the row does
     * not toggle the box itself, which is why onClick tests the two cases the opposite way round.
     */
    private LinearLayout mLvMachianelLayout;
    private LinearLayout mDiagitalLayout;
    private LinearLayout mWithoutLayout;


    /**
     * Starts the picker for a result, so the caller's requestCode comes back in its
     * onActivityResult; the device id is passed under the extra_camera_uuid key and the remaining
     * two arguments go to ActivityUtils unchanged.
     */
    public static void gotoSelectBellTypeActivity(String deviceId, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectBellTypeActivity.class);
        intent.putExtra("extra_camera_uuid", deviceId);
        ActivityUtils.startActivityForResult(
                activity,
                intent,
                requestCode,
                3, false);
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before the layout is inflated, so the
        // inflated views pick it up.
        setTheme(R.style.chimeTransparent);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camera_activity_select_bell, null);
        setContentView(view);
        initView();
        init();
    }

    private void initView() {
        cbMechanical = (AppCompatCheckBox) findViewById(R.id.cb_mechanical);
        cbDigital = (AppCompatCheckBox) findViewById(R.id.cb_digital);
        cbWithout = (AppCompatCheckBox) findViewById(R.id.cb_without);
        btFinish = (Button) findViewById(R.id.bt_chime_finish);
        ivAdd = (ImageView) findViewById(R.id.iv_add_time);
        ivMinus = (ImageView) findViewById(R.id.iv_minus_time);
        rlRunTimeSetting = (RelativeLayout) findViewById(R.id.rl_chime_run_time);
        tvRunTIme = (TextView) findViewById(R.id.tv_run_time);
        mLvMachianelLayout = (LinearLayout) findViewById(R.id.machanical_layout);
        mDiagitalLayout = (LinearLayout) findViewById(R.id.digital_layout);
        mWithoutLayout = (LinearLayout) findViewById(R.id.without_layout);


    }

    private void init() {
        // The presenter gets this activity as its view, so any callback it makes from init lands
        // on widgets that initView has already bound.
        cameraChimePresenter = new CameraChimePresenter(this, mDevId, this);
        cameraChimePresenter.init();
        cbMechanical.setOnClickListener(this);
        cbDigital.setOnClickListener(this);
        cbWithout.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        btFinish.setOnClickListener(this);
        mLvMachianelLayout.setOnClickListener(this);
        mDiagitalLayout.setOnClickListener(this);
        mWithoutLayout.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // A checkbox has already toggled itself when its click listener runs, so isChecked is the
        // new state: checked means the user just picked it, unchecked means the user turned it
        // off.
        if (R.id.cb_mechanical == v.getId()) {
            if (cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }

        } else if (R.id.machanical_layout == v.getId()) {
            // A row click does not toggle the box, so the test is inverted: an unchecked box means
            // pick this type, a checked one means clear the choice to NONE.
            if (!cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }

        } else if (R.id.digital_layout == v.getId()) {
            if (!cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }

        } else if (R.id.without_layout == v.getId()) {
            if (!cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }

        } else if (R.id.cb_digital == v.getId()) {
            if (cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }


        } else if (R.id.cb_without == v.getId() || R.id.without_layout == v.getId()) {
            if (cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.iv_minus_time == v.getId()) {
            // Run-time limits live in the presenter; it reports back through setRunTime, addEnable
            // and minusEnable.
            cameraChimePresenter.minusRunTime();
        } else if (R.id.iv_add_time == v.getId()) {
            cameraChimePresenter.addRunTime();
        } else if (R.id.bt_chime_finish == v.getId()) {
            // The activity does not finish itself here; closePage is the view callback that ends
            // this screen.
            cameraChimePresenter.setFinal();
        }
    }


    @Override
    public void setMode(ChimeMode mode) {
        // Selecting one type unchecks the other two and greys their text. NONE changes nothing
        // here; clearing is done by resetCheckBoxAndButton instead.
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
        btFinish.setVisibility(View.GONE);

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
        if (isDisplay) {
            btFinish.setVisibility(View.VISIBLE);
        } else {
            btFinish.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRunTime(int time) {
        // Example: time 5 is passed as the string "5" into the ipc_chime_run_time format string.
        tvRunTIme.setText(String.format(getResources().getString(R.string.ipc_chime_run_time), String.valueOf(time)));
    }

    @Override
    public void addEnable(boolean isAddEnable) {
        if (isAddEnable) {
            // Only the icon changes; the image keeps its click listener, so taps still reach
            // addRunTime and minusRunTime whichever icon is shown.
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

    @Override
    public void closePage() {
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        cameraChimePresenter.onDestroy();
        super.onDestroy();
    }
}
