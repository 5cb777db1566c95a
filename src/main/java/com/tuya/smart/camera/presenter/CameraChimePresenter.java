/*
 * Drives the bell-type selection screen for one device. The constructor builds a CameraChimeModel
 * bound to this presenter's handler, so the model's results come back through handleMessage as
 * codes 101, 102 and 103. init reads the model's state into the view, and user actions (run-time
 * steps, mode choice, final save) are forwarded to the model. The view's +/- buttons, finish
 * control and page closing are driven from the incoming messages. Call init after construction and
 * onDestroy when the screen goes away.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.model.CameraChimeModel;
import com.tuya.smart.camera.view.ISelectedBellTypeView;

public class CameraChimePresenter extends BasePresenter {
    private static final String TAG = "CameraChimePresenter";
    private ISelectedBellTypeView iSelectedBellTypeView;
    private CameraChimeModel cameraChimeModel;


    public CameraChimePresenter(Context context, String devId,ISelectedBellTypeView iSelectedBellTypeView) {
        super(context);
        this.iSelectedBellTypeView = iSelectedBellTypeView;
        cameraChimeModel=new CameraChimeModel(context,mHandler,devId);
    }

    public void init() {
        // Without a camera (unknown device) the camera pages are closing and nothing is read.
        if (!cameraChimeModel.isInitCamera()) {
            return;
        }
        // The model is initialised before any getter is read. The finish control and the run-time
        // row start hidden, and only selectType can show the row again.
        cameraChimeModel.init();
        iSelectedBellTypeView.displayFinish(false);

        iSelectedBellTypeView.displayRunTime(false);

        if(cameraChimeModel.isSupportRunTime()){
            iSelectedBellTypeView.setRunTime(cameraChimeModel.getRunTime());
            // Only one bound button is disabled here. If min equals max the first branch wins, so
            // only minus is turned off.
            if (cameraChimeModel.getRunTime() == cameraChimeModel.getMinRunTime()) {
                iSelectedBellTypeView.minusEnable(false);

            } else if (cameraChimeModel.getRunTime() == cameraChimeModel.getMaxRunTime()) {
                iSelectedBellTypeView.addEnable(false);

            }
        }

    }

    /**
     * The view is not touched here; value and button state are refreshed when message 101 is
     * handled. Example: run time 5 with max 5 gives 6, which is above the bound, so nothing is
     * written.
     */
    public void addRunTime() {
        int cur = cameraChimeModel.getRunTime();
        int newValue = cur + 1;
        if (newValue <= cameraChimeModel.getMaxRunTime()) {
            cameraChimeModel.setRunTime(newValue);
        }
    }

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

    public void selectType(ChimeMode type) {

        if (type == ChimeMode.DIGITAL) {
            if(cameraChimeModel.isSupportRunTime()) {
                iSelectedBellTypeView.displayRunTime(true);
            }
        } else {
            iSelectedBellTypeView.displayRunTime(false);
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
            case 101:
                int cur = cameraChimeModel.getRunTime();
                iSelectedBellTypeView.setRunTime(cur);
                if (cur >= cameraChimeModel.getMaxRunTime()) {
                    iSelectedBellTypeView.addEnable(false);
                    iSelectedBellTypeView.minusEnable(true);
                } else if (cur <= cameraChimeModel.getMinRunTime()) {
                    iSelectedBellTypeView.addEnable(true);
                    iSelectedBellTypeView.minusEnable(false);
                } else {
                    iSelectedBellTypeView.minusEnable(true);
                    iSelectedBellTypeView.addEnable(true);
                }
                break;

            case 102:

                iSelectedBellTypeView.displayFinish(true);

                break;
            case 103:

                // arg1 0 closes the page; any other value leaves it open and shows a failure
                // toast.
                if (msg.arg1 == 0) {
                    iSelectedBellTypeView.closePage();
                } else {
                    iSelectedBellTypeView.showToast(R.string.fail);
                }


                break;
        }

        return super.handleMessage(msg);
    }
}
