/*
 * Keeps its state in two flags. dragging is set in onInterceptTouchEvent once a downward move
 * passes the touch slop with the target at its top, and onTouchEvent then follows the finger at
 * half speed. refreshing is set by startRefresh and cleared by setRefreshing(false). All motion is
 * translationY on the target and header through moveTo, which also reports the distance to the
 * header. The header must be a direct child, picked up as children are added, and the target must
 * be given through setTargetView.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * Pull-to-refresh container: a child SwipeRefreshHeaderLayout (the header) and a target view. A
 * downward pull on the target while refreshing is enabled moves the target down; released beyond
 * the header's height it starts a refresh and calls the listener. setRefreshing(false) ends it,
 * the header staying for the complete delay.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private SwipeRefreshHeaderLayout header;
    private View target;
    private OnRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    /**
     * Milliseconds the header stays in its complete state before everything moves back; 0 means
     * the next main-loop turn.
     */
    private int completeDelay;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; the pull distance is measured from
     * it.
     */
    private float downY;
    private boolean dragging;
    /**
     * Minimum downward move in px before a pull counts as a drag, so taps and small moves still
     * reach the target.
     */
    private final int touchSlop;
    /**
     * Main-thread handler for the delayed reset after a refresh completes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SwipeRefreshHeaderLayout) {
            // The last header-typed child added wins; other children are not recorded.
            header = (SwipeRefreshHeaderLayout) child;
        }
    }

    public void setTargetView(View view) {
        target = view;
        if (header != null) {
            // Brought to the front so it draws over the target, and hidden until a pull starts.
            header.bringToFront();
            header.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setRefreshCompleteDelayDuration(int millis) {
        completeDelay = millis;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true starts a refresh as a completed pull would; false ends a running one.
     */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (!refreshing) {
                startRefresh();
            }
            // A second true while refreshing does nothing, so the listener is not called twice.
            return;
        }
        if (!refreshing) {
            return;
        }
        // Cleared before the delay, so isRefreshing is false and new pulls are intercepted while
        // the header still shows complete.
        refreshing = false;
        if (header != null) {
            header.onComplete();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0);
                if (header != null) {
                    header.onReset();
                    header.setVisibility(View.INVISIBLE);
                }
            }
        }, completeDelay);
    }

    private int refreshDistance() {
        int height = header != null ? header.getHeight() : 0;
        // The header's height, or 64 dp when there is no laid-out header; for example, 64 dp at
        // density 3 is 192 px.
        return height > 0 ? height : (int) (64 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int y) {
        if (target != null) {
            target.setTranslationY(y);
        }
        if (header != null) {
            // The header sits one header-height above y, so its bottom meets the target's top;
            // height 150 and y 100 give -50.
            header.setTranslationY(y - (header.getHeight() > 0 ? header.getHeight() : 0));
            // The boolean tells the header whether the pull has reached the refresh distance.
            header.onMove(y, y >= refreshDistance(), false);
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.setVisibility(View.VISIBLE);
            header.onRefresh();
        }
        // Holds the target at exactly the refresh distance while the refresh runs.
        moveTo(refreshDistance());
        if (listener != null) {
            // Called last, after the header and target are in place; setRefreshing(true) reaches
            // this path too.
            listener.onRefresh();
        }
    }

    private boolean targetAtTop() {
        // canScrollVertically(-1) false means the target cannot scroll further up; without a
        // target any pull counts.
        return target == null || !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing no new pull starts, and touches go straight to the children.
        if (!refreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop starts a drag, and the header is prepared
                // once per drag.
                if (!dragging && ev.getY() - downY > touchSlop && targetAtTop()) {
                    dragging = true;
                    if (header != null) {
                        header.setVisibility(View.VISIBLE);
                        header.onPrepare();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the target, so later events arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag started in onInterceptTouchEvent, the default FrameLayout handling applies.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Moving above the down point clamps to 0.
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Content follows at half the finger's distance; a 300 px pull moves it 150 px.
                moveTo((int) (dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like release, so a cancelled long pull still starts a refresh.
                dragging = false;
                if (header != null) {
                    header.onRelease();
                }
                // The same half distance is compared, so with a 150 px header the finger must
                // travel 300 px.
                if (dy / 2 >= refreshDistance()) {
                    startRefresh();
                } else {
                    // Short of the distance, everything snaps back at once without animation and
                    // the header hides.
                    moveTo(0);
                    if (header != null) {
                        header.onReset();
                        header.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            default:
                // Other actions during a drag, such as extra pointers, are consumed.
                return true;
        }
    }
}
