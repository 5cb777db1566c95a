/*
 * A two-page swipeable board holds the live preview functions on page 0 and the playback functions
 * on page 1. Selecting a page asks the presenter to switch the camera mode. The presenter in turn
 * locks or unlocks paging and refreshes the adapter's lists through the board interface. The setup
 * order is fixed: construct the layout, call initControlBoardPresenter, then initWidget.
 */
package com.tuya.smart.camera.typlayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.MotionMonitorActivity;
import com.tuya.smart.camera.adapter.ControlBoardAdapter;
import com.tuya.smart.camera.typlayer.presenter.TYControlBoardPresenter;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.camera.typlayer.view.ITYControlBoardView;
import com.tuya.smart.camera.widget.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.syteno.stencil.utils.ActivityUtils;

public class TYControlBoardLayout extends RelativeLayout implements ITYControlBoardView {

    /**
     * Keeps both pages alive offscreen, so swiping between them does not rebuild either page.
     */
    private static final int PAGE_LIMIT = 2;
    /**
     * Turns page selections into presenter mode switches and sends function clicks on to the
     * presenter.
     */
    private OnControlBoardListener mOnControlBoardListener = new OnControlBoardListener() {
        @Override
        public void onMonitorPageSelected() {
            requestShift2Preview();
        }

        @Override
        public void onPlaybackPageSelected() {
            requestShift2Playback();
        }

        @Override
        public void onFuncClick(String funcCode) {
            mPresenter.onFuncClick(funcCode);
        }
    };

    private Context mContext;
    private TYControlBoardPresenter mPresenter;
    private ControlBoardAdapter mAdapter;
    private ScrollViewPager mPager;
    private PagerSlidingTabStrip mSlidingTab;

    public TYControlBoardLayout(Context context) {
        this(context, null);
    }

    public TYControlBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYControlBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before initWidget and before the view is detached, since both use mPresenter.
     */
    public void initControlBoardPresenter(Context context,ITYCameraPanelView view,String devId){
        mPresenter = new TYControlBoardPresenter(context,this,view,devId);
    }

    /**
     * mSlidingTab is looked up only here, so lockedPageTab cannot be called before this method.
     * The board starts locked.
     */
    public void initWidget(){
        mAdapter = new ControlBoardAdapter(getContext(), mPresenter.getDataPreviewList(),mPresenter.getPlaybackDataList(), new ControlBoardAdapter.OnPanelListener() {
            @Override
            public void onFuncClick(String funcCode) {
                if (null != mOnControlBoardListener) {
                    mOnControlBoardListener.onFuncClick(funcCode);
                }
            }
        }, mPager);
        mPager.setAdapter(mAdapter);
        mSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab);
        // sliding tab
        mSlidingTab.setViewPager(mPager);
        mSlidingTab.setSelectedColor(Color.BLACK);
        mSlidingTab.setAllCaps(false);
        lockedPageTab(true);
    }
    private void initView(Context context){
        mContext = context;
        // Attaches to this layout, so the pager and tab views are children of this view.
        LayoutInflater.from(context).inflate(R.layout.camera_layout_control_panel, this, true);
        mPager = (ScrollViewPager) findViewById(R.id.pager);
        // unlock scroll
        mPager.setLocked(false);
        mPager.setOffscreenPageLimit(PAGE_LIMIT);
        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the monitor page; any other position is treated as playback.
                if (0 == position) {
                    mOnControlBoardListener.onMonitorPageSelected();
                } else {
                    mOnControlBoardListener.onPlaybackPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void shift2MoniterMode() {
        // Changing the page fires onPageSelected, which calls the presenter's startPreview.
        if (mPager.getCurrentItem() != 0) {
            mPager.setCurrentItem(0);
        }
    }

    @Override
    public void shift2PlayBackMode() {
        if (mPager.getCurrentItem() != 1) {
            mPager.setCurrentItem(1);
        }
    }

    @Override
    public void gotoMonitionMonitorActivity(String mDevId) {
        gotoActivity(MotionMonitorActivity.getGotoMovementCheckActivityIntent(mDevId,mContext));
    }

    public void gotoActivity(Intent intent) {
        // Casts the context to an Activity, so the layout must be created with an Activity
        // context.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 0,
                0, false);
    }
    @Override
    public void lockedPageTab(boolean status) {
        // Gets true when a mode switch starts and false from the presenter once the model reports
        // back; the same flag goes to the strip and the pager.
        mSlidingTab.setViewEnabled(status);
        mPager.setLocked(status);
    }

    @Override
    public void updatePlayBackUIstatus() {
        // Replaces the adapter's playback data with a fresh list read from the model.
        mAdapter.updateDataPlayBackList(mPresenter.getPlaybackDataList());
    }

    @Override
    public void updatePreviewUIstatus() {
        mAdapter.updateDataPreviewList(mPresenter.getDataPreviewList());
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears down the presenter and its model whenever this view leaves the window.
        mPresenter.onDestroy();
    }
    private void requestShift2Preview() {
        mPresenter.startPreview();
    }

    private void requestShift2Playback() {
        mPresenter.startPlayback();
    }

    /**
     * Extends the panel listener, so one object handles both function clicks and page selection.
     */
    public interface OnControlBoardListener extends ControlBoardAdapter.OnPanelListener {
        void onMonitorPageSelected();

        void onPlaybackPageSelected();
    }
}
