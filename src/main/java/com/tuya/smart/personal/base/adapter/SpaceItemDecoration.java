/*
 * Gives RecyclerView items spacing from a single space value, adjusted by the constant EXTRA. The
 * item at adapter position 0 gets only a bottom gap. Every other item gets top and left gaps, plus
 * a right gap when its layout position is even.
 */
package com.tuya.smart.personal.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spaceCount;
    public static final String TAG="SpaceItemDecoration";
    private static final int EXTRA = 5;
    private static final int EVEN_NUM = 2;

    public SpaceItemDecoration(int space) {
        this.space=space;
    }

    public SpaceItemDecoration(int space, int spaceCount) {
        this.space = space;
        this.spaceCount = spaceCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // For a view without a valid adapter position this is RecyclerView.NO_POSITION (-1), which
        // goes to the else branch.
        int pos = parent.getChildAdapterPosition(view);
        L.d(TAG, "pos---" + pos);
        // With space 20: item 0 gets bottom 15 and zero elsewhere. Other items get top 20 and left
        // 25, and right 25 only at even layout positions; odd positions keep the right offset
        // RecyclerView preset to 0.
        if(pos == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = space - EXTRA;
        } else {
            L.d(TAG, "childposition----" + parent.getChildLayoutPosition(view));
            outRect.top = space;
            outRect.left = space + EXTRA;
            if (parent.getChildLayoutPosition(view) % EVEN_NUM == 0) {
                outRect.right = space +EXTRA;
            }
        }
    }

}
