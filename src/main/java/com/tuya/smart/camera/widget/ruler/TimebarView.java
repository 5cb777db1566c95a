/*
 * Holds the day's recorded time pieces and the current play time, and stores the mode and
 * listeners a ruler takes. It draws only its text, the count of pieces it holds; callers repaint
 * it through invalidate.
 */
package com.tuya.smart.camera.widget.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback time ruler: the day's recorded slices and the time being played.
 */
public class TimebarView extends TextView {
    private final List<TimePieceBean> mClips = new ArrayList<>();
    private long mCurrentTime;
    private int mMode;
    private OnBarMoveListener mMoveListener;
    private OnBarScaledListener mScaledListener;

    public interface OnBarMoveListener {
        void onBarMove(long startTime, long endTime, long currentTime);

        void OnBarMoveFinish(long startTime, long endTime, long currentTime);

        void onBarActionDown();
    }

    public interface OnBarScaledListener {
        void onBarScaled(long procedureStartTime, long procedureEndTime, long selectedTime);

        void onBarScaleFinish(long procedureStartTime, long procedureEndTime, long selectedTime);

        void onOnBarScaledMode(int newMode);
    }

    public TimebarView(Context context) {
        super(context);
    }

    public TimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData() {
        // Clears the pieces and the time but leaves the text from the last
        // setRecordDataExistTimeClipsList call.
        mClips.clear();
        mCurrentTime = 0;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        mScaledListener = listener;
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mMoveListener = listener;
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> clips) {
        // Copies into the view's own list, so later changes to the caller's list do not reach the
        // ruler; null just empties it.
        mClips.clear();
        if (clips != null) {
            mClips.addAll(clips);
        }
        // Three pieces read 3 recordings; an empty or null list reads 0 recordings.
        setText(mClips.size() + " recordings");
    }

    public void setCurrentTimeInMillisecond(long currentTime) {
        // Only stores the time; nothing is redrawn here.
        mCurrentTime = currentTime;
    }
}
