/*
 * Panel model for one camera device. It requests camera info through CameraBusiness, creates and
 * connects the P2P camera object, and turns camera notify events into numbered handler messages.
 * Commands such as preview, talk, record, mute, clarity, PTZ, playback and SD card calls go to
 * mSyteNoCamera. Their results arrive later through onEventMainThread, which updates isPlaying,
 * isRecording, isTalking, muteValue, mVideoClarity and playbackState before posting. When no P2P
 * id is known, connect must be called twice: the first call only requests camera info, whose
 * result stores the credentials and posts 2053. Playback months and days are cached in two maps,
 * and onResume and onPause decide whether SD card events are forwarded.
 */
package com.tuya.smart.camera.typlayer.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.SyteNoCameraFactory;
import com.tuya.smart.camera.camerasdk.UPThreadPoolManager;
import com.tuya.smart.camera.camerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.camerasdk.bean.MonthDays;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bussiness.CameraBusiness;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.model.BaseCameraModel;
import com.tuya.smart.camera.utils.TimerFormatCounter;
import com.tuya.smart.camera.widget.CalendarManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.MessageUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the CameraNotifyEvent listener, so onEventMainThread receives the camera's asynchronous
 * results until onDestroy unregisters it from the Tuya event bus.
 */
public class TYCameraPanelModel extends BaseCameraModel implements CameraNotifyEvent, ITYCameraPanelModel {
    private static final String TAG = "TYCameraPanelModel";

    /**
     * Null until a camera info request succeeds; connect uses a null value here to decide whether
     * to fetch camera info first.
     */
    private String mP2pId = null;
    /**
     * Only the TUYA branch of the camera info result sets this; createDevice does nothing while it
     * is empty.
     */
    private String mInitString = null;
    private String mLocalKey;
    private String mPwd;

    private boolean isPlaying;
    private boolean isRecording;
    /**
     * Holds -1 until a successful HD_STATUS event; setVideoClarity toggles from this value, so
     * with -1 the first call asks for 4.
     */
    private int mVideoClarity = -1;
    /**
     * Holds -1 until getMuteValue reads it or a MUTE_SET event sets it; isMuting treats every
     * value other than 0, including -1, as muted.
     */
    private int muteValue = -1;
    /**
     * Holds the day string last passed to backDataInquiryByDay; getPlaybackDataInDay looks up the
     * day cache by it.
     */
    private String mDay = "";
    /**
     * Starts in LIVE; control board preview events switch it to PLAYBACK and back, and
     * getMuteValue reads the mute state for this mode.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    private boolean isTalking;
    /**
     * onResume sets this and onPause clears it; SD card events are dropped while it is false,
     * including before the first onResume.
     */
    private boolean isFront;
    /**
     * Static and public, so the piece chosen by seekBackVideo or startPlayback is shared by every
     * instance of this class.
     */
    public static TimePieceBean mCurrentTimePieceBean;
    private CameraBusiness mCameraBusiness;
    protected TimerFormatCounter mTimerFormatCounter = new TimerFormatCounter();
    /**
     * Maps a month key to the list of days with recordings; REQUEST_MONTH_DATE results fill it and
     * nothing here clears it.
     */
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();
    /**
     * Maps a day key to sorted time pieces; REQUEST_DAY_DATE results fill it, and a control board
     * playback stop clears it.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();

    /**
     * 正在播放的视频段状态
     * 1: playing
     * 2: pause
     * 3: stop
     */
    private int playbackState = 0;


    /**
     * First call mode from the latest camera info, or -1 when that list is empty; callMode() reads
     * the stored preference, not this field.
     */
    private int callmode = -1;

