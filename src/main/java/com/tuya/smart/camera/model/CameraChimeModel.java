/*
 * Holds a pending chime choice for one device until it is applied. init copies the camera's
 * current mode and its run time, with limits, when supported. The setters change the pending
 * values and post MSG_UPDATE_BUTTON or MSG_UPDATE_TIME to the handler, and setFinal writes the
 * choice back to the camera. A chime signal event is turned into MSG_FINISH with a success or
 * failure value.
 */
package com.tuya.smart.camera.model;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.syteno.stencil.utils.MessageUtil;

public class CameraChimeModel extends BaseCameraModel implements ICameraChimeModel {

    /**
     * Chime message codes sit at 101 to 103, apart from IPanelModel's 1999 to 2070 codes that go
     * to the same handler.
     */
    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;

    private static final String TAG = "CameraChimeModel";

    /**
     * NONE means nothing has been chosen, and setFinal then writes nothing.
     */
    private ChimeMode selectedModel = ChimeMode.NONE;
    private int runTime = 0;
    /**
     * Defaults stay in place unless init finds run time supported and reads the camera's limits.
     */
    private int maxRunTime = Integer.MAX_VALUE;
    private int minRunTime = 0;

    public CameraChimeModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
    }

    @Override
    public void init() {
        // Exact match on the dp value. An unrecognised value keeps the mode at NONE.
        if (mSyteNoCamera.isSupportChime()) {
            String curMode = (String) mSyteNoCamera.getChimeValue();
            if (ChimeMode.MECHIANEL.getDpValue().equals(curMode)) {
                selectedModel = ChimeMode.MECHIANEL;
            } else if (ChimeMode.DIGITAL.getDpValue().equals(curMode)) {
                selectedModel = ChimeMode.DIGITAL;
            } else if (ChimeMode.WITHOUT.getDpValue().equals(curMode)) {
                selectedModel = ChimeMode.WITHOUT;
            }
        }

        if (mSyteNoCamera.isSupportChimeTime()) {
            maxRunTime = (int) mSyteNoCamera.getChimeMaxRunTime();
            minRunTime = (int) mSyteNoCamera.getChimeMinRunTime();
            runTime = (int) mSyteNoCamera.getChimeTimeValue();
        }
    }

    @Override
    public void setFinal() {
        Log.i(TAG, "model = " + selectedModel + " runtime = " + runTime);

        // Run time is sent only for DIGITAL on cameras that support it. For example, MECHIANEL
        // with runTime 5 writes just the mode.
        if (selectedModel != ChimeMode.NONE) {
            mSyteNoCamera.setChimeValue(selectedModel);
            if (selectedModel == ChimeMode.DIGITAL
                    && mSyteNoCamera.isSupportChimeTime()) {
                mSyteNoCamera.setChimeTimeValue(runTime);
            }
        }
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public boolean isSupportRunTime() {
        return mSyteNoCamera.isSupportChimeTime();
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedModel;
    }

    @Override
    public void setSelectedModel(ChimeMode model) {
        selectedModel = model;
        Log.i(TAG, "model = " + model);
        // NONE is stored but not announced, so the button is not refreshed for it.
        if (model != ChimeMode.NONE) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
        }
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int time) {
        // An equal value posts nothing. Values are not clamped to minRunTime or maxRunTime here.
        if (runTime != time) {
            runTime = time;
            Log.i(TAG, "set runtime = " + time);
            mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Calls super first so that removal and update handling still run for this model.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 maps to 0, which equals ARG1_OPERATE_SUCCESS; any other status maps to
                // 1, which equals ARG1_OPERATE_FAIL.
                if (event.getStatus() == 1)
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_FINISH, 0));
                else
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_FINISH, 1));
                break;
        }
    }
}
