/*
 * Drives the chime settings screen for one device. init copies the model's mode and run time into
 * the view, and the +/- and save actions go to a CameraChimeModel bound to this presenter's
 * handler. handleMessage turns codes 101 and 103 from that handler into view updates. doSomething
 * turns a checked mode checkbox into a mode choice by matching the button id. init must run after
 * construction, and onDestroy releases the model.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.CompoundButton;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.model.CameraChimeModel;
import com.tuya.smart.camera.view.ISettingChimeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingChimePresenter extends BasePresenter {
    private static final String TAG = "SettingChimePresenter";
    private ISettingChimeView iSettingChimeView;
    private CameraChimeModel cameraChimeModel;

    public SettingChimePresenter(Context context, String devId, ISettingChimeView iSettingChimeView) {
        super(context);
        this.iSettingChimeView = iSettingChimeView;
        cameraChimeModel = new CameraChimeModel(context, mHandler, devId);
    }

    public void init() {
        // Without a camera (unknown device) the camera pages are closing and nothing is read.
        if (!cameraChimeModel.isInitCamera()) {
            return;
        }
        cameraChimeModel.init();
        // The mode is shown even when run time is unsupported; the run-time value itself is pushed
        // only when the model supports it.
        iSettingChimeView.setMode(cameraChimeModel.getSelectedModel());
        if (cameraChimeModel.isSupportRunTime()) {
            iSettingChimeView.setRunTime(cameraChimeModel.getRunTime());
        }
        // This bound check runs whether or not run time is supported, and only one button is
        // disabled. With min equal to max, only minus is turned off.
        if (cameraChimeModel.getRunTime() == cameraChimeModel.getMinRunTime()) {
            iSettingChimeView.minusEnable(false);

        } else if (cameraChimeModel.getRunTime() == cameraChimeModel.getMaxRunTime()) {
            iSettingChimeView.addEnable(false);

        }
    }

    public void addRunTime() {
        int cur = cameraChimeModel.getRunTime();
        int newValue = cur + 1;
        if (newValue <= cameraChimeModel.getMaxRunTime()) {
            cameraChimeModel.setRunTime(newValue);
        }
    }

    /**
     * Steps down by one and drops the step if it would fall below min. For example, run time 1
     * with min 1 gives 0, so nothing changes; the view waits for message 101.
     */
    public void minusRunTime() {
        int cur = cameraChimeModel.getRunTime();
        int newValue = cur - 1;
        if (newValue >= cameraChimeModel.getMinRunTime()) {
            cameraChimeModel.setRunTime(newValue);
        }

    }

    public void setFinal() {
        cameraChimeModel.setFinal();
    }

    /**
     * The view is updated before the model is told. The run-time row appears only for DIGITAL on a
     * model that supports it, and every other mode hides it.
     */
    public void selectType(ChimeMode type) {

        if (type == ChimeMode.DIGITAL) {
            if (cameraChimeModel.isSupportRunTime()) {
                iSettingChimeView.displayRunTime(true);
            }
        } else {
            iSettingChimeView.displayRunTime(false);
        }
        cameraChimeModel.setSelectedModel(type);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraChimeModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The value is re-read from the model rather than taken from the message. Max is
            // tested first, so when min equals max the add button is disabled and minus stays
            // enabled.
            case 101:
                int cur = cameraChimeModel.getRunTime();
                iSettingChimeView.setRunTime(cur);
                if (cur >= cameraChimeModel.getMaxRunTime()) {
                    iSettingChimeView.addEnable(false);
                    iSettingChimeView.minusEnable(true);
                } else if (cur <= cameraChimeModel.getMinRunTime()) {
                    iSettingChimeView.addEnable(true);
                    iSettingChimeView.minusEnable(false);
                } else {
                    iSettingChimeView.minusEnable(true);
                    iSettingChimeView.addEnable(true);
                }
                break;

            case 103:

                // arg1 0 closes the page; any other value keeps it open and shows the failure
                // toast.
                if (msg.arg1 == 0) {
                    iSettingChimeView.closePage();
                } else {
                    iSettingChimeView.showToast(R.string.fail);
                }


                break;
        }

        return super.handleMessage(msg);
    }
    /**
     * 选中时通过Observable发出该按钮，并根据按钮id切换门铃模式。
     *
     * @param buttonView
     */
    public void doSomething(final CompoundButton buttonView , boolean isChecked) {
        // Unchecking is ignored, so a mode changes only when a box becomes checked.
        if (isChecked) {
            // The source emits the button once on subscribe and never completes. With no scheduler
            // set, onNext runs at once on the calling thread.
            Observable.create(new ObservableOnSubscribe<CompoundButton>() {
                @Override
                public void subscribe(ObservableEmitter<CompoundButton> e) throws Exception {
                    e.onNext(buttonView);

                }
            }).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d(TAG,"开始采用subscribe连接");
                }

                @Override
                public void onNext(Object s) {
                    Log.d(TAG,"对Next事件作出响应"+ s);
                    CompoundButton btn =(CompoundButton) s;
                    // Each of the three button ids maps to a mode, and both selectType and setMode
                    // are called so the model and the view both receive it.
                    if (btn.getId() == R.id.cb_mechanical) {
                        selectType(ChimeMode.MECHIANEL);
                        iSettingChimeView.setMode(ChimeMode.MECHIANEL);
                    } else if (btn.getId() == R.id.cb_digital) {
                        selectType(ChimeMode.DIGITAL);

                        iSettingChimeView.setMode(ChimeMode.DIGITAL);
                    } else if (btn.getId() == R.id.cb_without) {
                        selectType(ChimeMode.WITHOUT);
                        iSettingChimeView.setMode(ChimeMode.WITHOUT);
                    } else{
                        // An id that matches none of the three boxes selects no mode and resets
                        // the view's boxes and button.
                        iSettingChimeView.resetCheckBoxAndButton();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG,"对Error事件作出响应");

                }

                @Override
                public void onComplete() {
                    Log.d(TAG,"对Complete事件作出响应");
                }
            });

        }
    }


}
