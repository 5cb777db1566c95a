/*
 * Runs the camera control board: it switches between live preview and playback, and it handles
 * feature clicks such as snapshot, talk-back, recording, PTZ, calendar and bulb. The model is
 * built with this presenter's handler, so model results come back as Messages into handleMessage.
 * There each msg.what code either refreshes the preview or playback function list on the board
 * view, or starts one of the click actions. The model's play mode is the shared state: it decides
 * which list a status code refreshes, and it makes startPreview and startPlayback return early
 * when the board is already in the mode they request. After onDestroy the model is null, so no
 * other method may be called.
 */
package com.tuya.smart.camera.typlayer.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.typlayer.model.ITYControlBoardModel;
import com.tuya.smart.camera.typlayer.model.TYControlBoardModel;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.camera.typlayer.view.ITYControlBoardView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.CalendarManager;
import com.tuya.smart.utils.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * * 功能包含：SD卡存储状态控制，
 */
public class TYControlBoardPresenter extends BasePresenter {
    private Context mContext;
    /**
     * Camera panel that owns the calendar, the dialogs and the loading indicators; the board
     * itself is reached through mView.
     */
    private ITYCameraPanelView mCameraView;
    private ITYControlBoardView mView;
    private ITYControlBoardModel mModel;
    /**
     * Read once from the panel in the constructor, so the panel must already return its calendar
     * manager at that point.
     */
    private CalendarManager mCalendarManager;


    public TYControlBoardPresenter(Context context, ITYControlBoardView view, ITYCameraPanelView cameraPanelView, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mCameraView = cameraPanelView;
        mCalendarManager = mCameraView.getCalendManager();
        // Passing mHandler lets the model post its results and click codes back to handleMessage
        // on this presenter.
        mModel = new TYControlBoardModel(context, mHandler, devId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
        mModel = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            case 2018:
            case 2019:
            case 2020:
                // For example, code 2019 in LIVE mode refreshes the preview list, and in any other
                // mode it refreshes the playback list.
                if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.LIVE) {
                    mView.updatePreviewUIstatus();
                } else {
                    mView.updatePlayBackUIstatus();
                }
                break;
            case 2021:
            case 2022:
            case 2023:
            case 2047:
            case 2048:
                mView.updatePreviewUIstatus();
                break;
            case 2025:
            case 2039:
            case 2046:
                // These codes end a mode switch, so they release the tab lock set in startPlayback
                // or startPreview.
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                break;
            case 2040:
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                break;
            case 2041:
                monitorCallback(msg);
                break;
            case 91291:
                handleShowClanderClick(msg);
                break;
            case 91293:
                handleTalkBack(msg);
                break;
            case 91294:
                handleRecordClick(msg);
                break;
            case 91296:
                handlePTZClick();
                break;
            case 91297:
                mView.gotoMonitionMonitorActivity(mModel.getDevId());
                break;
            case 91295:
                snapshotClick(msg);
                break;
            case 91298:
                mModel.switchBulb();
                break;
            default:
                return super.handleMessage(msg);

        }

