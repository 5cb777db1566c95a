// Stand-in for the video player library (com.android.tedcoder.wkvideoplayer), which no registry
// serves: only the members the app calls, a plain player over Android's VideoView.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one video from a URI; reports the end of the video as a close through the callback.
 */
public class SuperVideoPlayer extends FrameLayout {

    /**
     * onCloseVideo(): the video closed; onSwitchPageType(): switch between small and full screen;
     * onPlayFinish(): playback finished.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private final VideoView mVideoView;
    private VideoPlayCallbackImpl mCallback;
    private MediaController.PageType mPageType = MediaController.PageType.SHRINK;
    private boolean mAutoHideController = true;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onPlayFinish();
                    mCallback.onCloseVideo();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        mAutoHideController = autoHide;
    }

    public void setPageType(MediaController.PageType pageType) {
        mPageType = pageType;
    }

    /** Starts the video at the given millisecond. */
    public void loadAndPlay(Uri uri, int seekTime) {
        mVideoView.setVideoURI(uri);
        if (seekTime > 0) {
            mVideoView.seekTo(seekTime);
        }
        mVideoView.start();
    }

    public void close() {
        mVideoView.stopPlayback();
    }
}
