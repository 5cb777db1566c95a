/*
 * Gives a view a RippleBackground from its XML attributes and holds back the click callback until
 * the background's delay has passed. initRipple installs the drawable, and handleTouch forwards
 * touches to it. onClick reads the delay from the current background and posts a ClickRunnable to
 * the view's Handler. That runnable clears pending and calls the listener set by setClickListener.
 * resetRipples walks a view tree and resets every ripple or delay background.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.R;

/**
 * <b>Description:</b> 波纹背景初始化，并在背景动画延迟后分发点击事件
 */

public final class RippleClickHandler implements View.OnClickListener {

    private View.OnClickListener clickListener;

    private boolean pending = false;

    public RippleClickHandler() {
    }

    public void initRipple(View view, Context context,
                           AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In the layout editor preview the view keeps its plain background.
        if (view.isInEditMode()) {
            return;
        }

        RippleBackground rd = null;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView, defStyleAttr, defStyleRes);
        int rd_style = a.getResourceId(R.styleable.RippleView_rd_style, 0);
        // A rd_style resource takes precedence over rd_enable. With neither set, no ripple is made
        // and the background is left as is.
        if (rd_style != 0) {
            rd = new RippleBackground.RippleBuilder(
                    context,
                    rd_style)
                    .setBackground(unwrapBackground(view))
                    .build();
        } else {
            boolean rd_enable = a.getBoolean(R.styleable.RippleView_rd_enable, false);
            if (rd_enable) {
                rd = new RippleBackground.RippleBuilder(
                        context,
                        attrs,
                        defStyleAttr,
                        defStyleRes)
                        .setBackground(unwrapBackground(view))
                        .build();
            }
        }
        a.recycle();

        if (rd != null) {
            ViewBackgroundUtils.setBackground(view, rd);
        }
    }

    /**
     * Unwraps an existing RippleBackground, so a second initRipple does not nest one ripple inside
     * another.
     */
    private Drawable unwrapBackground(View view) {
        Drawable drawable = view.getBackground();
        if (drawable == null) {
            return null;
        } else if (drawable instanceof RippleBackground) {
            return ((RippleBackground) drawable).getContent();
        }
        return drawable;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean handleTouch(View view, MotionEvent event) {
        Drawable drawable = view.getBackground();
        return drawable != null && drawable instanceof RippleBackground &&
                ((RippleBackground) drawable).onTouch(view, event);
    }

    @Override
    public void onClick(View v) {
        long delay = 0;
        Drawable drawable = v.getBackground();
        if (drawable != null) {
            if (drawable instanceof RippleBackground) {
                delay = ((RippleBackground) drawable).getDelay();
            } else if (drawable instanceof ClickDelayBackground) {
                delay = ((ClickDelayBackground) drawable).getDelay();
            }
        }

        // A view that is not attached has no Handler, so its click is dispatched at once.
        if (delay > 0 && v.getHandler() != null) {
            // pending drops extra clicks while one delayed click is queued, so rapid taps give one
            // callback per delay.
            if (!pending) {
                pending = true;
                v.getHandler().postDelayed(new ClickRunnable(v), delay);
            }
        } else {
            dispatchClick(v);
        }
    }

    private void dispatchClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    public static void resetRipples(View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof RippleBackground) {
            ((RippleBackground) drawable).reset();
        } else if (drawable instanceof ClickDelayBackground) {
            ((ClickDelayBackground) drawable).reset();
        }

        // Recurses into every child, so a call on a root view resets the whole tree.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                resetRipples(vg.getChildAt(i));
            }
        }
    }

    /**
     * Inner rather than static, so it can clear the enclosing handler's pending flag before
     * dispatching.
     */
    class ClickRunnable implements Runnable {

        View view;

        public ClickRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            RippleClickHandler.this.pending = false;
            RippleClickHandler.this.dispatchClick(view);
        }
    }
}
