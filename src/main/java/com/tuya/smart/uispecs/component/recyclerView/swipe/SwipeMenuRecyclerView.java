/*
 * Drives both gestures through one ItemTouchHelper with an inner callback. For each item it asks
 * the creator for fresh menus to decide which swipe directions are allowed, and it allows vertical
 * drag only when a move listener is set. On a completed swipe it builds a bridge for the click
 * listener, holding a runnable that rebinds the item; without a click listener the item is rebound
 * at once. Item state changes are forwarded to the state listener.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;

import unnamed.SwipeMenuBridge;

/**
 * A RecyclerView whose items can be dragged to a new place (by long press when enabled, or by
 * startDrag from a handle) and swiped sideways to their menu: a swipe to the left chooses the
 * first button of the item's right menu, a swipe to the right the first of its left menu, and
 * the item comes back when the menu is closed.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Menu sides, not swipe directions: 1 is the left menu and -1 the right menu; a left swipe
     * reveals the right one.
     */
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_RIGHT = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private OnItemMoveListener mOnItemMoveListener;
    private com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener mOnItemStateChangedListener;

    public void setOnItemStateChangedListener(com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener listener) {
        mOnItemStateChangedListener = listener;
    }
    private boolean mLongPressDragEnabled;
    /**
     * Created once in the constructor and attached to this view; all drag and swipe handling goes
     * through it.
     */
    private final ItemTouchHelper mItemTouchHelper;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemTouchHelper = new ItemTouchHelper(new TouchCallback());
        mItemTouchHelper.attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    /**
     * Starts dragging the item at once, e.g. from its drag handle.
     */
    public void startDrag(ViewHolder holder) {
        mItemTouchHelper.startDrag(holder);
    }

    private SwipeMenu menuOf(ViewHolder holder, int direction) {
        // Fresh menus are built on every call, so the creator runs twice each time the helper asks
        // for movement flags.
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        if (mSwipeMenuCreator != null) {
            mSwipeMenuCreator.onCreateMenu(left, right, holder.getItemViewType());
        }
        // Any value other than DIRECTION_RIGHT yields the left menu.
        return direction == DIRECTION_RIGHT ? right : left;
    }

    private class TouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
            int swipe = 0;
            // A swipe to the left reveals the right menu, so it is allowed only when that menu has
            // buttons; the right swipe works likewise.
            if (!menuOf(holder, DIRECTION_RIGHT).getMenuItems().isEmpty()) {
                swipe |= ItemTouchHelper.LEFT;
            }
            if (!menuOf(holder, DIRECTION_LEFT).getMenuItems().isEmpty()) {
                swipe |= ItemTouchHelper.RIGHT;
            }
            // Vertical drag is allowed only with a move listener; without one, neither long press
            // nor startDrag moves items.
            int drag = mOnItemMoveListener == null ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(drag, swipe);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return isLongPressDragEnabledInternal();
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            // The super call keeps the helper's default handling before the listener hears, for
            // example, ACTION_STATE_DRAG or IDLE.
            super.onSelectedChanged(viewHolder, actionState);
            if (mOnItemStateChangedListener != null) {
                mOnItemStateChangedListener.onItemStateChanged(viewHolder, actionState);
            }
        }

        private boolean isLongPressDragEnabledInternal() {
            return mLongPressDragEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder src, ViewHolder target) {
            // Returns false without a listener, so the helper leaves the item where it was.
            return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(src, target);
        }

        @Override
        public void onSwiped(final ViewHolder holder, int swipeDirection) {
            // Read before any change, so the closer rebinds the swiped row; it may be NO_POSITION,
            // which the closer skips.
            final int position = holder.getAdapterPosition();
            // A LEFT swipe gives DIRECTION_RIGHT (-1) and a RIGHT swipe gives DIRECTION_LEFT (1).
            int direction = swipeDirection == ItemTouchHelper.LEFT ? DIRECTION_RIGHT : DIRECTION_LEFT;
            Runnable closer = new Runnable() {
                @Override
                public void run() {
                    if (getAdapter() != null && position != NO_POSITION) {
                        // notifyItemChanged makes the adapter rebind the row, so it is drawn in
                        // place again.
                        getAdapter().notifyItemChanged(position);
                    }
                }
            };
            if (mSwipeMenuItemClickListener != null) {
                // The button index is always 0, the first button of the revealed menu; the
                // listener decides when to run the closer.
                mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(direction, position, 0, closer));
            } else {
                closer.run();
            }
        }
    }
}
