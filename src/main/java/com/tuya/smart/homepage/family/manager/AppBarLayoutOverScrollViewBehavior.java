/*
 * AppBarLayout behaviour that registers an inner drag callback when constructed. Each drag check
 * asks the supplied DragCallback, and with no callback, dragging is always allowed.
 */
package com.tuya.smart.homepage.family.manager;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * AppBarLayout behaviour whose dragging can be switched off by a callback.
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    public interface DragCallback {
        boolean canDrag();
    }

    private final DragCallback dragCallback;

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs, final DragCallback callback) {
        super(context, attrs);
        this.dragCallback = callback;
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                // A null callback yields true, so passing null never blocks dragging.
                return dragCallback == null || dragCallback.canDrag();
            }
        });
    }
}
