/*
 * Wraps a single TimebarView created in code so the ruler can be placed in layouts as a
 * FrameLayout, and every constructor funnels into init. Record clip lists and the current time are
 * forwarded straight to the inner bar.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.widget.ruler.TimebarView;

import java.util.List;

public class TimerBarViewLayout extends FrameLayout {

    private TimebarView timerbarView;

    public TimerBarViewLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TimerBarViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimerBarViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The bar is attached as a child before initData runs and before the listener is set. This
     * field is the reference the setters below forward to.
     */
    private void init(Context context) {
        timerbarView = new TimebarView(context);
        addView(timerbarView);
        timerbarView.initData();
        timerbarView.setOnBarScaledListener(new TimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long procedureStartTime, long procedureEndTime, long selectedTime) {

            }

            @Override
            public void onBarScaleFinish(long procedureStartTime, long procedureEndTime, long selectedTime) {

            }

            @Override
            public void onOnBarScaledMode(int newMode) {
                // Scale and scale-finish events are ignored here; only a new mode reported by the
                // bar is applied back to that same bar.
                timerbarView.setMode(newMode);
            }
        });
    }

    public void setOnRuleMoveListener(TimebarView.OnBarMoveListener onRuleMoveListener) {
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> timePieceList) {
        timerbarView.setRecordDataExistTimeClipsList(timePieceList);
    }

    public void setCurrentTimeInMillisecond(long currentTimeMillis) {
        timerbarView.setCurrentTimeInMillisecond(currentTimeMillis);
    }
}
