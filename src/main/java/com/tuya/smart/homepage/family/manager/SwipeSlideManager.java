/*
 * Links a collapsing AppBarLayout to a list and to a pull-to-refresh switch. The bar's offset is
 * sorted into one of three states: fully open, fully closed or in between. Each offset change
 * recolours the bar, the toolbar and a gradient image. The state then decides whether the bar may
 * be dragged, through a callback given to a custom behavior, and whether refresh is allowed, which
 * also needs the list at its top. The list's scroll listener must be attached by the caller
 * through getScrollListener.
 */
package com.tuya.smart.homepage.family.manager;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.homepage.R;

import unnamed.ColorUtil;

public class SwipeSlideManager {
    private AppBarLayout appBarLayout;
    private OnSwipeRefreshEnable swipeRefreshEnable;
    private OnListStatusListener listStatusListener;
    private View contentView;
    /**
     * Colour at the top of the gradient when the bar is fully open, and the start colour of the
     * in-between blend.
     */
    private int bgColor;

    private View slideBar;
    private ImageView gradientView;
    private Toolbar toolbar;

    /**
     * OPEN is fully expanded, CLOSE fully collapsed and ING anything between. Only the offset
     * listener changes it, and it starts as OPEN.
     */
    enum SlideState {OPEN, CLOSE, ING}
    private SlideState state = SlideState.OPEN;
    /**
     * Given to the custom behavior in attachBehavior, which asks it whether the bar may be
     * dragged.
     */
    private AppBarLayoutOverScrollViewBehavior.DragCallback dragCallback = new AppBarLayoutOverScrollViewBehavior.DragCallback() {
        @Override
        public boolean canDrag() {
            boolean canDrag = false;
            switch (state) {
                case OPEN:
                    canDrag = true;
                    break;
                case CLOSE:
                    // A collapsed bar may be dragged only while the list reports being at its top.
                    canDrag = listStatusListener.isListAtTop();
                    break;
                case ING:
                    canDrag = true;
                    break;
                default:
                    break;
            }
            return canDrag ;
        }
    };

    /**
     * Not attached here; the caller fetches it with getScrollListener and adds it to the list.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                // Once scrolling settles at or above the list's top, refresh is enabled only when
                // the bar is fully open.
                if (scrollOffset <=0){
                    swipeRefreshEnable.setRefreshEnabled(state == SlideState.OPEN);
                }

            }
        }

    };


    public SwipeSlideManager(View contentView, AppBarLayout appBarLayout, OnSwipeRefreshEnable swipeRefreshEnable,
                             OnListStatusListener listStatusListener) {
        // The colour resource is turned into a hex string and parsed back into an int colour.
        bgColor = Color.parseColor(ColorUtil.colorToHex(contentView, R.color.app_bg_color));
        this.appBarLayout = appBarLayout;
        this.swipeRefreshEnable = swipeRefreshEnable;
        this.contentView = contentView;
        this.listStatusListener = listStatusListener;
        slideBar = this.contentView.findViewById(R.id.line_slide_bar);
        gradientView = (ImageView) this.contentView.findViewById(R.id.home_iv_gradient);
        toolbar = (Toolbar) this.contentView.findViewById(R.id.toolbar_top_view);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The reported offset runs from 0 (expanded) to minus the scroll range
                // (collapsed), so adding the range gives the visible height. With range 200,
                // offset -50 becomes 150.
                offset = appBarLayout.getTotalScrollRange() + offset;
                int[] colors =new int[]{Color.WHITE,Color.TRANSPARENT};
                // Each call first resets to the expanded look: slide bar visible, transparent bar
                // and toolbar, gradient background. The branches below then override it.
                slideBar.setVisibility(View.VISIBLE);
                SwipeSlideManager.this.appBarLayout.setBackgroundColor(SwipeSlideManager.this.contentView.getResources().getColor(R.color.transparent));
                gradientView.setBackgroundResource(R.drawable.homepage_room_set_bg);
                toolbar.setBackgroundColor(SwipeSlideManager.this.contentView.getResources().getColor(R.color.transparent));
                // The cast depends on homepage_room_set_bg, set just above, being a gradient
                // shape.
                GradientDrawable drawable = (GradientDrawable) SwipeSlideManager.this.contentView.findViewById(R.id.home_iv_gradient).getBackground();
                if (offset >= appBarLayout.getTotalScrollRange()) {

                    // Fully expanded: the gradient runs from the page background colour to
                    // transparent.
                    state = SlideState.OPEN;
                    colors[0] = bgColor;
                    drawable.setColors(colors);
                } else if (offset == 0) {

                    // Fully collapsed: the slide bar is hidden, the bar and toolbar turn white,
                    // and colors keeps white as its first stop.
                    state = SlideState.CLOSE;

                    slideBar.setVisibility(View.GONE);
                    SwipeSlideManager.this.appBarLayout.setBackgroundResource(R.color.white);
                    toolbar.setBackgroundResource(R.color.white);
                    drawable.setColors(colors);
                } else {
                    state = SlideState.ING;
                    // Opacity grows as the bar collapses. With range 200 and visible height 150:
                    // 255 * 50 / 200 = 63.75, cast to 63 below.
                    float alpha = 255 * ((float) (appBarLayout.getTotalScrollRange() - offset) / ((float) appBarLayout.getTotalScrollRange()));
                    ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                    // The same fraction (63.75 / 255 = 0.25) moves the gradient's top colour a
                    // quarter of the way from the background colour to white.
                    int lastColor = (int) argbEvaluator.evaluate(alpha / 255, bgColor, Color.WHITE);
                    SwipeSlideManager.this.appBarLayout.setBackgroundColor(SwipeSlideManager.this.contentView.getResources().getColor(R.color.white));
                    // The alpha is applied to the background drawable, so it has to follow the
                    // colour being set.
                    SwipeSlideManager.this.appBarLayout.getBackground().setAlpha((int) alpha);
                    toolbar.setBackgroundColor(SwipeSlideManager.this.contentView.getResources().getColor(R.color.white));
                    toolbar.getBackground().setAlpha((int) alpha);
                    colors[0] = lastColor;
                    drawable.setColors(colors);


                }
                // Pull-to-refresh is allowed only when the bar is fully open and the list is at
                // its top.
                SwipeSlideManager.this.swipeRefreshEnable.setRefreshEnabled(state == SlideState.OPEN && listStatusListener.isListAtTop());
            }
        });
        attachBehavior();
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    private void attachBehavior() {
        // The cast requires the bar to be a direct child of a CoordinatorLayout. Any existing
        // behavior is replaced.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayoutOverScrollViewBehavior viewBehavior = new AppBarLayoutOverScrollViewBehavior(appBarLayout.getContext(), null, dragCallback);
        layoutParams.setBehavior(viewBehavior);
        appBarLayout.setLayoutParams(layoutParams);
    }

    public static interface OnSwipeRefreshEnable {
        void setRefreshEnabled(boolean enable);
    }

    public static interface OnListStatusListener {
        boolean isListAtTop();
    }


}