    public TYCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mCameraBusiness = new CameraBusiness();
    }

    @Override
    public boolean isInitCamera() {
        return mSyteNoCamera != null;
    }

    @Override
    public boolean inOnline() {
        return mDeviceBean.getIsOnline();
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    /**
     * Creation runs on the UPThreadPoolManager pool, so this returns before the device exists, and
     * the 2053 message posted right after does not wait for it. Nothing is scheduled unless both
     * the P2P id and the init string are non-empty.
     */
    private void createDevice() {
        if (!TextUtils.isEmpty(mP2pId) && !TextUtils.isEmpty(mInitString)) {
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mSyteNoCamera.createDevice(mP2pId, mInitString);
                }
            });
        }
    }

    @Override
    public void queryTemperature() {
        // Does nothing and posts nothing when the camera lacks temperature support. A value is
        // reported as its string form under 2001, and a null value as error 2003.
        if (mSyteNoCamera.isSupportTemperature()) {
            Object temperatureSignalValue = mSyteNoCamera.getTemperatureSignalValue();
            if (temperatureSignalValue != null) {
                resultSuccess(2001, String.valueOf(temperatureSignalValue));
            } else {
                resultError(2003, "temperature_error", "null");
            }
        }
    }

    @Override
    public void queryHumidity() {
        // Follows the pattern of queryTemperature, but adds a "%" suffix, so a value of 45 is
        // reported as "45%".
        if (mSyteNoCamera.isSupportHumidity()) {
            Object humiditySignalValue = mSyteNoCamera.getHumiditySignalValue();
            if (humiditySignalValue != null) {
                resultSuccess(2002, humiditySignalValue + "%");
            } else {
                resultError(2004, "humidity_error", "null");
            }
        }
    }

    @Override
    public void requestCameraInfo() {
        // On failure this posts 2053 with 1. On success it first saves the audio capabilities,
        // then stores the connection data for the provider and posts 2053 with 0, or with 1 when
        // needed fields are missing. A provider other than TUTK or TUYA posts nothing.
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean bizResult, String apiName) {
                L.d(TAG, "requestCameraInfo failue");
                mHandler.sendMessage(MessageUtil.getMessage(2053, 1));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean bizResult, String apiName) {
                L.d(TAG, "requestCameraInfo success");

                // Preferences are scoped by device id, so callMode() for the same device reads
                // what is written below.
                SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
                if (bizResult != null && bizResult.getAudioAttributes() != null && bizResult.getAudioAttributes().getCallMode() != null) {
                    int hardwareCapability;
                    int hardwareCapabilityCount = -1;
                    int callCount = -1;
                    // Keeps only the first entry of each list and stores the list size beside it;
                    // an empty call mode list stores -1 for both values.
                    if (bizResult.getAudioAttributes().getCallMode().size() > 0) {
                        callmode = bizResult.getAudioAttributes().getCallMode().get(0);
                        callCount = bizResult.getAudioAttributes().getCallMode().size();
                    } else {
                        callmode = -1;
                    }

                    if (bizResult.getAudioAttributes().getHardwareCapability().size() > 0) {
                        hardwareCapabilityCount = bizResult.getAudioAttributes().getHardwareCapability().size();
                        hardwareCapability = bizResult.getAudioAttributes().getHardwareCapability().get(0);
                    } else {
                        hardwareCapability = -1;
                    }
                    preferencesUtil.putIntValue("callmode", callmode);
                    preferencesUtil.putIntValue("callmode_count", callCount);
                    preferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
                    preferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);


                }
                // The TUTK branch needs only a P2P id and leaves mInitString unchanged, so
                // createDevice runs only if an init string was set earlier.
                if (sdkProvider == CameraSdkProvider.TUTK) {
                    if (bizResult != null && bizResult.getP2pId() != null) {
                        mP2pId = bizResult.getP2pId();
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = bizResult.getPassword();
                        createDevice();
                        mHandler.sendMessage(MessageUtil.getMessage(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(2053, 1));
                    }
                } else if (sdkProvider == CameraSdkProvider.TUYA) {
                    if (bizResult != null && bizResult.getP2pId() != null && bizResult.getP2pConfig() != null) {
                        // Keeps the part before the first comma, so an id "a,b" becomes "a"; an id
                        // without a comma is kept whole.
                        mP2pId = bizResult.getP2pId().split(",")[0];
                        mInitString = bizResult.getP2pConfig().getInitStr();
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = bizResult.getPassword();

                        createDevice();
                        mHandler.sendMessage(MessageUtil.getMessage(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(2053, 1));
                    }
                }
            }
        });

    }

    @Override
    public int stateSDCard() {
        // The SD card status value is narrowed to int by a cast.
        return (int) mSyteNoCamera.getSDCardStatusValue();
    }

    @Override
    public void getMuteValue() {
        // Posts the same 2024 success message that a MUTE_SET event posts, so a direct read and a
        // change reach the handler in the same form.
        muteValue = mSyteNoCamera.getMute(mMode);
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }

    @Override
    public boolean isCameraMoving() {
        // Always returns false; no movement state is tracked.
        return false;
    }

    @Override
    public boolean isSupportPTZ() {
        return mSyteNoCamera.isSupportPTZ();
    }

    @Override
    public void stopCameraMove() {
        mSyteNoCamera.stopPtz();
    }

    @Override
    public void startCameraMove(PTZDirection derection) {
        mSyteNoCamera.startPtz(derection);
    }

    @Override
    public boolean isMuting() {
        return muteValue != 0;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        // Toggles the value: 1 becomes 0, and any other value, including the unread -1, becomes 1.
        // muteValue itself changes only when the MUTE_SET event returns.
        int mute = muteValue == 1 ? 0 : 1;
        mSyteNoCamera.setMute(playmode, mute);
    }


    @Override
    public void setVideoClarity() {
        // 4 becomes 2 and any other value becomes 4; mVideoClarity changes only when the HD_STATUS
        // event reports success.
        int definition = mVideoClarity == 4 ? 2 : 4;
        mSyteNoCamera.setVideoClarity(definition);
    }

    @Override
    public void stopRecordTime() {
        // The counter is separate from the recording itself, so ending a recording and clearing
        // its shown time take both stopVideoRecord and this call.
        mTimerFormatCounter.reset();
    }

    @Override
    public void stopVideoRecord() {
        mSyteNoCamera.stopRecordLocalMp4();
    }

    @Override
    public void addRecordTimeCount() {
        // Each call adds one second to the count that getCurrentRecordTime formats.
        mTimerFormatCounter.addSecond();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.getTime();
    }

    @Override
    public void getVideoClarity() {
        // Nothing is returned here; the value arrives as an HD_STATUS event that
        // claritySetEventDeal handles.
        mSyteNoCamera.getVideoClarity();
    }

    @Override
    public void generateMonitor(Object object) {
        mSyteNoCamera.generateCameraView(object);
    }

    @Override
    public boolean isConnect() {
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public void connect() {
        // With no P2P id yet, this call only requests camera info and does not connect; connect
        // must be called again once 2053 reports success.
        if (mP2pId == null) {
            requestCameraInfo();
        } else {
            mSyteNoCamera.connect(mP2pId, mPwd, mLocalKey);
        }
    }

    @Override
    public void disconnect() {
        // Does nothing when no camera object exists.
        if (mSyteNoCamera != null) {
            mSyteNoCamera.disconnect();
        }
    }

    @Override
    public void startPlay() {
        mSyteNoCamera.startPreview();
    }

    @Override
    public void stopPlay() {
        mSyteNoCamera.stopPreview();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base handler runs first for every event; the cases below then update local state and
        // post handler messages.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case CONNECT:
                connectEventDeal(event);
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(event);
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case MUTE_SET:
                muteSetEventDeal(event);
                break;
            case HD_STATUS:
                claritySetEventDeal(event);
                break;
            case RECORD:
                recordEventDeal(event);
                break;
            case SNAP:
                snapShootEventDeal(event);
                break;
            case TALK:
                talkEventDeal(event);
                break;
            case SDCARD:
                if (isFront) {
                    sdcardEventDeal(event);
                }
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(event);
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 reports the signal with a "%" suffix under 2000, status 2 reports error 1999 with
     * the event's code and message, and other statuses are ignored.
     */
    private void parseWifiSignal(CameraNotifyModel event) {
        int status = event.getStatus();
        switch (status) {
            case 1:
                String signalValue = String.valueOf(event.getObj());
                resultSuccess(2000, signalValue + "%");
                break;
            case 2:
                resultError(1999, event.getErrorCode(), event.getErrorMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Each sub-action posts its own message, with 0 on success and 1 on failure. FORMAT and
     * SDCARD_STATUS treat any status other than 1 as failure, while PROGRESS ignores statuses
     * other than 1 and 2.
     */
    private void sdcardEventDeal(CameraNotifyModel event) {
        CameraNotifyModel.SUB_ACTION subAction = event.getSubAction();
        int status = event.getStatus();
        switch (subAction) {
            case FORMAT:
                if (status == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(2063, 0));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2063, 1, event.getErrorMsg()));
                }
                break;
            case PROGRESS:
                switch (status) {
                    case 1:
                        mHandler.sendMessage(MessageUtil.getMessage(2062, 0, event.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtil.getMessage(2062, 1, event.getErrorMsg()));
                        break;
                    default:
                        break;
                }
                break;
            case SDCARD_STATUS:
                if (status == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(2061, 0, event.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2061, 1, event.getObj()));
                }
                break;

            default:
                break;
        }
    }


    /**
     * A failed START clears isTalking and posts 2021; a failed STOP posts nothing and leaves
     * isTalking as it was.
     */
    private void talkEventDeal(CameraNotifyModel event) {
        CameraNotifyModel.SUB_ACTION subAction = event.getSubAction();
        int status = event.getStatus();
        switch (subAction) {
            case START:
                if (status == 1) {
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                } else if (status == 2) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }
                break;
            case STOP:
                if (status == 1) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);

                }
                break;
            default:
                break;
        }
    }

    private void snapShootEventDeal(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageUtil.getMessage(2017, 0));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
        }
    }

    /**
     * Both STOP outcomes clear isRecording; only a successful stop passes the event object on with
     * 2020.
     */
    private void recordEventDeal(CameraNotifyModel event) {
        CameraNotifyModel.SUB_ACTION subAction = event.getSubAction();
        int status = event.getStatus();
        switch (subAction) {
            case START:
                if (status == 1) {
                    isRecording = true;
                    mHandler.sendEmptyMessage(2019);
                } else if (status == 2) {
                    isRecording = false;
                    mHandler.sendEmptyMessage(2018);
                }
                break;
            case STOP:
                if (status == 1) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, event.getObj()));
                } else if (status == 2) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The event object is cast to int, so a successful HD_STATUS event must carry an integer; on
     * failure mVideoClarity keeps its old value.
     */
    private void claritySetEventDeal(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            mVideoClarity = (int) event.getObj();
            mHandler.sendMessage(MessageUtil.getMessage(2054, 0, mVideoClarity));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
        }
    }

    /**
     * Works like claritySetEventDeal, but for muteValue and message 2024.
     */
    private void muteSetEventDeal(CameraNotifyModel event) {
        if (event.getStatus() == 1) {
            muteValue = (int) event.getObj();
            mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
        }
    }

    /**
     * Status 1 posts 2033 with 0, status 2 posts 2033 with 1 and the error message, and other
     * statuses are ignored.
     */
    private void connectEventDeal(CameraNotifyModel event) {
        int status = event.getStatus();
        switch (status) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                break;

            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel event) {
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (event.getStatus()) {
                case 1:
                    isPlaying = true;
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    // A successful preview start also connects playback on the camera.
                    mSyteNoCamera.connectPlayback();
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                    break;
                default:
                    break;
            }
        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (event.getStatus()) {
                case 1:
                    isPlaying = false;
                    break;
                default:
                    break;
            }
        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY) {
            // Switching to playback sets the mode to PLAYBACK before stopping the preview, and
            // also stops any talk in progress.
            mHandler.sendEmptyMessage(2056);
            mMode = ICameraP2P.PLAYMODE.PLAYBACK;
            stopPlay();
            if (isTalking()) {
                stopTalk();
            }

        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY) {
            // Switching back to live sets the mode to LIVE before restarting the preview.
            mMode = ICameraP2P.PLAYMODE.LIVE;
            mHandler.sendEmptyMessage(2055);
            startPlay();
        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK) {
            // Cached day results are dropped along with the playback stop, so the next day query
            // refills the cache.
            stopPlayback();
            mBackDataDayCache.clear();
        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_MUTE) {
            // This only mutes: when muteValue is 0, setMuteValue sends 1; a muted or unread state
            // sends nothing.
            if (!isMuting()) {
                setMuteValue(mode());
            }
        }
    }

    /**
     * Tracks playbackState from start, pause, resume and stop results; OVER posts 2040 like a stop
     * but leaves playbackState unchanged.
     */
    private void playbackEventDeal(CameraNotifyModel event) {
        CameraNotifyModel.SUB_ACTION subAction = event.getSubAction();
        int status = event.getStatus();
        switch (subAction) {
            case START:
                if (status == 1) {
                    playbackState = 1;
                    // A successful start sends 2025 with the event object through the two-argument
                    // getMessage, while a resume sends 2025 with no data.
                    mHandler.sendMessage(MessageUtil.getMessage(2025, event.getObj()));
                } else if (status == 2) {
                    resultError(2039, "", "play error");
                }
                break;
            case STOP:
                if (status == 1) {
                    playbackState = 3;
                    mHandler.sendEmptyMessage(2040);
                }
                break;
            case PAUSE:
                if (status == 1) {
                    playbackState = 2;
                    mHandler.sendEmptyMessage(2026);
                }
                break;
            case RESUME:
                if (status == 1) {
                    playbackState = 1;
                    mHandler.sendEmptyMessage(2025);
                } else if (status == 2) {
                    resultError(2039, event.getErrorCode(), "play error");
                }
                break;
            case SEEK:
                if (status == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(2027, 0));
                } else if (status == 2) {
                    mHandler.sendMessage(MessageUtil.getMessage(2027, 1));
                }
                break;
            case REQUEST_MONTH_DATE:
                if (status == 1) {
                    // The month data is parsed before 2035 is posted, so a listener can read it
                    // through getBackDataCache.
                    parsePlaybackMonthData(event);
                    mHandler.sendEmptyMessage(2035);
                }
                break;
            case REQUEST_DAY_DATE:
                if (status == 1) {
                    // Results are cached before 2045 is posted; a failure posts 2046 and leaves
                    // the cache unchanged.
                    parsePlaybackData(event.getObj());
                    mHandler.sendEmptyMessage(2045);
                } else if (status == 2) {
                    mHandler.sendEmptyMessage(2046);
                }
                break;

            case OVER:
                mHandler.sendEmptyMessage(2040);
                break;
            case CONTROLBORAD_REQUEST_DAY:
                mHandler.sendEmptyMessage(2057);
                // The event object must be a day string; it is queried again through
                // backDataInquiryByDay, which also updates mDay.
                getPlaybackCache(event.getObj());
                break;
            default:
                break;
        }
    }

    private void parsePlaybackMonthData(CameraNotifyModel event) {
        // Only a status 1 event is parsed. The object is a JSON string read into MonthDays, and
        // its day list is stored under the camera's current month key, replacing any earlier list.
        if (1 == event.getStatus()) {
            String dataDays = (String) event.getObj();
            MonthDays monthDays = JSONObject.parseObject(dataDays, MonthDays.class);
            mBackDataMonthCache.put(mSyteNoCamera.getMonthKey(), monthDays.getDataDays());
        }
    }

    @Override
    public int callMode() {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        // Reads the value that requestCameraInfo saved, or -1 when none was saved for this device.
        return preferencesUtil.getIntValue("callmode", -1);
    }

    @Override
    public void requestWifiSignal() {
        mSyteNoCamera.requestWifiSignal();
    }

    @Override
    public void stopPlayback() {
        mSyteNoCamera.stopPlayBack();
    }

    private void getPlaybackCache(Object data) {
        String day = (String) data;
        backDataInquiryByDay(day);
    }

    @Override
    public void formatSDCard() {
        mSyteNoCamera.formatSdcard();
    }

    @Override
    public void playbackPause() {
        mSyteNoCamera.pausePlayBack();
    }

    @Override
    public void playbackResume() {
        mSyteNoCamera.resumePlayBack();
    }

    @Override
    public void backDataInquiryByDay(String day) {
        // The day is stored before the query, so getPlaybackDataInDay reads the cache by the day
        // asked for last; the result arrives as a REQUEST_DAY_DATE event.
        mDay = day;
        int year = CalendarManager.getYear(day);
        int month = CalendarManager.getMonth(day);
        int d = CalendarManager.getDay(day);
        mSyteNoCamera.queryRecordTimeSliceByDay(year, month, d);
    }

    @Override
    public void backDataInitInquiryByMonth(int currentYear, int month) {
        // The key joins the year and the month as decimal text with no padding or separator. When
        // the key is cached, 2035 is posted at once with no query; otherwise the result arrives as
        // a REQUEST_MONTH_DATE event.
        String key = String.valueOf(currentYear) + String.valueOf(month);
        if (mBackDataMonthCache.containsKey(key)) {
            mHandler.sendEmptyMessage(2035);
        } else {
            mSyteNoCamera.queryRecordDaysByMonth(currentYear, month);
        }
    }

    @Override
    public void requestSDFormatPercent() {
        mSyteNoCamera.requestFormatStatus();
    }

    @Override
    public String getCurrentPlaybackDay() {
        return mDay;
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        // Returns the map itself, so callers see later updates to it.
        return mBackDataMonthCache;
    }

    @Override
    public void seekBackVideo(TimePieceBean mCurrentTimePieceBean) {
        // The parameter shadows the static field, and this line stores it in the static one.
        // Playback starts at the piece's own play time, unlike startPlayback, which starts at its
        // start time.
        this.mCurrentTimePieceBean = mCurrentTimePieceBean;
        mSyteNoCamera.startPlayBack(mCurrentTimePieceBean.getStartTime(), mCurrentTimePieceBean.getEndTime(), mCurrentTimePieceBean.getPlayTime());
    }

    private void parsePlaybackData(Object data) {
        // The cast is unchecked, so the event object must be a list of TimePieceBean. A null or
        // empty list is ignored, and nothing is stored for that day.
        List<TimePieceBean> timePieceDatas = (List<TimePieceBean>) data;
        if (timePieceDatas == null || timePieceDatas.size() == 0) {
            return;
        }
        // Sorts the event's list in place by the natural order of the pieces, then caches it under
        // the camera's current day key.
        Collections.sort(timePieceDatas);
        mBackDataDayCache.put(mSyteNoCamera.getDayKey(), timePieceDatas);
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay() {
        // Returns null when no list is cached under mDay.
        return mBackDataDayCache.get(mDay);
    }

    @Override
    public void startPlayback(TimePieceBean timePiece) {
        // Fails only when there is neither a new piece nor a current one; error 2039 is the same
        // one posted when a playback start event fails.
        if (this.mCurrentTimePieceBean == null && timePiece == null) {
            resultError(2039, "", "play error");
        } else {
            // a null piece replays the current one
            if (timePiece != null) {
                this.mCurrentTimePieceBean = timePiece;
            }
            // Resets the play time to the start time, so this call always begins at the start of
            // the piece.
            this.mCurrentTimePieceBean.setPlayTime(this.mCurrentTimePieceBean.getStartTime());
            mSyteNoCamera.startPlayBack(this.mCurrentTimePieceBean.getStartTime(), this.mCurrentTimePieceBean.getEndTime(), this.mCurrentTimePieceBean.getStartTime());
        }
    }

    @Override
    public void startTalk() {
        mSyteNoCamera.startAudioTalk();
    }

    @Override
    public void stopTalk() {
        mSyteNoCamera.stopAudioTalk();
    }

    @Override
    public void onPause() {
        isFront = false;
    }

    @Override
    public void onResume() {
        isFront = true;
    }


    @Override
    public boolean isPlaying() {
        return isPlaying;
    }


    @Override
    public boolean isRecording() {
        return isRecording;
    }


    @Override
    public int playbackState() {
        return playbackState;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void onDestroy() {
        // Stops delivery from the Tuya event bus first, then has SyteNoCameraFactory destroy the
        // camera.
        TuyaSdk.getEventBus().unregister(this);
        SyteNoCameraFactory.onDestroySyteNoCamera();
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }


}
