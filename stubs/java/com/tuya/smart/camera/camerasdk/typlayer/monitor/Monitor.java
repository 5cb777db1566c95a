// Stand-in for the camera SDK's video surface (a native renderer): a plain view that shows the
// number of the last frame the player got.
package com.tuya.smart.camera.camerasdk.typlayer.monitor;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;

public class Monitor extends TextView {
    private OnCameraGestureListener mListener;
    private int mFrame;

    public Monitor(Context context) {
        super(context);
    }

    public void showFrame(int frame) {
        mFrame = frame;
        setText("frame " + frame);
    }

    public int getFrame() {
        return mFrame;
    }

    public void setOnCameraGestureListener(OnCameraGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onActionUp();
        }
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
