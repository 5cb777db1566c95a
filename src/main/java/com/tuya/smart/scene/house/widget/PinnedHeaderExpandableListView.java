/*
 * Draws a floating group header over the top of an expandable list. The list listens to its own
 * scrolling. After every scroll and layout, it asks the HeaderAdapter for the state of the group
 * at the first visible row, configures the header view through the adapter and positions it.
 * dispatchDraw then paints that header over the rows. setHeaderView must be given a view, and
 * setAdapter an adapter that also implements HeaderAdapter, or the header stays hidden.
 */
package com.tuya.smart.scene.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组头悬浮在顶部的 ExpandableListView：滚动时顶部显示当前分组的头（setHeaderView 给的视图），
 * 头的内容和状态由 adapter（HeaderAdapter）给出
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * getHeaderState: 0 不显示，1 显示在顶部，2 被下一个分组顶上去
     */
    public interface HeaderAdapter {

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    /**
     * Never added as a child; it is measured, laid out and drawn by hand in the overrides below.
     */
    private View mHeaderView;
    /**
     * Set only by configureHeaderView and read by dispatchDraw, so a drawn header always reflects
     * the last scroll or layout pass.
     */
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private HeaderAdapter mHeaderAdapter;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // The list registers itself as its own scroll listener; a later setOnScrollListener call
        // would replace it and stop the header updates.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // measureChild reads the child's LayoutParams, so they must be set before measuring;
            // MATCH_PARENT makes the header as wide as the list.
            mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        // Forces a new measure and layout pass, so a new header is sized and configured at once,
        // and a null one stops being drawn.
        requestLayout();
    }

    @Override
    public void setAdapter(android.widget.ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement HeaderAdapter leaves this null, which keeps the
        // header hidden.
        mHeaderAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawn after the rows so the header sits on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * 按第一个可见项所在的分组配置悬浮头
     */
    private void configureHeaderView(int firstVisiblePosition) {
        if (mHeaderView == null || mHeaderAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        long packed = getExpandableListPosition(firstVisiblePosition);
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        // A flat position outside any group, such as a list header row, gives a negative group and
        // hides the header.
        if (groupPosition < 0) {
            mHeaderVisible = false;
            return;
        }
        int state = mHeaderAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case 0:
                mHeaderVisible = false;
                break;
            case 1:
                mHeaderAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case 2: {
                // 下一个分组的头把悬浮头顶上去
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                // Pushes the header up by however far the first row's bottom falls short of the
                // header height. With a 40 px header and a first row ending at 25 px, y is -15, so
                // the header spans -15 to 25. Once that bottom is 40 or more, y stays 0.
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                mHeaderAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
                // Re-laying out only when the top changed avoids a layout call on every scroll
                // frame.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            }
            default:
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
