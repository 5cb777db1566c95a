/*
 * Builds four direction labels. Each label has a touch listener that turns a finger going down
 * into one direction call, and lifting or cancelling into a stop call, on the registered listener.
 * No calls go out until setOnPTZTouchListener supplies a listener.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pan/tilt pad: holding a direction moves the camera, lifting the finger stops it.
 */
public class PTZControlView extends LinearLayout {
    private OnPTZTouchLisenter mListener;

    public interface OnPTZTouchLisenter {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDirection(context, "Up");
        addDirection(context, "Down");
        addDirection(context, "Left");
        addDirection(context, "Right");
    }

    private void addDirection(Context context, final String name) {
        TextView view = new TextView(context);
        view.setText(name);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed even with no listener, so they do not reach views behind
                // the pad.
                if (mListener == null) {
                    return true;
                }
                // Only the down event starts a move; move events in between send nothing, so each
                // press sends its direction once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ("Up".equals(name)) {
                        mListener.onUp();
                    } else if ("Down".equals(name)) {
                        mListener.onDown();
                    } else if ("Left".equals(name)) {
                        mListener.onLeft();
                    } else {
                        mListener.onRight();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancel, as when a parent takes over the gesture, also sends the stop call,
                    // so the move does not go on after the gesture ends.
                    mListener.onTouchEventUp();
                }
                // Returning true claims the gesture, which Android needs in order to deliver the
                // later up or cancel event here.
                return true;
            }
        });
        addView(view);
    }

    public void setOnPTZTouchListener(OnPTZTouchLisenter listener) {
        mListener = listener;
    }
}