        return result;
    }


    private void handlePTZClick() {
        mCameraView.showPTZDialog();
    }

    private void handleShowClanderClick(Message msg) {
        mCameraView.showCalander();
    }

    private void snapshotClick(Message msg) {
        // The snapshot is taken only when requestPermission returns true; request code 10 is
        // shared with recording.
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mModel.snapShoot((String) msg.obj);
        }
    }

    public void onFuncClick(String uuid) {
        mModel.onFuncClick(uuid);
    }

    /**
     * Toggles talk-back. It stops talk-back when it is active; otherwise it starts it and sends a
     * mute event, but only when callMode() returns 1.
     */
    public void handleTalkBack(Message msg) {
        if (Constants.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();

            } else {
                mModel.startTalkBack();

                if (mModel.callMode() == 1) {
                    CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_MUTE);
                }

            }
        }
    }


    /**
     * Toggles recording after the storage permission check. showLoading runs before either branch,
     * so hiding the loader is left to later callbacks.
     */
    public void handleRecordClick(Message msg) {
        if (Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mCameraView.showLoading();
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                // The model is unmuted for the current play mode before recording starts.
                mModel.setUnMute(mModel.getPlaymode());
                final String videoPath = (String) msg.obj;
                // Starts the recording on the single-thread scheduler, so startVideoRecord does
                // not run on the caller's thread. The current time in milliseconds is passed as
                // the second argument.
                Observable
                        .create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                mModel.startVideoRecord(videoPath, String.valueOf(System.currentTimeMillis()));
                            }
                        })
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.single())
                        .subscribe();
            }
        }
    }



    private void monitorCallback(Message msg) {
        // The tab is always unlocked, but the preview list is refreshed only when arg1 is 0.
        mView.lockedPageTab(false);
        if (msg.arg1 == 0) {
            mView.updatePreviewUIstatus();
        }
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    /**
     * Called when the playback page is selected. It does nothing when already in PLAYBACK mode.
     */
    public void startPlayback() {
        if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            return;
        }
        if (isRecording()) {
            // While recording, the mode is not switched. Either button sends the pager back to
            // page 0. That fires startPreview, which returns at once because the mode is still
            // LIVE.
            DialogUtil.createCustomDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button
                            // stops the recording.
                            if (which == -1) {
                                mModel.stopVideoRecord();
                            }
                            mView.shift2MoniterMode();
                        }
                    }).show();

        } else {
            mModel.setmMode(ICameraP2P.PLAYMODE.PLAYBACK);
            // The tab stays locked until a handleMessage case unlocks it, or until the SD check
            // below fails.
            mView.lockedPageTab(true);
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY);
            int sdFlag = mModel.stateSDCard();
            // sdFlag 1 requests the selected day's playback data. Any other value is reported as
            // an SDCARD_STATUS event, and the tab is unlocked at once.
            if (1 == sdFlag) {
                // no day selected yet
                if (mCalendarManager.getSelectedYear() == -3) {
                    mCalendarManager.resetSelectCurrentDay();
                }
                int year = mCalendarManager.getSelectedYear();
                int month = mCalendarManager.getSelectedMonth();
                int day = mCalendarManager.getSelectedDay();
                String currentSelectTimey = CalendarManager.getDayString(year, month, day);
                mCameraView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));

                CameraEventSender.sendSuccessEvent(
                        mModel.getDevId(),
                        CameraNotifyModel.ACTION.PLAYBACK_DATA,
                        CameraNotifyModel.SUB_ACTION.CONTROLBORAD_REQUEST_DAY,
                        currentSelectTimey);
            } else {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, Integer.valueOf(sdFlag));
                mView.lockedPageTab(false);
            }
        }
    }

    /**
     * Called when the monitor page is selected, and mirrors startPlayback. While recording, either
     * dialog button moves the pager back to the playback page.
     */
    public void startPreview() {
        if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.LIVE) {
            return;
        }
        if (isRecording()) {
            DialogUtil.createCustomDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == -1) {
                                mModel.stopVideoRecord();
                            }
                            mView.shift2PlayBackMode();
                        }
                    }).show();
        } else {
            mModel.setmMode(ICameraP2P.PLAYMODE.LIVE);
            mView.lockedPageTab(true);
            // Playback is stopped before live play is started.
            CameraEventSender.sendSuccessEvent(mModel.getDevId(),
                    CameraNotifyModel.ACTION.PREVIEW,
                    CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK);

            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY);

        }
    }

    /**
     * The board view calls these lists again on each status update, so they reflect the model's
     * current state.
     */
    public List<ControlFuncBean> getDataPreviewList() {
        return mModel.getPreviewFuncList();
    }

    public List<ControlFuncBean> getPlaybackDataList() {
        return mModel.getPlaybackFuncList();
    }
}
