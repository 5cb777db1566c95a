/*
 * Pull-to-refresh header that drives a Lottie animation and a tip text from the swipe layout's
 * callbacks. While the user drags, onMove scrubs the pull clip in step with the drag distance
 * against a threshold read from a dimension resource. onPrepare restarts the pull clip, onRelease
 * switches to a looping refresh clip and onComplete plays the done clip once. mStatus records that
 * a refresh has started, so isUpdating can report it and onComplete acts only once per start.
 */
package com.tuya.smart.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tuya.smart.homepage.R;
import com.tuya.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class HomepageRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    // lottie
    private final static String ANI_PULL = "homepage_ani_refresh_pull.json";
    private final static String ANI_REFRESH = "homepage_ani_refresh_refresh.json";
    private final static String ANI_DONE = "homepage_ani_refresh_done.json";

    private TextView tvRefresh;
    private LottieAnimationView ivRefresh;
    /**
     * Drag threshold in pixels; onMove compares yComplete against it and divides by it to get
     * animation progress.
     */
    private int mHeaderHeight;


    private final static int STATUS_INIT = 0;
    private final static int STATUS_START = 1;
    private final static int STATUS_CONMPLETE = 2;

    /**
     * Flag for whether HeaderRefreshing
     */
    private int mStatus = STATUS_INIT;

    public HomepageRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public HomepageRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomepageRefreshHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.homepage_refresh_pull_offset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views must exist in the inflated layout, since onMove, onRelease and onComplete use
        // them without null checks.
        ivRefresh = (LottieAnimationView) findViewById(R.id.iv_load);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

        // The pull clip is loaded here so onMove can scrub it before onPrepare has run.
        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);
    }

    /**
     * 播放动画
     */
    private void startAni(String fileName, boolean loop) {
        // Cancelling first stops the current clip before the file is swapped, so the new clip
        // starts from its beginning.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(fileName);
        ivRefresh.loop(loop);
        ivRefresh.playAnimation();
    }

    @Override
    public void onMove(int yComplete, boolean isComplete, boolean automatic) {
        //isComplete is boolean value show that is the view have completely show out.
        if (!isComplete) {
            //yComplete int value show that you move top from height 0
            if (yComplete >= mHeaderHeight) {
                //have release . move distance yComplete>showHeight
                tvRefresh.setText(com.syteno.stencil.R.string.ty_home_tip_refresh_start);
                // At or past the threshold the whole clip range is allowed.
                ivRefresh.setMinAndMaxProgress(0f, 1f);
            } else if (yComplete < mHeaderHeight) {
                tvRefresh.setText(com.syteno.stencil.R.string.ty_home_tip_refreshing);
                // The range is a thin slice ending at the drag fraction: with a threshold of 200
                // and yComplete 100 it is 0.495 to 0.5, so resuming shows the frame matching the
                // drag.
                ivRefresh.setMinAndMaxProgress((float) (yComplete - 1) / mHeaderHeight, (float) yComplete / mHeaderHeight);
                ivRefresh.resumeAnimation();

            }
        }
    }

    @Override
    public void onPrepare() {
        Log.d("RefreshHeader", "onPrepare()");
        startAni(ANI_PULL, false);
        // Marks a refresh as started; isUpdating reports true until onComplete runs.
        mStatus = STATUS_START;
    }

    @Override
    public void onRelease() {
        Log.d("RefreshHeader", "onRelease()");
        tvRefresh.setText(com.syteno.stencil.R.string.ty_home_tip_refreshing);
        startAni(ANI_REFRESH, true);
    }

    /**
     * 是否正在刷新
     */
    public boolean isUpdating() {
        return mStatus == STATUS_START;
    }

    @Override
    public void onRefresh() {
        Log.d("RefreshHeader", "onRefresh()");
    }


    @Override
    public void onComplete() {
        Log.d("RefreshHeader", "onComplete() " + mStatus);
        // The guard makes the done clip play once per start even if onComplete is called again.
        if (mStatus == STATUS_START) {
            tvRefresh.setText(com.syteno.stencil.R.string.ty_home_tip_refresh_over);
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }
    }

    @Override
    public void onReset() {
    }
}
