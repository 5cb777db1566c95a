// Stand-in for the TUTK library's video view (not to be had): a plain view that passes taps and
// gestures on.
package com.tuya.tutk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tutk.IOTC.MonitorClickListener;
import com.tuya.tutk.listener.MonitorGestureListener;

public class TutkMoniterVideoView extends View {
    private MonitorClickListener mClickListener;
    private GestureDetector mGestureDetector;
    private MonitorGestureListener mGestureListener;

    public TutkMoniterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        mClickListener = listener;
    }

    public void setOnGestureListener(GestureDetector detector) {
        mGestureDetector = detector;
    }

    public void setOnMonitorGestureListener(MonitorGestureListener listener) {
        mGestureListener = listener;
    }

    /** 1: one finger, 2: pinching */
    public int getmPinchedMode() {
        return 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mGestureListener != null) {
                mGestureListener.onActionUp();
            }
            if (mClickListener != null) {
                mClickListener.OnClick();
            }
        }
        return true;
    }
}
