/*
 * Fades the whole container between full and 30% opacity with a repeating view animation. A flag
 * stops repeated starts from restarting it and lets callers ask whether it runs.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * A container that pulses while something is searched for (a plain fading of its content).
 */
public class RippleBackground extends RelativeLayout {

    /**
     * Set by start and cleared by stop, so it mirrors those calls rather than querying the
     * animation.
     */
    private boolean rippleRunning;

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (rippleRunning) {
            return;
        }
        rippleRunning = true;
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(1000);
        // REVERSE with INFINITE fades from 1.0 to 0.3 over 1 s, back over 1 s, and so on until
        // stopped.
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopRippleAnimation() {
        rippleRunning = false;
        clearAnimation();
    }

    public boolean isRippleAnimationRunning() {
        return rippleRunning;
    }
}
