/*
 * Drives a camera panel screen by turning view actions into model calls and model replies into
 * view updates. The model is built with the handler inherited from the base presenter, so its
 * asynchronous results come back as Messages that handleMessage dispatches by code. Startup runs
 * as a chain: checkDeviceOnline leads to initCameraInfo; the camera-info reply leads to connect();
 * the connect reply either starts live play or queries the current playback day; and a successful
 * day query starts playback of that day's first piece. The same handler also carries this class's
 * own delayed messages: the full-screen toolbar auto-hide, a one-second recording timer and SD
 * card format progress polling. mIsAllScreen is shared between the orientation callback and the
 * tap handlers, and onResume, onPause and onDestroy keep the stream, recording, mute and talkback
 * in step with the screen.
 */
package com.tuya.smart.camera.typlayer.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.typlayer.model.ITYCameraPanelModel;
import com.tuya.smart.camera.typlayer.model.TYCameraPanelModel;
import com.tuya.smart.camera.typlayer.view.ITYCameraPanelView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.widget.CalendarUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;

import unnamed.ToastUtil;

/**
 * Extends the base presenter, whose handler mHandler is not declared here; after its own switch,
 * handleMessage always returns whatever the base class's handleMessage returns.
 */
public class TYCameraPanelPresenter extends CameraBasePresenter {

    private static final String TAG = "TYCameraPanelPresenter";


    /**
     * Used to read string resources, to show toasts and to build the confirm dialogs.
     */
    private Context mContext;
    private ITYCameraPanelView mView;
    /**
     * Created in the constructor with mHandler, so every model reply arrives in handleMessage.
     */
    private ITYCameraPanelModel mModel;
    /**
     * flag, whether is full screen
     */
    private boolean mIsAllScreen = false;

    /**
     * Delay in milliseconds for the toolbar auto-hide after a tap or a rotation, and for the SD
     * progress retry after a failed reply.
     */
    private static final int MESSAGE_DELAY_LONG = 3000;
    /**
     * Delay in milliseconds for the recording timer tick, the normal SD progress poll and
     * hideOperateAction.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    /**
     * Self-posted code whose handler calls requestSDFormatPercent; updateSDFormatCallback and case
     * 2063 re-post it until formatting reports FULL_PERCENT or a message.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 0x0401;
    private static final int FULL_PERCENT = 100;

    /**
     * Self-posted code that hides the full-screen toolbar; callers remove it before re-posting so
     * that the newest timer is the one that counts.
     */
    private static final int MSG_HIDE_SCREEN_OPERATE = 0x2334;
    private static final int MONTH_IN_YEAR = 12; //month count in year
    private static final int TIME_SPACE = 150;

