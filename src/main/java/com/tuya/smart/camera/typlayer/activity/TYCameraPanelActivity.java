/*
 * Hosts a device's camera panel, showing live video or recorded playback with an overlay of
 * controls, a time ruler, a calendar of recorded days and a pan-tilt dialog. The activity keeps
 * almost no logic of its own: user events (clicks, ruler drags, calendar picks, touches on the
 * video) are forwarded to a TYCameraPanelPresenter, and the presenter calls back through the
 * ITYCameraPanelView methods to redraw the views. onCreate must build the presenter before the
 * toolbar and views, because both read device data from it. Two cached layout-param objects, one
 * for preview and one for playback, are built once and then reused by the portrait layout paths.
 */
package com.tuya.smart.camera.typlayer.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.activity.CameraSettingActivity;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.typlayer.presenter.TYCameraPanelPresenter;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.camera.typlayer.widget.TYControlBoardLayout;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.utils.DialogUtils;
import com.tuya.smart.camera.utils.StatusBarCompat;
import com.tuya.smart.camera.widget.Calendar;
import com.tuya.smart.camera.widget.CalendarManager;
import com.tuya.smart.camera.widget.CameraControllerToolBar;
import com.tuya.smart.camera.widget.CameraScreenOperateLayout;
import com.tuya.smart.camera.widget.PTZControlView;
import com.tuya.smart.camera.widget.ToolBarTitleView;
import com.tuya.smart.camera.widget.dialog.BaseDialog;
import com.tuya.smart.camera.widget.dialog.NormalDialog;
import com.tuya.smart.camera.widget.dialog.ViewConvertListener;
import com.tuya.smart.camera.widget.dialog.ViewHolder;
import com.tuya.smart.camera.widget.loading.LoadingView1;
import com.tuya.smart.camera.widget.ruler.TimebarView;

import java.util.List;
import java.util.Map;

import unnamed.DisplayUtils;

/**
 * Serves as the view in a presenter/view pair, as the camera view's creation callback, and as the
 * click listener for the full-screen, back, quality, play, mute and talk buttons.
 */
public class TYCameraPanelActivity extends BaseCameraActivity implements View.OnClickListener, TuyaCameraView.CreateVideoViewCallback, ITYCameraPanelView {

    static final private String TAG = "TYCameraPanelActivity";
    /**
     * Together with ASPECT_RATIO_ELEMENT, sets the portrait video box to a 16:9 shape, with height
     * = width * 9 / 16.
     */
    private static final int ASPECT_RATIO_DENO = 16;
    private static final int ASPECT_RATIO_ELEMENT = 9;

    private TuyaCameraView mCameraView;

    /**
     * Built the first time showPreviewUI runs in portrait, then reused so later switches back to
     * live view restore the same overlay placement.
     */
    private RelativeLayout.LayoutParams mCameraDirectLayoutParams = null;
    /**
     * Playback overlay params, 55dp taller than the video box so the time ruler fits below it.
     * They are built by showPlaybackUI or by the portrait branch of requestScreenLayout, whichever
     * runs first, and are shared after that.
     */
    private RelativeLayout.LayoutParams mCameraBackLayoutParams = null;
    private TextView mTvRulerTime;

    private TYCameraPanelPresenter mPresenter;
    private RelativeLayout mMonitorVideoLayout;
    private TextView mTvWifiSignal;
    private ImageView mIvFullScreen;
    private ImageView mIvCameraPlayBigSelector;
    private CameraScreenOperateLayout mCameraScreenOperateLayout;
    private ToolBarTitleView mTBtitleView;
    private CameraControllerToolBar mRlCameraControllerToolBar;
    private TYControlBoardLayout mControlBoardLayout;
    private View mVCameraScreenTopBar;
    private LoadingView1 mLoadingView1;


    /**
     * The SD-card format prompt, created on first use and shown again on later calls instead of
     * being rebuilt.
     */
    private AlertDialog mDialog;
    /**
     * Set when an overlay animation starts and cleared when it ends; playAni skips starting a new
     * animation while it is true.
     */
    private boolean isAnimation = false;
    private CalendarManager mCalendarManager;

    /**
     * Pan-tilt control dialog, built once in showPTZDialog and kept for reuse.
     */
    private BaseDialog normalDialog;

    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * Request code passed to Constants.requestPermission when the talk button needs the
     * record-audio permission.
     */
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;

