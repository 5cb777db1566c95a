/*
 * Wraps a single inner Drawable, draws it inside this drawable's bounds shrunk by four padding
 * values, and forwards state, tint, alpha, filter, level and hotspot calls to it. Bounds reach the
 * inner drawable only through onBoundsChange, which subtracts the padding, while the size queries
 * and getPadding add the padding back so layouts reserve room for it. The wrapper registers itself
 * as the inner drawable's callback and relays invalidate and schedule requests through its own
 * callback. Every delegating method tolerates a null inner drawable and falls back to 0, null or
 * false.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Wraps another drawable, insets it by the given padding and forwards all other calls to it.
 */
public class PaddedDrawable extends Drawable implements Drawable.Callback {

    /**
     * Per-side insets, zero until setPadding is called. They shrink the inner drawable's bounds
     * and are added to the intrinsic size, the minimum size and the reported padding.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * May be null. This wrapper is its callback while it is held here.
     */
    private Drawable wrappedDrawable;

    public PaddedDrawable(Drawable wrappedDrawable) {
        // The callback is registered here, and whatever bounds this drawable already has are
        // applied.
        setWrappedDrawable(wrappedDrawable);
    }

    /**
     * Only stores the values. The inner bounds are recomputed in the next onBoundsChange, so call
     * this before setBounds, or call setBounds again after changing the padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override public void draw(Canvas canvas) {
        if (wrappedDrawable != null) {
            wrappedDrawable.draw(canvas);
        }
    }

    @Override protected void onBoundsChange(Rect bounds) {
        if (wrappedDrawable != null) {
            // For example, bounds (0,0,100,50) with padding 10,5,10,5 give the inner drawable
            // (10,5,90,45). No clamping is done, so padding wider than the bounds yields a rect
            // whose right is less than its left.
            wrappedDrawable.setBounds(bounds.left + paddingLeft, bounds.top + paddingTop,
                    bounds.right - paddingRight, bounds.bottom - paddingBottom);
        }
    }

    @Override public void setChangingConfigurations(int configs) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setChangingConfigurations(configs);
        }
    }

    @Override public int getChangingConfigurations() {
        // With no inner drawable, no configuration changes are reported.
        int configs = 0;

        if (wrappedDrawable != null) {
            configs = wrappedDrawable.getChangingConfigurations();
        }

        return configs;
    }

    @Override public void setDither(boolean dither) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setDither(dither);
        }
    }

    @Override public void setFilterBitmap(boolean filter) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setFilterBitmap(filter);
        }
    }

    @Override public void setAlpha(int alpha) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setAlpha(alpha);
        }
    }

    @Override public void setColorFilter(ColorFilter cf) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setColorFilter(cf);
        }
    }

    @Override public boolean isStateful() {
        // Without an inner drawable there is no state to track, so state changes never report a
        // visual change.
        return wrappedDrawable != null && wrappedDrawable.isStateful();
    }

    @Override public boolean setState(int[] stateSet) {
        return wrappedDrawable != null && wrappedDrawable.setState(stateSet);
    }

    @Override public int[] getState() {
        int[] state = null;

        if (wrappedDrawable != null) {
            state = wrappedDrawable.getState();
        }

        return state;
    }

    @Override public void jumpToCurrentState() {
        if (wrappedDrawable != null) {
            DrawableCompat.jumpToCurrentState(wrappedDrawable);
        }
    }

    @Override public Drawable getCurrent() {
        Drawable current = null;

        if (wrappedDrawable != null) {
            current = wrappedDrawable.getCurrent();
        }

        return current;
    }

    @Override public boolean setVisible(boolean visible, boolean restart) {
        // Returns true if this drawable's own visibility changed, or otherwise if the inner
        // drawable reports a change.
        return super.setVisible(visible, restart) ||
                (wrappedDrawable != null && wrappedDrawable.setVisible(visible, restart));
    }

    @Override public int getOpacity() {
        // Zero is PixelFormat.UNKNOWN, used when there is nothing to draw.
        int opacity = 0;

        if (wrappedDrawable != null) {
            opacity = wrappedDrawable.getOpacity();
        }

        return opacity;
    }

    @Override public Region getTransparentRegion() {
        Region transparentRegion = null;

        if (wrappedDrawable != null) {
            transparentRegion = wrappedDrawable.getTransparentRegion();
        }

        return transparentRegion;
    }

    @Override public int getIntrinsicWidth() {
        int width = 0;

        if (wrappedDrawable != null) {
            width = wrappedDrawable.getIntrinsicWidth();
        }

        // For example, an inner drawable 24 wide with left and right padding of 4 gives 32.
        return width + paddingLeft + paddingRight;
    }

    @Override public int getIntrinsicHeight() {
        int height = 0;

        if (wrappedDrawable != null) {
            height = wrappedDrawable.getIntrinsicHeight();
        }

        return height + paddingTop + paddingBottom;
    }

    @Override public int getMinimumWidth() {
        int width = 0;

        if (wrappedDrawable != null) {
            width = wrappedDrawable.getMinimumWidth();
        }

        return width + paddingLeft + paddingRight;
    }

    @Override public int getMinimumHeight() {
        int height = 0;

        if (wrappedDrawable != null) {
            height = wrappedDrawable.getMinimumHeight();
        }

        return height + paddingTop + paddingBottom;
    }

    @Override public boolean getPadding(Rect padding) {
        // The padding is combined with the inner drawable's own padding when it has some. For
        // example, inner padding (2,2,2,2) plus this drawable's (4,0,4,0) gives (6,2,6,2).
        boolean hasPadding = wrappedDrawable != null && wrappedDrawable.getPadding(padding);

        if (hasPadding) {
            padding.left += paddingLeft;
            padding.top += paddingTop;
            padding.right += paddingRight;
            padding.bottom += paddingBottom;
        } else {
            // The inner drawable has no padding, or there is none, so the rect is overwritten with
            // this drawable's insets alone. The result is true only if at least one inset is
            // non-zero.
            padding.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
            hasPadding = paddingLeft != 0 || paddingTop != 0 ||
                    paddingRight != 0 || paddingBottom != 0;
        }

        return hasPadding;
    }

    /**
     * Invalidation from the inner drawable is passed on as this drawable's own, so the view
     * hosting the wrapper redraws.
     */
    @Override public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The runnable is scheduled through this drawable's callback, so animations in the inner
        // drawable keep running while it is wrapped.
        scheduleSelf(what, when);
    }

    @Override public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override protected boolean onLevelChange(int level) {
        // Drawable.setLevel invalidates this drawable only when this returns true, so the inner
        // drawable's answer decides whether a redraw happens.
        return wrappedDrawable != null && wrappedDrawable.setLevel(level);
    }

    @Override public void setAutoMirrored(boolean mirrored) {
        if (wrappedDrawable != null) {
            DrawableCompat.setAutoMirrored(wrappedDrawable, mirrored);
        }
    }

    @Override public boolean isAutoMirrored() {
        return wrappedDrawable != null && DrawableCompat.isAutoMirrored(wrappedDrawable);
    }

    @Override public void setTint(int tintColor) {
        if (wrappedDrawable != null) {
            DrawableCompat.setTint(wrappedDrawable, tintColor);
        }
    }

    @Override public void setTintList(ColorStateList tint) {
        if (wrappedDrawable != null) {
            DrawableCompat.setTintList(wrappedDrawable, tint);
        }
    }

    @Override public void setTintMode(PorterDuff.Mode tintMode) {
        if (wrappedDrawable != null) {
            DrawableCompat.setTintMode(wrappedDrawable, tintMode);
        }
    }

    @Override public void setHotspot(float x, float y) {
        if (wrappedDrawable != null) {
            DrawableCompat.setHotspot(wrappedDrawable, x, y);
        }
    }

    @Override public void setHotspotBounds(int left, int top, int right, int bottom) {
        if (wrappedDrawable != null) {
            DrawableCompat.setHotspotBounds(wrappedDrawable, left, top, right, bottom);
        }
    }

    public Drawable getWrappedDrawable() {
        return wrappedDrawable;
    }

    public void setWrappedDrawable(Drawable wrappedDrawable) {
        // Detaching the old drawable stops it from invalidating or scheduling through this wrapper
        // once it is replaced.
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(null);
        }
        this.wrappedDrawable = wrappedDrawable;
        if (wrappedDrawable != null) {
            wrappedDrawable.setCallback(this);
        }

        // Re-applying the current bounds gives the new inner drawable its inset bounds right away
        // instead of waiting for the next setBounds, and then requests a redraw.
        onBoundsChange(getBounds());
        invalidateSelf();
    }
}