    /**
     * devId is handed only to the model, and the getters below read it back from there.
     */
    public TYCameraPanelPresenter(Context context, String devId, ITYCameraPanelView view) {
        super(context);
        mContext = context;
        mView = view;
        // init Panel Model
        mModel = new TYCameraPanelModel(context, mHandler, devId);
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId() {
        return mModel.getProductId();
    }

    @Override
    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    /**
     * Shows the connecting text at once; the camera-info reply comes back as 2053.
     */
    public void initCameraInfo() {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        mModel.requestCameraInfo();
    }

    public void checkDeviceOnline() {
        if (mModel.inOnline()) {
            //device is online. init the camera info
            initCameraInfo();
        } else {
            //device is offline. not allow to init.
            mView.noDeviceOnline();
        }
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    /**
     * Resumes the pipeline at the right step: without a connection it reconnects, and the reply
     * starts play; otherwise live mode restarts play, and playback calls startPlayback with null
     * instead of a chosen piece.
     */
    public void refresh() {
        if (!mModel.isConnect()) {
            connect();
        } else {
            mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mModel.startPlay();
            } else {
                mModel.startPlayback(null);
            }
        }
    }

    /**
     * Handler for 2046: a failed day query stops any playback and shows the no-records text,
     * passing -1 for the status argument.
     */
    private void backDataByDayCallbackFail(Message msg) {
        mModel.stopPlayback();
        mView.hidePlaybackUI(R.string.ipc_playback_no_records_today, -1);
    }

    /**
     * Handler for 2045: plays the first of the day's pieces; index 0 is read, so the model's list
     * must hold at least one piece.
     */
    private void handlebackDataByDayCallbackSucc(Message msg) {
        List<TimePieceBean> timePieceBeans = mModel.getPlaybackDataInDay();
        mModel.startPlayback(timePieceBeans.get(0));
    }

    public void backVideoSeek(TimePieceBean timePieceBean) {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
        mModel.seekBackVideo(timePieceBean);
    }

    /**
     * An arg1 of 0 means the snapshot succeeded; any other value shows the failure toast.
     */
    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            mView.showToast(R.string.success);
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * Moves only in live mode, when no move is already running and the model reports PTZ support;
     * any direction other than the four listed falls to default and is ignored.
     */
    public void startCameraMove(PTZDirection direction) {
        if (ICameraP2P.PLAYMODE.LIVE == playMode() && !mModel.isCameraMoving() && mModel.isSupportPTZ()) {
            switch (direction) {
                case LEFT:
                    mModel.startCameraMove(PTZDirection.LEFT);
                    break;

                case RIGHT:
                    mModel.startCameraMove(PTZDirection.RIGHT);
                    break;

                case UP:
                    mModel.startCameraMove(PTZDirection.UP);
                    break;

                case DOWN:
                    mModel.startCameraMove(PTZDirection.DOWN);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only PTZ support is checked, so a stop is sent even when no move was started.
     */
    public void stopCameraMove() {
        if (mModel.isSupportPTZ()) {
            mModel.stopCameraMove();
        }
    }


    /**
     * Works out the neighbouring 1-based month to cache. For example, isPre with month 1 of year Y
     * gives month 12 of Y-1, not isPre with month 12 of Y gives month 1 of Y+1, and month 5 gives
     * month 4 or 6 of the same year.
     */
    public void updateCache(int curYear, int curMonth, boolean isPre) {
        int cacheYear = curYear;
        int cacheMonth = curMonth;
        if (isPre) {
            if (curMonth == 1) {
                cacheMonth = MONTH_IN_YEAR;
                cacheYear--;
            } else {
                cacheMonth--;

            }

        } else {
            // The literal 12 equals MONTH_IN_YEAR here.
            if (curMonth == 12) {
                cacheMonth = 1;
                cacheYear++;
            } else {
                cacheMonth++;
            }
        }
        mModel.backDataInitInquiryByMonth(cacheYear, cacheMonth);
    }

    /**
     * The day key is the year followed by Constants.formatCalender of the month and of the day.
     * The title is read back from the model, so it shows whichever day the model now holds.
     */
    public void chooseCalenderData(int year, int month, int day) {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
        String mDayStr = String.valueOf(year) + Constants.formatCalender(month) + Constants.formatCalender(day);
        mModel.backDataInquiryByDay(mDayStr);
        mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
    }

    /**
     * Playback state 1 is treated as playing and is paused; any other state resumes. The button UI
     * follows later, when 2026 arrives.
     */
    public void videoPlaybackClick() {
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else {
            mModel.playbackResume();
        }
    }

    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    public void removeHideOperateAction() {
        mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
    }

    /**
     * Only queues a hide in full screen; an earlier pending hide is not removed first.
     */
    public void hideOperateAction() {
        if (mIsAllScreen) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_SHORT);
        }
    }

    /**
     * In full screen and when not recording, a tap flips toolbar visibility and restarts the 3000
     * ms hide. Removing first leaves only one pending hide. While recording, the tap does nothing.
     */
    public void videoViewClick() {
        if (mIsAllScreen) {
            if (!mModel.isRecording()) {
                mView.screenToolBarShow(!mView.isScreenOperatorVisible());
                mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
            }
        }
    }


    /**
     * While recording, the day does not change: the dialog only stops the recording on Confirm,
     * and the user must tap again to move. Otherwise it queries the previous day, moves the
     * calendar to the [year, month, day] array parsed from that date, and refreshes the title.
     */
    public void playbackDataInqueryBypreDay() {
        if (mModel.isRecording()) {
            DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                            }
                        }
                    })
                    .show();
        } else {
            String date = CalendarUtils.preDay(mModel.getCurrentPlaybackDay());
            mModel.backDataInquiryByDay(date);
            int[] curDate = CalendarUtils.getCurrentDateArray(date);
            mView.setCalanderManageDate(curDate[0], curDate[1], curDate[2]);
            mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
        }
    }

    /**
     * Works like the previous-day method, except that CalendarUtils.nextDay can return null.
     */
    public void playbackDataInqueryNextDay() {
        if (mModel.isRecording()) {
            DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                            }
                        }
                    })
                    .show();
        } else {
            String date = CalendarUtils.nextDay(mModel.getCurrentPlaybackDay());
            // A null date skips the query and shows the over-date toast.
            if (date != null) {
                mModel.backDataInquiryByDay(date);
                int[] curDate = CalendarUtils.getCurrentDateArray(date);
                mView.setCalanderManageDate(curDate[0], curDate[1], curDate[2]);
                mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
            } else {
                mView.showToast(R.string.ipc_errmsg_overdate);
            }
        }
    }


    // requests the playback data cache of the given month
    public void showBackDataCalender(int curYear, int curMonth) {
        mModel.backDataInitInquiryByMonth(curYear, curMonth);
    }


    public void setVideoClarity() {
        mModel.setVideoClarity();
    }

    /**
     * Handler for 2025. On success it hides the loader, shows the playback controls as playing,
     * asks for the mute state (reply 2024) and draws the timeline. The current piece comes from a
     * static field of TYCameraPanelModel, and multiplying by 1000L keeps the product long, so a
     * play time of 5 reaches the ruler as 5000.
     */
    private void handleVideoPlayBack(Message msg) {
        if (msg.arg1 == 0) { // success
            mView.togglevideoLoading(1, "");
            mView.showPlaybackUI();
            mView.updatePlayUIStatus(true);
            //获取mute开关状态
            getMuteValue();
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(), TYCameraPanelModel.mCurrentTimePieceBean.getPlayTime() * 1000L);
        } else { // failed
            mView.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    /**
     * Handler for 2041. Live success starts the follow-up queries: Wi-Fi through a self-posted
     * 2058, clarity (reply 2054), mute (reply 2024), and then temperature and humidity.
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.togglevideoLoading(1, "");
            mView.showPreviewUI();
            displayWifi();
            getVideoClarity();
            getMuteValue();
            //获取温度和湿度
            getTempAndHumidity();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.hidePreviewUI(R.string.ipc_status_stream_failed);
        }
    }

    private void getTempAndHumidity() {
        mModel.queryTemperature();
        mModel.queryHumidity();
    }

    /**
     * Handler for 2033. It reads the connection state from the model, not from msg.arg1. On
     * success, live mode starts play and playback mode re-queries the model's current day, whose
     * 2045 or 2046 reply decides playback.
     */
    private void handleConnect(Message msg) {
        if (mModel.isConnect()) {
            L.d(TAG, "p2p connect success");
            mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mModel.startPlay();
            } else {
                mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay());
            }
        } else {
            L.d(TAG, "p2p connect failure");
            mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * In call mode 1, talk is stopped while muting before setMuteValue runs; the mute change
     * itself always goes to the model for the current play mode.
     */
    public void setMuteValue() {
        if (mModel.callMode() == 1) {
            if (mModel.isMuting()) {//准备开启
                mModel.stopTalk();
            }
        }
        mModel.setMuteValue(playMode());
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Handler for 2024: on success msg.obj is unboxed to int, so it must carry an Integer. The
     * boolean tells the view whether the value belongs to live or to playback.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int muteValue = (int) msg.obj;
            if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
                mView.muteView(muteValue, true);
            } else {
                mView.muteView(muteValue, false);
            }
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * Handler for 2053: camera info moves on to connect(), and its reply continues at
     * handleConnect.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");
            mView.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    /**
     * Handler for 2054: on success msg.obj must carry the clarity mode as an Integer.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            int mode = (int) msg.obj;
            mView.setClarityView(mode);
        } else {
            mView.showToast(R.string.fail);
        }
    }

    /**
     * Shows the connecting text before calling the model; the result is handled as 2033.
     */
    public void connect() {
        mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        mModel.connect();
    }

    /**
     * Does not query directly: it posts 2058, and handleMessage then calls requestWifiSignal once
     * the current message has finished.
     */
    public void displayWifi() {
        mHandler.sendEmptyMessage(2058);
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public void disconnect() {
        mModel.disconnect();
    }

    public void startPlay() {
        mModel.startPlay();
    }

    /**
     * Central dispatch for model replies and self-posted timers; codes with no case do nothing
     * here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
            // A null message clears the Wi-Fi signal in the view.
            case 1999:
                updateWifiSignalCallback(null);
                break;
            case 2000:
                updateWifiSignalCallback(msg);
                break;
            case 2001:
            case 2003:
                updateTemperatureSignalCallback(msg);
                break;
            case 2002:
            case 2004:
                updateHumiditySignalCallback(msg);
                break;
            case 2017:
                handleMsgSnapShot(msg);
                break;
            // Removes the 2036 tick so that the timer stops along with the record UI.
            case 2018:
                mView.hideLoading();
                mView.showToast(R.string.fail);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            // Starts the record UI and schedules the first 2036 tick after 1000 ms.
            case 2019:
                mView.hideLoading();
                mView.startRecordRefresh(playMode());
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            // Stops the model's timer and the 2036 tick before the result toast; an arg1 of 0
            // means the video was saved.
            case 2020:
                mView.hideLoading();
                mModel.stopRecordTime();
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                if (msg.arg1 == 0) {
                    mView.showToast(R.string.pps_video_saved);
                } else {
                    mView.showToast(R.string.ipc_errmsg_record_failed);
                }
                break;
            case 2021:
                //开启对讲失败
                mView.changeBtTalkbackStatus(false);
                mView.showToast(R.string.fail);
                break;
            case 2022:
                mView.changeBtTalkbackStatus(true);
                mView.showToast(R.string.success);
                break;
            case 2023:
                mView.changeBtTalkbackStatus(false);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2025:
                handleVideoPlayBack(msg);
                break;
            // Re-reads the state from the model rather than the message; state 1 maps to the
            // playing UI.
            case 2026:
                int playbackState = mModel.playbackState();
                mView.updatePlayUIStatus(playbackState == 1);
                break;
            case 2033:
                handleConnect(msg);
                break;
            case 2035:
                mView.updateCalender(mModel.getBackDataCache());
                break;
            case 2036:
                // refreshes the recording time every second
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                // Each tick re-posts itself, and only removeMessages(2036) in 2018 or 2020 ends
                // the loop.
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            case 2040:
                handleVideoPlaybackOver(msg);
                break;
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2045:
                handlebackDataByDayCallbackSucc(msg);
                break;
            case 2046:
                backDataByDayCallbackFail(msg);
                break;
            case 2052:
                mView.togglevideoLoading(1, "");
                break;
            case 2053:
                handleGetCameraInfo(msg);
                break;
            case 2054:
                handleClarity(msg);
                break;
            case 2055:
                mView.hidePlaybackUI(-1, -1);
                mView.updateTitle(getDeviceName());
                mView.showPreviewUI();
                mView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));
                break;
            case 2056:
                mView.hidePreviewUI(R.string.ipc_status_stream_failed);
                break;
            case 2057:
                mView.updateTitle(CalendarUtils.parseDay(mModel.getCurrentPlaybackDay()));
                mView.togglevideoLoading(0, mContext.getString(R.string.ipc_status_stream));

                break;
            case 2058:
                mModel.requestWifiSignal();
                break;
            case 2061:
                // msg.obj must carry an int status; it goes to hidePlaybackUI with -1 in place of
                // a text resource.
                int status = (int) msg.obj;
                mView.hidePlaybackUI(-1, status);
                break;
            case 2062:
                updateSDFormatCallback(msg);
                break;
            case 2063:
                // An arg1 of 1 shows msg.obj as a toast string and stops polling; any other value
                // asks for progress again after 1000 ms.
                if (msg.arg1 == 1) {
                    ToastUtil.showToast(mContext, (String) msg.obj);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                }
                break;
            case 2070:
                handleupdateDeviceName();
                break;
            // Fired by the toolbar timers; it only hides the toolbar and does not change
            // mIsAllScreen.
            case MSG_HIDE_SCREEN_OPERATE:
                mView.screenToolBarShow(false);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Ignored while recording. msg.obj must be a Result; its object is turned into a string and
     * converted by Constants.translateTemperatureUnit.
     */
    private void updateTemperatureSignalCallback(Message msg) {
        if (!mModel.isRecording()) {
            if (null == msg) {
                mView.updateTemperatureSignal(null);
            } else {
                Result result = (Result) msg.obj;
                String temperature = Constants.translateTemperatureUnit(mContext, String.valueOf(result.getObj()));
                mView.updateTemperatureSignal(temperature);
            }
        }
    }

    /**
     * Ignored while recording. A value of exactly "0%" is shown as "--" and is also sent to the
     * temperature display; any other value is shown as it is.
     */
    private void updateHumiditySignalCallback(Message msg) {
        if (!mModel.isRecording()) {
            if (null == msg) {
                mView.updateHumiditySignal(null);
            } else {
                Result result = (Result) msg.obj;
                String temperature = "";
                if ("0%".equals(String.valueOf(result.getObj()))) {
                    temperature = "--";
                    mView.updateTemperatureSignal(temperature);
                } else {
                    temperature = String.valueOf(result.getObj());
                }
                mView.updateHumiditySignal(temperature);
            }
        }
    }


    /**
     * Handler for 2062. A percentage from 0 to 99 polls again after 1000 ms, while 100 or more, or
     * a negative value, shows the success toast and stops; for example, 40 polls again and 100
     * ends. A failed reply retries after 3000 ms. msg.obj must parse as an int, or parseInt
     * throws.
     */
    private void updateSDFormatCallback(Message msg) {
        if (msg.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            if (percent >= 0 && percent < FULL_PERCENT) {
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
            } else {
                ToastUtil.showToast(mContext, R.string.pps_format_succeed);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_LONG);
        }
    }

    /**
     * Only asks the model to format; progress is followed through replies 2062 and 2063, which
     * schedule MSG_REQUEST_SD_FORMAT_PERCENT.
     */
    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * A null message or object clears the signal, while a Result whose object is null leaves the
     * view unchanged.
     */
    private void updateWifiSignalCallback(Message msg) {
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    /**
     * Only an arg1 of 0 shows the end-of-video UI; other values are ignored.
     */
    private void handleVideoPlaybackOver(Message msg) {
        if (msg.arg1 == 0) {
            mView.showPlaybackOverUI(R.string.ipc_video_end);
        }
    }

    /**
     * Toggles talkback. Without record permission it shows a toast and does not start.
     */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        } else {
            if (Constants.hasRecordPermission()) {
                mModel.startTalk();
                // In call mode 1, starting talkback also mutes the sound for the current mode if
                // it is not already muted.
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.setMuteValue(playMode());
                }
            } else {
                ToastUtil.showToast(mContext, R.string.pps_not_recording);
            }
        }
    }


    /**
     * Device name updates change the title only in live mode, because playback shows the day
     * instead.
     */
    private void handleupdateDeviceName() {
        if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
            mView.updateTitle(getDeviceName());
        }
    }

    /**
     * Posted to the handler so the view changes run there. Portrait gives the normal layout and
     * clears full screen, cancelling any pending hide; any other orientation sets full screen and
     * starts the 3000 ms toolbar hide.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isScreenFull = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                mView.screenViewShift(isScreenFull);
                mIsAllScreen = !isScreenFull;
                if (mIsAllScreen) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    /**
     * Live mode restarts play only while still connected. Playback shows the SD status first, and
     * only status 1 reloads the current day, whose reply starts playback. Without a connection,
     * playback shows the connect-failure text and does not reconnect.
     */
    public void onResume() {
        mModel.onResume();
        if (playMode() == ICameraP2P.PLAYMODE.LIVE) {
            if (mModel.isConnect()) {
                startPlay();
            }
        } else {
            if (mModel.isConnect()) {
                int sdcardStatus = mModel.stateSDCard();
                mView.hidePlaybackUI(-1, sdcardStatus);
                if (1 == sdcardStatus) {
                    mView.togglevideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                    mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay());
                }
            } else {
                mView.hidePlaybackUI(R.string.ipc_errmsg_stream_connectfail, -1);
            }
        }
    }

    /**
     * Winds down in order after the model's pause: it stops recording, mutes, stops talk, stops
     * live play and then stops playback if its state is not 0.
     */
    public void onPause() {
        mModel.onPause();
        //页面暂停的操作
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        // Mutes on leaving the screen; setMuteValue is called only when not already muting.
        if (!mModel.isMuting()) {
            mModel.setMuteValue(playMode());
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }

        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }

        int playbackState = mModel.playbackState();
        if (playbackState != 0) {
            mModel.stopPlayback();
        }
    }


    /**
     * Disconnects before the model's own onDestroy runs.
     */
    @Override
    public void onDestroy() {
        disconnect();
        mModel.onDestroy();
    }


}
