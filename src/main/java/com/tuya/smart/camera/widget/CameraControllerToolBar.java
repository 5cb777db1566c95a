/*
 * Holds three text views in a row for recording time, temperature and humidity, all hidden until
 * the page turns them on. startRecordRefresh and stopRecordRefresh open and close a recording, and
 * updateRecordTime fills in its time. For temperature and humidity, one call shows or hides the
 * field and another sets its text.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * The bar under the video: recording time, temperature and humidity.
 */
public class CameraControllerToolBar extends LinearLayout {
    private final TextView mRecordTime;
    private final TextView mTemperature;
    private final TextView mHumidity;
    private ICameraP2P.PLAYMODE mPlayMode = ICameraP2P.PLAYMODE.LIVE;

    public CameraControllerToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecordTime = new TextView(context);
        mTemperature = new TextView(context);
        mHumidity = new TextView(context);
        addView(mRecordTime);
        addView(mTemperature);
        addView(mHumidity);
        mRecordTime.setVisibility(GONE);
        mTemperature.setVisibility(GONE);
        mHumidity.setVisibility(GONE);
    }

    public void setPlayMode(ICameraP2P.PLAYMODE playMode) {
        mPlayMode = playMode;
    }

    public void startRecordRefresh() {
        // Clears any time left from the previous recording before the field becomes visible, so
        // the old value is not shown.
        mRecordTime.setText("");
        mRecordTime.setVisibility(VISIBLE);
    }

    public void stopRecordRefresh() {
        mRecordTime.setVisibility(GONE);
    }

    public void updateRecordTime(String time) {
        // Only sets the text; the field stays hidden unless startRecordRefresh has shown it.
        mRecordTime.setText(time);
    }

    public void isSupportTemperature(boolean support) {
        mTemperature.setVisibility(support ? VISIBLE : GONE);
    }

    public void showTemperature(String temperature) {
        mTemperature.setText(temperature);
    }

    public void isSupportHumidity(boolean support) {
        mHumidity.setVisibility(support ? VISIBLE : GONE);
    }

    public void showHumdity(String humidity) {
        mHumidity.setText(humidity);
    }

    public void showPlayback() {
        // Hides the sensor fields but not the recording time; a later isSupportTemperature or
        // isSupportHumidity call with true shows them again.
        mTemperature.setVisibility(GONE);
        mHumidity.setVisibility(GONE);
    }
}
