/*
 * Shows one message's media, either a picture or a network video, chosen from the intent extras
 * that getVideoActivity builds. A picture type shows the drawee view at a fixed aspect ratio; any
 * other type hides it and starts the SuperVideoPlayer at once. The player callback flips the
 * requested orientation between portrait and landscape, and onConfigurationChanged then resizes
 * the player and sets or clears the fullscreen window flag. Closing the video shows the play
 * button again and forces portrait.
 */
package com.tuya.smart.personal.base.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MediaType;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ScreenUtils;
import unnamed.ViewVisibility;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; the type is stored as the enum's name string.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    private static final String TAG = "VideoActivity";
    /**
     * The player height in portrait, converted to pixels in onConfigurationChanged.
     */
    private static final float PLAYER_HEIGHT_DIP = 200.0F;
    /**
     * Width divided by height, so a 360-pixel-wide picture is drawn about 203 pixels tall.
     */
    private static final float PIC_ASPECT_RATIO = 1.77f;
    private SuperVideoPlayer mSuperVideoPlayer;
    private View mPlayBtnView;
    private SimpleDraweeView mIvPic;

    /**
     * Read once from the intent and reused by every playVideo call.
     */
    private String mUriString;

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        /**
         * 关闭视频的回调
         */
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        /**
         * 全屏与小屏幕切换的回调
         */
        @Override
        public void onSwitchPageType() {
            // Decides from the requested orientation, not the actual one, so while it is still
            // unset the first switch goes to landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_vedio);

        // initView must come first because initData shows, hides and plays through those views.
        initView();
        initData();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mIvPic =(SimpleDraweeView) findViewById(R.id.iv_pic);

    }

    /**
     * 初始化视频数据
     */
    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        String type=getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        // Any other value, including a missing extra (null), takes the video branch.
        if (MediaType.PIC.name().equals(type)){
            ViewVisibility.hide(mSuperVideoPlayer);
            ViewVisibility.hide(mPlayBtnView);
            ViewVisibility.show(mIvPic);

            WindowManager wm = this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // With an empty URL the picture view stays visible but empty.
            if (!TextUtils.isEmpty(mUriString)){
                mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                mIvPic.setImageURI(Uri.parse(mUriString));
            }
        }else {
            ViewVisibility.show(mSuperVideoPlayer);
            ViewVisibility.show(mPlayBtnView);
            ViewVisibility.hide(mIvPic);
            playVideo();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the play button is registered, so each click reloads the same URI through
        // playVideo.
        playVideo();
    }

    /**
     * 播放网络视频
     */
    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        //设置是否自动隐藏控制器
        mSuperVideoPlayer.setAutoHideController(false);

        Uri uri = Uri.parse(mUriString);
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the player is given the full screen; in portrait it is given the screen
        // width and a fixed height.
        if (mSuperVideoPlayer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //=========================开启全屏==========================
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float height = ScreenUtils.getScreenWidth(this);
                float width = ScreenUtils.getScreenHeight(this);
                // Despite the local names, the player's height comes from getScreenHeight and its
                // width from getScreenWidth.
                mSuperVideoPlayer.getLayoutParams().height = (int) width;
                mSuperVideoPlayer.getLayoutParams().width = (int) height;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //=========================取消全屏==========================
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // Clears only the fullscreen bit and keeps the other window flags.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float height = ScreenUtils.getScreenWidth(this);
                float width = ScreenUtils.dipToPx(this, PLAYER_HEIGHT_DIP);

                mSuperVideoPlayer.getLayoutParams().height = (int) width;
                mSuperVideoPlayer.getLayoutParams().width = (int) height;
            }
        }
    }

    /**
     * 重置页面为竖屏
     */
    private void resetPageToPortrait() {
        // Does nothing unless landscape was requested, so closing a video in portrait keeps the
        // page type as it is.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    public static Intent getVideoActivity(String uriString,MediaType type, Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(MESSAGE_MEDIA_URL, uriString);
        // initData compares this name with MediaType.PIC.name(); a null type would throw here.
        intent.putExtra(MESSAGE_MEDIA_TYPE, type.name());
        return intent;
    }
}
