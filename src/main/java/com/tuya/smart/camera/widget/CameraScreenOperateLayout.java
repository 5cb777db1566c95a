/*
 * Lays out the controls over the video in one horizontal row and switches which of them show for
 * live view, playback, normal screen and full screen. Every button carries an R.id, so the single
 * click listener given to setmOnClickListener serves them all, while the ruler reports drags
 * through its own move listener. Selected state marks muted, playing or talking, and disabled
 * state marks a clarity or mute change that is still loading.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.widget.ruler.TimebarView;

import java.util.List;

/**
 * The controls over the video: clarity, mute, play/pause, talk (full screen) and the playback
 * ruler. Taps go to the page's click listener by view id.
 */
public class CameraScreenOperateLayout extends LinearLayout {
    private final TextView mQuality;
    private final TextView mMutePreview;
    private final TextView mMutePlayback;
    private final TextView mPlay;
    private final TextView mSpeak;
    private final TimebarView mRuler;
    private int mHardwareCount = -1;
    private int mHardwareCapability = -1;
    private boolean mScreenFull;

    public CameraScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mQuality = new TextView(context);
        mQuality.setId(R.id.tv_quality);
        mMutePreview = button(context, R.id.iv_camera_mute_preview_screen, R.string.camera_screen_mute);
        mMutePlayback = button(context, R.id.iv_camera_mute_playback_screen, R.string.camera_screen_mute);
        mPlay = button(context, R.id.iv_camera_play_screen, R.string.camera_screen_play);
        mSpeak = button(context, R.id.iv_camera_speak_screen, R.string.ipc_panel_button_speak);
        mRuler = new TimebarView(context);
        addView(mQuality);
        addView(mMutePreview);
        addView(mMutePlayback);
        addView(mPlay);
        addView(mSpeak);
        addView(mRuler);
        // Only the preview mute button starts visible; the others wait for the page to choose a
        // mode.
        mQuality.setVisibility(GONE);
        mMutePlayback.setVisibility(GONE);
        mPlay.setVisibility(GONE);
        mSpeak.setVisibility(GONE);
        mRuler.setVisibility(GONE);
    }

    /** A button over the video: its word on a plain shape whose colour tells selected (muted, playing, talking) and waiting apart. */
    private static TextView button(Context context, int id, int text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setBackgroundResource(R.drawable.camera_screen_button);
        return view;
    }

    public void setmOnClickListener(View.OnClickListener listener) {
        // The ruler gets no click listener here; setOnRuleMoveListener wires it instead.
        mQuality.setOnClickListener(listener);
        mMutePreview.setOnClickListener(listener);
        mMutePlayback.setOnClickListener(listener);
        mPlay.setOnClickListener(listener);
        mSpeak.setOnClickListener(listener);
    }

    public void setOnRuleMoveListener(TimebarView.OnBarMoveListener listener) {
        mRuler.setOnBarMoveListener(listener);
    }

    public void setHardwarCapability(int count, int capability) {
        mHardwareCount = count;
        mHardwareCapability = capability;
    }

    /**
     * isMutePreview chooses which mute button takes the state; the other keeps its own selection.
     */
    public void updateMuteStatus(boolean isMute, boolean isMutePreview) {
        (isMutePreview ? mMutePreview : mMutePlayback).setSelected(isMute);
    }

    public void mutePreviewShowImageView() {
        // Pairs with mutePreviewShowLoading, which disables the button while a mute change is
        // pending; this call enables it again.
        mMutePreview.setEnabled(true);
    }

    public void mutePreviewShowLoading() {
        mMutePreview.setEnabled(false);
    }

    public void setMutePreviewImageSelected(boolean selected) {
        mMutePreview.setSelected(selected);
    }

    public void showMutePreview() {
        mMutePreview.setVisibility(VISIBLE);
    }

    public void removeMutePreview() {
        mMutePreview.setVisibility(GONE);
    }

    public void setTalkBackStatusFullScreen(boolean selected) {
        mSpeak.setSelected(selected);
    }

    public void showScreenOrigin() {
        mScreenFull = false;
        // Talk shows only in full screen, so leaving full screen hides it.
        mSpeak.setVisibility(GONE);
    }

    public void setScreenFull(boolean playback) {
        mScreenFull = true;
        // In full screen, talk shows for live view and play shows for playback, one or the other.
        mSpeak.setVisibility(playback ? GONE : VISIBLE);
        mPlay.setVisibility(playback ? VISIBLE : GONE);
    }

    public void updateView(boolean live) {
        // Live view hides clarity; playback leaves clarity as it is and shows the ruler.
        mQuality.setVisibility(live ? GONE : mQuality.getVisibility());
        mRuler.setVisibility(live ? GONE : VISIBLE);
    }

    public void showQuality() {
        mQuality.setVisibility(VISIBLE);
    }

    public void removeQuality() {
        mQuality.setVisibility(GONE);
    }

    public void qualityShowLoading() {
        // Disables clarity while a change loads; showQualityText enables it again once
        // setQualityText has set the new text.
        mQuality.setEnabled(false);
    }

    public void setQualityText(String text) {
        mQuality.setText(text);
    }

    public void showQualityText() {
        mQuality.setEnabled(true);
    }

    public void qualitySetBackgroundRes(int res) {
        mQuality.setBackgroundResource(res);
    }

    public void showDirect() {
        // Switching to live view hides play and the ruler together.
        mPlay.setVisibility(GONE);
        mRuler.setVisibility(GONE);
    }

    public void showPlayBack() {
        mPlay.setVisibility(VISIBLE);
    }

    public void updatePlayStatus(boolean playing) {
        // true selects the play button, meaning playing.
        mPlay.setSelected(playing);
    }

    public void showRuler() {
        mRuler.setVisibility(VISIBLE);
    }

    public void removeRuler() {
        mRuler.setVisibility(GONE);
    }

    public void rulerSet() {
        // Makes the ruler redraw; setting its current time only stores the value.
        mRuler.invalidate();
    }

    public void updateRulerView(List<TimePieceBean> pieces) {
        // The ruler copies the pieces into its own list and shows how many there are.
        mRuler.setRecordDataExistTimeClipsList(pieces);
    }

    public void updateCurrentRulerViewScale(long currentTimeMillis) {
        // Stores the play position without redrawing; call rulerSet to repaint.
        mRuler.setCurrentTimeInMillisecond(currentTimeMillis);
    }
}