    /**
     * Month navigation in the calendar marks a query as running and asks the presenter to load
     * that month's cache. updateCalender clears the query flag when the recorded days come back.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int year, int month) {
            mCalendarManager.setQuery(true);
            // The last argument tells the presenter whether the move was to the previous month
            // (true) or the next one (false).
            mPresenter.updateCache(year, month, true);
        }

        @Override
        public void onNextMonthClick(int year, int month) {
            mCalendarManager.setQuery(true);
            mPresenter.updateCache(year, month, false);
        }

        @Override
        public void cancel() {

        }
    };
    /**
     * Only days not flagged as overdue start a playback lookup; picking an overdue day is logged
     * and otherwise ignored.
     */
    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day, boolean isOverdue, int gapOfToday, int weekday) {
            Log.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + isOverdue);
            if (!isOverdue) {
                mPresenter.chooseCalenderData(year, month, day);
            }
        }
    };
    /**
     * Retry hook for the loading view. initView and hidePreviewUI attach it, while hidePlaybackUI,
     * showPlaybackOverUI and noDeviceOnline detach it by passing null, so those error states offer
     * no retry.
     */
    private LoadingView1.OnRefreshListener mOnLoadingRefreashListener = new LoadingView1.OnRefreshListener() {

        @Override
        public void refresh() {
            mPresenter.refresh();
        }
    };
    /**
     * Connects the playback time ruler to the presenter: a live time label while the bar moves, a
     * seek when the drag ends, and the auto-hide of the overlay paused while the finger is down.
     */
    private TimebarView.OnBarMoveListener mOnRulerMoveListenr = new TimebarView.OnBarMoveListener() {

        @Override
        public void onBarMove(long startTime, long endTime, long currentTime) {
            // A currentTime of -1 means the bar has no time to show, so the label is hidden
            // instead of formatted.
            if (currentTime != -1) {
                mTvRulerTime.setVisibility(View.VISIBLE);
                String timeValue = CameraUtils.timeFormat(currentTime);
                mTvRulerTime.setText(timeValue);
            } else {
                mTvRulerTime.setVisibility(View.GONE);
            }
        }

        @Override
        public void OnBarMoveFinish(long startTime, long endTime, long currentTime) {
            // The ruler reports times as long values while the bean holds ints, so each value is
            // cast before the seek request is built.
            TimePieceBean timePieceBean = new TimePieceBean();
            timePieceBean.setStartTime((int) startTime);
            timePieceBean.setPlayTime((int) currentTime);
            timePieceBean.setEndTime((int) endTime);

            mPresenter.backVideoSeek(timePieceBean);
            mTvRulerTime.setVisibility(View.GONE);

            // Re-arms the overlay auto-hide that onBarActionDown cancelled, so the controls fade
            // again only after the drag has finished.
            mPresenter.hideOperateAction();
        }

        @Override
        public void onBarActionDown() {
            mPresenter.removeHideOperateAction();
        }
    };

    /**
     * Order matters here: the layout is inflated, the presenter is created, and only if the camera
     * reports it is initialised are the views, calendar and control panel wired. The online check
     * runs last because its callbacks (for example noDeviceOnline) write to views that must
     * already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_tycamera_panel);
        //initial presenter
        initPresenter();

        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            protraitScreen();
            mCalendarManager = new CalendarManager(this);
            mCalendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);
            mCalendarManager.setOnChooseListener(mOnChooseListener);
            initPanel();
            // Runs after every view and listener is in place, so any result the presenter reports
            // lands on initialised widgets.
            mPresenter.checkDeviceOnline();
        } else {
            // camera could not be initialised
            finish();
        }
    }


    /**
     * Hands the control board this activity as both context and view, plus the device id, before
     * it builds its widgets.
     */
    private void initPanel() {
        mControlBoardLayout.initControlBoardPresenter(this, this, mPresenter.getDevId());
        mControlBoardLayout.initWidget();
    }

    /**
     * Sets the title from the presenter's device name, and gives the toolbar menu one action: any
     * item opens the camera settings screen for this device with request code 909.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CameraSettingActivity.gotoCameraSettingActivity(mPresenter.getDevId(), mPresenter.getDeviceName(), mPresenter.getProductId(), TYCameraPanelActivity.this, 909);
                return true;
            }
        });
    }

    /**
     * Looks up and wires the panel's views. The camera view gets this activity as its callback
     * before createVideoView is called, so the created video object can reach onCreated and from
     * there the presenter.
     */
    private void initView() {
        mCameraView = (TuyaCameraView) findViewById(R.id.tuya_cameraview);
        mTvRulerTime = (TextView) findViewById(R.id.tv_ruler_time);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        mIvFullScreen.setOnClickListener(this);
        mLoadingView1 = (LoadingView1) findViewById(R.id.lv_video_loading);
        mLoadingView1.setRefrechListener(mOnLoadingRefreashListener);
        mTvWifiSignal = (TextView) findViewById(R.id.tv_wifi_signal);
        mIvCameraPlayBigSelector = (ImageView) findViewById(R.id.iv_camera_big_selector);
        mIvCameraPlayBigSelector.setOnClickListener(this);
        //全屏后的返回按钮
        findViewById(R.id.iv_camera_back).setOnClickListener(this);
        mVCameraScreenTopBar = findViewById(R.id.rl_camera_full_top_bar);

        mCameraScreenOperateLayout = (CameraScreenOperateLayout) findViewById(R.id.camera_screen_operate_layout);
        // The overlay's own buttons report to this activity's onClick, and its ruler drags go to
        // mOnRulerMoveListenr.
        mCameraScreenOperateLayout.setmOnClickListener(this);
        mCameraScreenOperateLayout.setOnRuleMoveListener(mOnRulerMoveListenr);
        mRlCameraControllerToolBar = (CameraControllerToolBar) findViewById(R.id.rl_camera_controller_tool_bar);
        mControlBoardLayout = (TYControlBoardLayout) findViewById(R.id.rl_panel);
        mMonitorVideoLayout = (RelativeLayout) findViewById(R.id.media_layout);
        mCameraView.setCameraViewCallback(this);
        mCameraView.createVideoView(mPresenter.getSdkProvider());
        mCameraView.supportPTZ();

        // Sizes the video box and overlay for portrait before any playback mode is shown.
        requestVideoLayout();

    }

    /**
     * Called by the camera view once its video view exists; the created object is handed to the
     * presenter so it can attach the monitor.
     */
    @Override
    public void onCreated(Object o) {
        mPresenter.generateMonitor(o);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    /**
     * Direction gestures on the camera view start a pan-tilt move, and onActionUP stops it, so
     * every move is bounded by one touch.
     */
    @Override
    public void startCameraMove(PTZDirection step) {
        mPresenter.startCameraMove(step);
    }

    @Override
    public void onActionUP() {
        mPresenter.stopCameraMove();
    }

    @Override
    public void updateTitle(String title) {
        mTBtitleView.setTitleView(title);
    }

    /**
     * Sets the video box to full screen width at a 16:9 height, placed under the action bar, and
     * gives the control overlay the same size. Example: a width of 1080 gives 1080 * 9 / 16 = 607
     * after integer division. Multiplying before dividing keeps precision that 9 / 16 (which is 0
     * in integer math) would lose.
     */
    private void requestVideoLayout() {
        int width = DisplayUtils.getScreenWidth(this);
        int height = width * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = 0;
        layoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        // With a single child in the video box, the loading view is stretched to fill it.
        if (mMonitorVideoLayout.getChildCount() == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mLoadingView1.setLayoutParams(params);
        }
        mMonitorVideoLayout.setLayoutParams(layoutParams);
        // Fresh params for the overlay so it covers exactly the video area under the action bar
        // without sharing the video box's params object.
        RelativeLayout.LayoutParams contraysLayoutParams = new RelativeLayout.LayoutParams(width, height);
        contraysLayoutParams.topMargin = 0;
        contraysLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        Log.i(TAG, "requestVideoLayout");
        mCameraScreenOperateLayout.setLayoutParams(contraysLayoutParams);
        mMonitorVideoLayout.requestLayout();
    }


    /**
     * mDevId is not declared in this class, so it comes from BaseCameraActivity; the presenter
     * gets the context, that id and this activity as its view.
     */
    private void initPresenter() {
        mPresenter = new TYCameraPanelPresenter(this, mDevId, this);
    }

    /**
     * Loads the animation and starts it on the view unless another overlay animation is running.
     * The final visibility is applied only when the animation ends, not when it is requested.
     */
    private void playAni(final View view, int aniId, final int status) {
        Animation anim = AnimationUtils.loadAnimation(this, aniId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Outside full screen the control overlay stays visible whatever status was asked
                // for, since in portrait it holds the permanent mute, quality and ruler controls;
                // only in full screen does it follow status.
                if (view.getId() == R.id.camera_screen_operate_layout && !mPresenter.isAllScreenStatus()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(status);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAnimation) {
            if (null != view) {
                view.startAnimation(anim);
            }
        }
    }


    /**
     * Slides the full-screen top bar and the control overlay in or out together. When hiding, the
     * ruler time label is cleared at once, so a stale time is not left on screen.
     */
    @Override
    public void screenToolBarShow(boolean isShow) {
        if (isShow) {
            playAni(mVCameraScreenTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            mTvRulerTime.setVisibility(View.GONE);
            playAni(mVCameraScreenTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_push_down_out, View.GONE);
        }
    }

    /**
     * Judged only by the top bar's visibility, which stands for the whole overlay toggled by
     * screenToolBarShow.
     */
    @Override
    public boolean isScreenOperatorVisible() {
        return mVCameraScreenTopBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Any non-zero mute status counts as muted. Whether the mute control appears at all depends on
     * two capability values stored per device, where -1 means none is stored.
     */
    @Override
    public void muteView(int muteStatus, boolean isMutePreview) {
        boolean isMute;
        if (muteStatus == 0) {
            isMute = false;
        } else {
            isMute = true;
        }
        // the mute control depends on the hardware capability stored for this device
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, mDevId);
        int count = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        int capability = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
        mCameraScreenOperateLayout.setHardwarCapability(count, capability);
        // The control is removed only when count is 1 or -1 and capability is 2 or -1. Example:
        // with nothing stored (-1, -1) it is removed; with count 2 it is shown; with count 1 and
        // capability 3 it is also shown.
        if ((count != 1 && count != -1) || (capability != 2 && capability != -1)) {
            // Full screen only updates the mute icons, while portrait also calls showMutePreview
            // to make the control visible again.
            if (mPresenter.isAllScreenStatus()) {
                mCameraScreenOperateLayout.updateMuteStatus(isMute, isMutePreview);
                mCameraScreenOperateLayout.mutePreviewShowImageView();
            } else {
                mCameraScreenOperateLayout.setMutePreviewImageSelected(isMute);
                mCameraScreenOperateLayout.mutePreviewShowImageView();
                mCameraScreenOperateLayout.showMutePreview();
            }
        } else {
            mCameraScreenOperateLayout.removeMutePreview();
        }
    }

    /**
     * Dispatches by view id. The full-screen and back buttons only request an orientation; the
     * resulting relayout happens after the configuration change has gone through the presenter.
     */
    @Override
    public void onClick(View v) {
        if (R.id.iv_full_screen == v.getId()) {
            //全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_quality == v.getId()) {
            // Shows a loading state on the quality button before the presenter switches clarity;
            // setClarityView later replaces it with the new label.
            mCameraScreenOperateLayout.qualityShowLoading();
            mPresenter.setVideoClarity();
        } else if (R.id.iv_camera_big_selector == v.getId() || R.id.iv_camera_play_screen == v.getId()) {
            mPresenter.videoPlaybackClick();
        } else if (R.id.iv_camera_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.iv_camera_mute_preview_screen == v.getId() || R.id.iv_camera_mute_playback_screen == v.getId()) {
            // Both preview and playback mute buttons share one path: a loading icon first, then
            // the presenter toggles mute.
            mCameraScreenOperateLayout.mutePreviewShowLoading();
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_speak_screen == v.getId()) {
            // Talkback starts only when requestPermission reports the record-audio permission as
            // already granted; otherwise nothing starts on this click.
            if (Constants.requestPermission(this, "android.permission.RECORD_AUDIO", EXTERNAL_AUDIO_REQ_CODE, R.string.pps_open_recording)) {
                mPresenter.talkBackClick();
            }
        }
    }

    /**
     * The activity does not relayout here itself; it forwards the new configuration to the
     * presenter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void changeBtTalkbackStatus(boolean isSelected) {
        mCameraScreenOperateLayout.setTalkBackStatusFullScreen(isSelected);
    }

    /**
     * View callback that rearranges the panel for portrait (true) or full screen (false).
     */
    @Override
    public void screenViewShift(boolean isPortrait) {
        requestScreenLayout(isPortrait);
    }


    /**
     * Portrait restores the action bar, the control board and the 16:9 video box, then sets the
     * overlay up for live or playback mode. Full screen hides the action bar and board, stretches
     * the video box and overlay to fill the parent, and lets taps on the loading view toggle the
     * controls.
     */
    private void requestScreenLayout(final boolean isPortrait) {
        if (isPortrait) {
            // In portrait the loading view does not intercept taps; the landscape branch installs
            // mOnTouchListener instead.
            mLoadingView1.setFlag(false);
            mLoadingView1.setOnTouchListener(null);
            mVCameraScreenTopBar.setVisibility(View.GONE);
            findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
            mControlBoardLayout.setVisibility(View.VISIBLE);
            int width = DisplayUtils.getScreenWidth(this);
            int height = width * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            mMonitorVideoLayout.setLayoutParams(layoutParams);
            mIvFullScreen.setVisibility(View.VISIBLE);


            mCameraScreenOperateLayout.showScreenOrigin();


            // Live mode shows the quality button and asks for a fresh Wi-Fi reading. Playback
            // hides quality and the Wi-Fi label and brings back the ruler.
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mTvRulerTime.setVisibility(View.GONE);
                mCameraScreenOperateLayout.showQuality();
                mPresenter.displayWifi();
            } else {
                mCameraScreenOperateLayout.removeQuality();
                // mCameraBackLayoutParams is normally set by showPlaybackUI; if playback never went
                // through that path in portrait, it is built here from the portrait video size.
                if (null == mCameraBackLayoutParams) {
                    mCameraBackLayoutParams = new RelativeLayout.LayoutParams(width, height);
                    mCameraBackLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
                    mCameraBackLayoutParams.height += (int) DensityUtil.dip2px(55);
                }
                mCameraScreenOperateLayout.setLayoutParams(mCameraBackLayoutParams);
                mCameraScreenOperateLayout.showPlayBack();
                mCameraScreenOperateLayout.rulerSet();
                mTvWifiSignal.setVisibility(View.GONE);
            }
            mCameraScreenOperateLayout.setVisibility(View.VISIBLE);
        } else {
            // Full screen starts with the top bar visible, and the overlay reuses the video box's
            // MATCH_PARENT params so both cover the screen.
            mLoadingView1.setFlag(true);
            mLoadingView1.setOnTouchListener(mOnTouchListener);
            mVCameraScreenTopBar.setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
            mControlBoardLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            mMonitorVideoLayout.setLayoutParams(layoutParams);
            mIvFullScreen.setVisibility(View.GONE);
            mTvWifiSignal.setVisibility(View.GONE);
            mCameraScreenOperateLayout.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.setLayoutParams(layoutParams);
            // In full screen the quality button is removed in live mode too. updateView and
            // setScreenFull get opposite flags for live (true, false) and playback (false, true).
            if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mCameraScreenOperateLayout.removeQuality();
                mCameraScreenOperateLayout.updateView(true);
                mCameraScreenOperateLayout.setScreenFull(false);
            } else {
                mCameraScreenOperateLayout.updateView(false);
                mCameraScreenOperateLayout.setScreenFull(true);
            }
        }
        // Both containers are asked to lay out again, because their params were replaced above.
        mMonitorVideoLayout.requestLayout();
        mCameraScreenOperateLayout.requestLayout();

    }

    /**
     * Any status other than 4 shows the standard label. The quality button itself is made visible
     * only outside full screen, where the full-screen layout keeps it removed.
     */
    @Override
    public void setClarityView(int status) {

        // 4 is the high definition mode
        if (status == 4) {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_hd));
        } else {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_standard));
        }
        mCameraScreenOperateLayout.showQualityText();
        mCameraScreenOperateLayout.qualitySetBackgroundRes(R.drawable.camera_shape_vedio_quality);

        if (!mPresenter.isAllScreenStatus()) {
            mCameraScreenOperateLayout.showQuality();
        }
    }

    /**
     * An empty reading hides the label. A non-empty one is shown only for live view in portrait;
     * in any other state the label's visibility is left as it was.
     */
    @Override
    public void updateWifiSignal(String context) {
       if (TextUtils.isEmpty(context)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else if (mPresenter.playMode() == ICameraP2P.PLAYMODE.LIVE && !mPresenter.isAllScreenStatus()) {
            mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + context);
            mTvWifiSignal.setVisibility(View.VISIBLE);
        }
    }

    //录制刷新状态
    @Override
    public void startRecordRefresh(ICameraP2P.PLAYMODE playmode) {
        mIvFullScreen.setVisibility(View.GONE);
        mRlCameraControllerToolBar.setPlayMode(playmode);
        mRlCameraControllerToolBar.startRecordRefresh();
        mCameraScreenOperateLayout.removeRuler();
        mCameraScreenOperateLayout.removeQuality();
    }

    /**
     * Restores the full-screen button, and the ruler only in playback mode. The quality button
     * removed at the start of recording is not restored here.
     */
    @Override
    public void stopRecordRefresh() {
        mIvFullScreen.setVisibility(View.VISIBLE);
        mRlCameraControllerToolBar.stopRecordRefresh();
        if (mPresenter.playMode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            mCameraScreenOperateLayout.showRuler();
        }
    }

    @Override
    public CalendarManager getCalendManager() {
        return mCalendarManager;
    }


    @Override
    public void updateRecordTime(String recorderTime) {
        mRlCameraControllerToolBar.updateRecordTime(recorderTime);
    }

    /**
     * Marks the day the presenter has settled on as selected in the calendar.
     */
    @Override
    public void setCalanderManageDate(int y, int m, int d) {
        mCalendarManager.setCurrentSelectedDay(y, m, d);
    }

    /**
     * Asks the presenter to show the recorded-days calendar for the month the calendar manager is
     * on.
     */
    @Override
    public void showCalander() {
        mPresenter.showBackDataCalender(mCalendarManager.getCurYear(), mCalendarManager.getCurMonth());
    }

    /**
     * The recorded pieces must be set before the scale is moved to the current time, and rulerSet
     * runs last so the ruler applies both.
     */
    @Override
    public void updateTimerRuler(List<TimePieceBean> list, long currentTimemillis) {
        mCameraScreenOperateLayout.updateRulerView(list);
        mCameraScreenOperateLayout.updateCurrentRulerViewScale(currentTimemillis);
        mCameraScreenOperateLayout.rulerSet();
    }

    /**
     * Enables the toolbar's temperature slot every time a value arrives, so the first reading is
     * enough to show it; humidity follows the same pattern.
     */
    @Override
    public void updateTemperatureSignal(String context) {

        mRlCameraControllerToolBar.isSupportTemperature(true);
        mRlCameraControllerToolBar.showTemperature(context);

    }

    @Override
    public void updateHumiditySignal(String context) {
        mRlCameraControllerToolBar.isSupportHumidity(true);
        mRlCameraControllerToolBar.showHumdity(context);
    }

    /**
     * Switches the title to show day arrows that step the playback date back or forward through
     * the presenter. In portrait it also installs the taller playback overlay params, built once
     * from the overlay's current params plus 55dp, and shows the ruler and playback controls. In
     * full screen it only flags the overlay as playback.
     */
    @Override
    public void showPlaybackUI() {
        mTBtitleView.showAllView();
        mRlCameraControllerToolBar.showPlayback();
        StatusBarCompat.setTitleLayoutWidth(mTBtitleView, TITLE_WIDTH);
        mTBtitleView.setOnLeftArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前一天
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        mTBtitleView.setOnRightArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 后一天
                mPresenter.playbackDataInqueryNextDay();
            }
        });
        // The portrait branch also removes the quality button, since clarity applies only to live
        // view.
        if (!mPresenter.isAllScreenStatus()) {
            if (null == mCameraBackLayoutParams) {
                mCameraBackLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                mCameraBackLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
                mCameraBackLayoutParams.height += (int) DensityUtil.dip2px(55);
            }
            mCameraScreenOperateLayout.setLayoutParams(mCameraBackLayoutParams);
            mTvRulerTime.setVisibility(View.GONE);
            mCameraScreenOperateLayout.showMutePreview();
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.removeQuality();
            mCameraScreenOperateLayout.showPlayBack();
            mCameraScreenOperateLayout.showRuler();
        } else {
            mCameraScreenOperateLayout.setScreenFull(true);
        }
    }

    /**
     * The big play selector shows only while paused, and its selected state and the overlay's play
     * button follow isPlaying.
     */
    @Override
    public void updatePlayUIStatus(boolean isPlaying) {
        if (isPlaying) {
            mIvCameraPlayBigSelector.setVisibility(View.GONE);
        } else {
            mIvCameraPlayBigSelector.setVisibility(View.VISIBLE);
        }
        mIvCameraPlayBigSelector.setSelected(isPlaying);
        mCameraScreenOperateLayout.updatePlayStatus(isPlaying);
    }

    /**
     * The positive button starts the format and puts the loading view in state 2 with the
     * formatting message. Any other button just closes the dialog.
     */
    @Override
    public void showFormatSDCardDialog() {
        if (null == mDialog) {
            mDialog = DialogUtils.simple2SyteNoDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mPresenter.formatSDcard();
                        togglevideoLoading(2, TYCameraPanelActivity.this.getString(R.string.ipc_sdcard_format));
                    }
                }
            });
        }
        mDialog.show();

    }

    /**
     * Picks the error text from status: 4 gives the SD-card format string, 5 and 2 give the
     * no-SD-card string (2 also opens the format prompt), and anything else keeps the no-video
     * string and shows every title view. It then hides playback controls and the ruler and shows
     * the loading view as an error with no retry.
     */
    @Override
    public void hidePlaybackUI(int msgStringID, int status) {
        int flag = R.string.ipc_video_none;

        if (4 == status) {
            flag = R.string.ipc_status_sdcard_format;
        } else if (5 == status) {
            flag = R.string.ipc_status_nosdcard;
        } else if (2 == status) {
            flag = R.string.ipc_status_nosdcard;
            showFormatSDCardDialog();
        } else {
            mTBtitleView.showAllView();
        }
        // The day arrows are wired even on error, so the user can still step to another day's
        // recordings.
        mRlCameraControllerToolBar.showPlayback();
        StatusBarCompat.setTitleLayoutWidth(mTBtitleView, TITLE_WIDTH);
        mTBtitleView.setOnLeftArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前一天
                mPresenter.playbackDataInqueryBypreDay();
            }
        });
        mTBtitleView.setOnRightArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 后一天
                mPresenter.playbackDataInqueryNextDay();
            }
        });
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mCameraScreenOperateLayout.removeQuality();
        mTvRulerTime.setVisibility(View.GONE);
        mIvCameraPlayBigSelector.setVisibility(View.GONE);
        if (flag != -1) {
            mLoadingView1.setErrorMsg(getResources().getString(flag));
        } else {
            mLoadingView1.setErrorMsg(getResources().getString(R.string.ipc_playback_no_records_today));
        }
        // Error state with the retry button hidden and the refresh listener cleared, so this
        // message stays until another call changes the loading view.
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mCameraScreenOperateLayout.removeRuler();
    }

    /**
     * Shown when playback ends: same cleanup as hidePlaybackUI, but the message comes from the
     * caller, the ruler and day arrows stay, and the overlay's play button is reset to stopped.
     */
    @Override
    public void showPlaybackOverUI(int msgStringID) {
        mCameraScreenOperateLayout.removeMutePreview();
        mIvFullScreen.setVisibility(View.GONE);
        mCameraScreenOperateLayout.removeQuality();
        mTvRulerTime.setVisibility(View.GONE);
        mIvCameraPlayBigSelector.setVisibility(View.GONE);
        mLoadingView1.setErrorMsg(getResources().getString(msgStringID));
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mCameraScreenOperateLayout.updatePlayStatus(false);
    }

    /**
     * In portrait, drops the title arrows and title width used by playback, then installs the
     * cached preview overlay params, built on first use from the overlay's current params. In full
     * screen it only flags the overlay as live.
     */
    @Override
    public void showPreviewUI() {
        if (!mPresenter.isAllScreenStatus()) {
            mTBtitleView.showTitleView();
            StatusBarCompat.setTitleLayoutWidth(mTBtitleView, 0);
            mTBtitleView.setOnLeftArrowClickListener(null);
            mTBtitleView.setOnRightArrowClickListener(null);
            if (null == mCameraDirectLayoutParams) {
                mCameraDirectLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
                mCameraDirectLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            }
            mCameraScreenOperateLayout.setLayoutParams(mCameraDirectLayoutParams);
            mCameraScreenOperateLayout.showDirect();
            mCameraScreenOperateLayout.showMutePreview();
            mIvFullScreen.setVisibility(View.VISIBLE);
            mCameraScreenOperateLayout.showQuality();
        } else {
            mCameraScreenOperateLayout.setScreenFull(false);
        }
    }

    /**
     * Unlike the playback error paths, the refresh listener is attached again here, so the user
     * can retry a failed preview.
     */
    @Override
    public void hidePreviewUI(int msgStingId) {
        mCameraScreenOperateLayout.removeMutePreview();
        mCameraScreenOperateLayout.removeQuality();
        mIvFullScreen.setVisibility(View.GONE);
        mLoadingView1.setErrorMsg(getString(msgStingId));
        mLoadingView1.setState(2);
        mLoadingView1.setRefrechListener(mOnLoadingRefreashListener);
    }

    /**
     * Clears the query flag set by month navigation, then adds the days with recordings as
     * selectable.
     */
    @Override
    public void updateCalender(Map<String, List<String>> dataDays) {
        mCalendarManager.setQuery(false);
        mCalendarManager.addUsableDays(dataDays);
    }

    /**
     * The message is set before the state, so the loading view already has its text when it
     * switches state.
     */
    @Override
    public void togglevideoLoading(int flag, String text) {
        mLoadingView1.setLoadingMsg(text);
        mLoadingView1.setState(flag);
    }

    /**
     * Puts the loading view in its error state with the offline message and no retry, and hides
     * the Wi-Fi label.
     */
    @Override
    public void noDeviceOnline() {
        mLoadingView1.setErrorMsg(getResources().getString(R.string.equipment_offline));
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mTvWifiSignal.setVisibility(View.GONE);
    }

    /**
     * Keeps the controller toolbar's play mode in step with the presenter each time the panel
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRlCameraControllerToolBar.setPlayMode(mPresenter.playMode());
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    /**
     * The presenter is shut down before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    // for full screen mode
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mPresenter.videoViewClick();
            return true;
        }
    };

    /**
     * Builds the pan-tilt dialog once and shows it only if it is not already added, so repeated
     * calls do not stack fragments under the same tag.
     */
    @Override
    public void showPTZDialog() {
        if (normalDialog == null) {
            normalDialog = new NormalDialog()
                    .setmViewConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseDialog dialog) {

                            // Tapping the dialog's title area closes it.
                            holder.setOnClickListener(R.id.ptz_title_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    normalDialog.dismiss();
                                }
                            });
                            // Each direction press starts a move through the presenter, and
                            // lifting the finger stops it, matching the camera view's own gesture
                            // handling.
                            holder.setOnPTZListener(R.id.ptz_control, new PTZControlView.OnPTZTouchLisenter() {
                                @Override
                                public void onLeft() {
                                    mPresenter.startCameraMove(PTZDirection.LEFT);
                                }

                                @Override
                                public void onRight() {
                                    mPresenter.startCameraMove(PTZDirection.RIGHT);
                                }

                                @Override
                                public void onUp() {
                                    mPresenter.startCameraMove(PTZDirection.UP);
                                }

                                @Override
                                public void onDown() {
                                    mPresenter.startCameraMove(PTZDirection.DOWN);
                                }


                                @Override
                                public void onTouchEventUp() {
                                    mPresenter.stopCameraMove();
                                }
                            });
                        }
                    })
                    .setLayoutId(R.layout.camera_dialog_ptz_control_big)
                    .setDimAmount(0)
                    .setGravity(80)
                    .setOutCancel(true);
        }
        if (!normalDialog.isAdded()) {
            normalDialog.show(getSupportFragmentManager(), "ptz_dialog");
        }

    }

    /**
     * Title width used while the day arrows are shown in playback; showPreviewUI resets it to 0.
     */
    private static final int TITLE_WIDTH = 170;
    private static final int MILLIS_IN_SECOND = 1000;

    public void protraitScreen() {
    }

    /**
     * The page name reported to the base activity is the log tag.
     */
    @Override
    protected String getPageName() {
        return TAG;
    }

}
