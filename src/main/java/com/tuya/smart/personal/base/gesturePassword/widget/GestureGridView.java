/*
 * Places nine dot images at fixed, density-scaled positions in a FrameLayout and keeps one
 * GesturePoint per dot with its cell bounds. On touch down a fresh path starts. Every dot whose
 * cell the finger is in on down, move and up is added to it, and the digit string goes to the
 * listener on up. The path and the highlighted flags are the shared state: clear() resets both,
 * and showError() re-marks the highlighted dots, so it must run before the next clear.
 */
package com.tuya.smart.personal.base.gesturePassword.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GesturePoint;

/**
 * The gesture lock's 3x3 dots: a finger drawn across them gives the dots it passed, in order, as
 * the digits 1..9 (row by row); each dot counts once.
 */
public class GestureGridView extends FrameLayout {

    public interface OnGestureListener {
        void onGesture(String gesture);
    }

    /**
     * Cell and dot sizes in dp, converted to pixels in the constructor.
     */
    private static final int CELL_DP = 80;
    private static final int DOT_DP = 24;

    /**
     * One point per dot, in index order 1 to 9.
     */
    private final List<GesturePoint> mPoints = new ArrayList<>();
    /**
     * Digits of the dots passed so far in the current gesture.
     */
    private final StringBuilder mPath = new StringBuilder();
    private OnGestureListener mListener;

    public GestureGridView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 a cell is 160 px and a dot 48 px; the cast drops any fractional pixel.
        int cell = (int) (CELL_DP * density);
        int dot = (int) (DOT_DP * density);
        for (int i = 0; i < 9; i++) {
            // Row-major placement. For example, i = 5 gives column 2 and row 1, so left is 2
            // cells, top is 1 cell, and the digit is 6.
            int left = (i % 3) * cell;
            int top = (i / 3) * cell;
            ImageView image = new ImageView(context);
            LayoutParams params = new LayoutParams(dot, dot);
            // Centres the dot in its cell: with a cell of 160 and a dot of 48, the margin adds 56.
            params.leftMargin = left + (cell - dot) / 2;
            params.topMargin = top + (cell - dot) / 2;
            addView(image, params);
            // The hit area is the whole cell, not just the dot, so the cells tile the 3x3 square
            // without gaps.
            GesturePoint point = new GesturePoint(left, left + cell, top, top + cell, image, i + 1);
            point.setHighlighted(false);
            mPoints.add(point);
        }
        // The grid's minimum size is three cells each way.
        setMinimumWidth(3 * cell);
        setMinimumHeight(3 * cell);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous path and highlights, so each gesture starts
                // empty.
                clear();
                pass(event);
                // Returning true on down is what lets the view receive the move and up events of
                // the same touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                pass(event);
                return true;
            case MotionEvent.ACTION_UP:
                pass(event);
                String gesture = mPath.toString();
                // A touch that passed no dot reports nothing.
                if (mListener != null && gesture.length() > 0) {
                    mListener.onGesture(gesture);
                }
                return true;
            default:
                // Other actions, such as cancel, leave the path as it is and report nothing.
                return super.onTouchEvent(event);
        }
    }

    private void pass(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (GesturePoint point : mPoints) {
            // Skipping highlighted dots makes each dot count once. Only the event's current
            // position is tested, not its historical points.
            if (!point.isHighlighted() && x >= point.getLeftX() && x < point.getRightX()
                    && y >= point.getTopY() && y < point.getBottomY()) {
                point.setHighlighted(true);
                // Appends the dot's index; a stroke across the top row gives "123".
                mPath.append(point.getIndex());
            }
        }
    }

    /** Marks the dots of the last gesture as wrong. */
    public void showError() {
        for (GesturePoint point : mPoints) {
            if (point.isHighlighted()) {
                point.showErrorState();
            }
        }
    }

    public void clear() {
        // Clears the path as well, so the next up reports only the new gesture.
        mPath.setLength(0);
        for (GesturePoint point : mPoints) {
            point.setHighlighted(false);
        }
    }
}
