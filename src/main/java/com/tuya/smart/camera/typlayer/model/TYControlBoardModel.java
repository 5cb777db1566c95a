/*
 * Backs a camera control panel. It builds the preview and playback button sets from what the
 * device supports and sets each button's enabled state from the recording, connection, SD card and
 * playback state. It routes button taps to the matching function object and relays camera SDK
 * events to the UI handler as numbered messages. The constructor resolves the device, creates the
 * camera wrapper that every function object and most methods delegate to, and registers for SDK
 * events; onDestroy unregisters. The recording and playback flags change only when events arrive,
 * so the button lists show a recording or playback only after its event is received.
 */
package com.tuya.smart.camera.typlayer.model;

import android.content.Context;
import android.view.SurfaceView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.SyteNoCameraFactory;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.func.panel.CloudStorageFunc;
import com.tuya.smart.camera.typlayer.func.panel.BlubFunc;
import com.tuya.smart.camera.typlayer.func.panel.CutFunc;
import com.tuya.smart.camera.typlayer.func.panel.IPanelFunc;
import com.tuya.smart.camera.typlayer.func.panel.MonitorCheckFunc;
import com.tuya.smart.camera.typlayer.func.panel.PlaybackDateFunc;
import com.tuya.smart.camera.typlayer.func.panel.PtzFunc;
import com.tuya.smart.camera.typlayer.func.panel.RecordFunc;
import com.tuya.smart.camera.typlayer.func.panel.TalkFunc;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class TYControlBoardModel extends BaseModel implements CameraNotifyEvent, ITYControlBoardModel {
    /**
     * The click codes form one block of distinct values around MSG_RECORD_CLICK = 91294: talk back
     * 91293, cloud 91292, calendar 91291, show PTZ 91290, snap 91295, PTZ click 91296, motion
     * monitor 91297, bulb 91298. Changing the base shifts all of them except MSG_SNAP_CLICK, which
     * is a literal.
     */
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_TALK_BACK_CLICK = MSG_RECORD_CLICK - 1;
    public static final int MSG_GOTO_CLOUD = MSG_RECORD_CLICK - 2;
    public static final int MSG_SHOW_CLANDER = MSG_RECORD_CLICK - 3;
    public static final int MSG_SHOW_PTZ = MSG_RECORD_CLICK - 4;
    public static final int MSG_PTZ_CLICK = MSG_RECORD_CLICK + 2;
    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = MSG_RECORD_CLICK + 3;
    public static final int MSG_BLUB_CLICK = MSG_RECORD_CLICK + 4;
    private CameraSdkProvider sdkProvider;
    /**
     * Play mode used for snapshots; it starts as LIVE and changes only through setmMode.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    private DeviceBean mDeviceBean;
    /**
     * Set only by RECORD events, not by startVideoRecord, so it becomes true only once the device
     * reports a successful start.
     */
    private boolean isRecording = false;
    /**
     * Set only by PLAYBACK START, RESUME, PAUSE and STOP events; it stays false until the first
     * successful start, which keeps most playback buttons disabled.
     */
    private boolean isPlaybacking;
    private ISyteNoCamera mSyteNoCamera;
    /**
     * Each list holds its own RecordFunc and CutFunc instances, and the statuses set while
     * building control beans stay on these objects between calls.
     */
    private List<IPanelFunc> mPreviewFuncList;
    private List<IPanelFunc> mPlaybackFuncList;

    /**
     * Order matters: the device bean is loaded before the camera wrapper is built from it, and the
     * wrapper exists before the lists, because building them queries its support flags and
     * getDevId reads the bean. Registration comes last, so events arrive only after both lists
     * exist.
     */
    public TYControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        sdkProvider = CameraSdkProvider.TUYA;
        mSyteNoCamera = SyteNoCameraFactory.generateSyteNoCamera(sdkProvider, mDeviceBean);
        initPreviewList();
        initPlaybackList();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Builds the preview functions in display order: motion monitor, talk, PTZ, record, cut, bulb,
     * where the optional ones depend on camera support or stored capability. The list instance is
     * reused and cleared, but each call creates new function objects.
     */
    private void initPreviewList() {
        if (mPreviewFuncList == null) {
            mPreviewFuncList = new ArrayList<>();
        } else {
            mPreviewFuncList.clear();
        }

        if (mSyteNoCamera.isSupportMotionMonitor()) {
            mPreviewFuncList.add(new MonitorCheckFunc(mSyteNoCamera));
        }

        // Capabilities come from per-device preferences with -1 as the default, so a device with
        // nothing stored gets no talk button. Talk is added when hardwareCapability_count is 2, or
        // when it is 1 and hardwareCapability is 2; for example, count 1 with capability 1 adds
        // nothing.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
        int hardCount = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        if (hardCount == 2) {
            mPreviewFuncList.add(new TalkFunc(mSyteNoCamera));
        } else if (hardCount == 1) {
            int hardwarCapability = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 2) {
                mPreviewFuncList.add(new TalkFunc(mSyteNoCamera));
            }
        }

        if (mSyteNoCamera.isSupportPTZ()) {
            mPreviewFuncList.add(new PtzFunc(mSyteNoCamera, MSG_SHOW_PTZ));
        }

        mPreviewFuncList.add(new RecordFunc(mSyteNoCamera));
        mPreviewFuncList.add(new CutFunc(mSyteNoCamera));
        if (mSyteNoCamera.isSupportBulb()) {
            mPreviewFuncList.add(new BlubFunc(mSyteNoCamera));
        }
    }

    /**
     * The playback set is fixed as date picker, record and cut. It is built only from the
     * constructor, so these three objects persist and keep any status set on them.
     */
    private void initPlaybackList() {
        if (mPlaybackFuncList == null) {
            mPlaybackFuncList = new ArrayList<>();
        } else {
            mPlaybackFuncList.clear();
        }
        mPlaybackFuncList.add(new PlaybackDateFunc(mSyteNoCamera));
        mPlaybackFuncList.add(new RecordFunc(mSyteNoCamera));
        mPlaybackFuncList.add(new CutFunc(mSyteNoCamera));
    }

    /**
     * Sets a status on each function object and then collects its control bean, so the returned
     * beans reflect those statuses and the objects keep them afterwards. The first matching
     * condition in order decides the status of the whole list.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> list, boolean isPreview) {
        List<ControlFuncBean> funcList = new ArrayList<>();
        if (isPreview) {
            // While recording, every function except RecordFunc is disabled, and RecordFunc keeps
            // whatever status it already had.
            if (isRecording()) {
                for (IPanelFunc func : list) {
                    if (!(func instanceof RecordFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    funcList.add(func.getControlBean());
                }
            } else if (!mSyteNoCamera.isConnecting()) {
                for (IPanelFunc func : list) {
                    func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    funcList.add(func.getControlBean());
                }
            } else {
                for (IPanelFunc func : list) {
                    func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    funcList.add(func.getControlBean());
                }
            }
        } else {
            if (isRecording()) {
                for (IPanelFunc func : list) {
                    if (!(func instanceof RecordFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    funcList.add(func.getControlBean());
                }
            } else if (5 == stateSDCard()) {
                for (IPanelFunc func : list) {
                    func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    funcList.add(func.getControlBean());
                }
            } else if (!isPlaybacking) {
                for (IPanelFunc func : list) {
                    if (!(func instanceof CloudStorageFunc) && !(func instanceof PlaybackDateFunc)) {
                        func.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    funcList.add(func.getControlBean());
                }
            } else {
                // Reached only while playing back, not recording and with an SD status other than
                // 5; this is the only path that resets the persistent playback objects out of
                // UN_ENABLE.
                for (IPanelFunc func : list) {
                    func.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                    funcList.add(func.getControlBean());
                }
            }
        }
        return funcList;
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        // A fresh function set is built on every call, so a capability stored in preferences after
        // construction appears here, unlike in the playback list.
        initPreviewList();
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        // Reuses the objects created in the constructor, so statuses set by earlier calls carry
        // over.
        return generateControlBeanList(mPlaybackFuncList, false);
    }

    @Override
    public int callMode() {
        // Reads this device's stored callmode, or -1 when none is stored.
        return new SharedPreferencesUtil(mContext, mDeviceBean.getDevId()).getIntValue("callmode", -1);
    }

    @Override
    public void onDestroy() {
        // Undoes the event bus registration made in the constructor, which stops event delivery to
        // this instance.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onFuncClick(String id) {
        // Searches preview functions first, then playback ones; the first function whose ID the
        // given id ends with receives the full id and the handler, and the search stops there. If
        // both RecordFunc or both CutFunc instances report the same ID, the preview one handles
        // it. An id that matches nothing does nothing, and a null id throws at endsWith.
        List<IPanelFunc> list = new ArrayList<>();
        list.addAll(mPreviewFuncList);
        list.addAll(mPlaybackFuncList);
        for (IPanelFunc func : list) {
            if (id.endsWith(func.getID())) {
                func.onOperate(id, mHandler);
                break;
            }
        }
    }

    @Override
    public void playMonitor(SurfaceView msurfaceview) {

    }

    @Override
    public void stopPlayMonitor() {

    }

    @Override
    public void play(SurfaceView msurfaceview, String data) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void setUnMute(ICameraP2P.PLAYMODE playModel) {
        mSyteNoCamera.setUnMute(playModel);
    }

    @Override
    public void backDataInquiryByDay(String dayString) {

    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void addRecordTimeCount() {

    }

    @Override
    public void startTalkBack() {
        mSyteNoCamera.startAudioTalk();
    }

    @Override
    public void stopTalkBack() {
        mSyteNoCamera.stopAudioTalk();
    }

    @Override
    public boolean isTalkBacking() {
        // Talk state is queried from the camera on each call rather than tracked from TALK events.
        return mSyteNoCamera.isTalking();
    }

    @Override
    public void stopVideoRecord() {
        mSyteNoCamera.stopRecordLocalMp4();
    }

    @Override
    public void snapShoot(String filepath) {
        // The snapshot uses the current mMode, which is LIVE unless setmMode changed it.
        mSyteNoCamera.snapshot(filepath, mContext, mMode);
    }

    @Override
    public void startVideoRecord(String path, String audioPath) {
        // isRecording stays false until a RECORD START event confirms success.
        mSyteNoCamera.startRecordLocalMp4(path, audioPath, mContext);
    }

    @Override
    public void setmMode(ICameraP2P.PLAYMODE mMode) {
        this.mMode = mMode;
    }

    @Override
    public ICameraP2P.PLAYMODE getPlaymode() {
        return mMode;
    }

    @Override
    public String getCurrentRecordTime() {
        return null;
    }

    @Override
    public boolean isMuting() {
        return false;
    }

    @Override
    public void requestWifiSignal() {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    private boolean isBulbOpen() {
        return mSyteNoCamera.isBulbOpen();
    }

    @Override
    public void switchBulb() {
        // Toggles by requesting the opposite of the state the camera reports now; the outcome
        // arrives later as a BULB event.
        mSyteNoCamera.enableBulbSwitch(!isBulbOpen());
    }

    @Override
    public String getDevId() {
        return mDeviceBean.getDevId();
    }

    @Override
    public int stateSDCard() {
        // The Object from the camera is cast and unboxed, so it must be a non-null Integer, or a
        // ClassCastException or NullPointerException is thrown.
        return (Integer) mSyteNoCamera.getSDCardStatusValue();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Dispatches SDK events by action; MUTE_SET posts 2024 directly, and actions not listed
        // are ignored.
        switch (event.getAction()) {
            case CONNECT:
                connectEventDeal(event);
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case RECORD:
                recordEventDeal(event);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(event);
                break;
            case MUTE_SET:
                mHandler.sendEmptyMessage(2024);
                break;
            case TALK:
                talkEventDeal(event);
                break;
            case BULB:
                parseBulbSignal(event);
                break;
            default:
                break;
        }
    }

    // status: 1 = success, 2 = error
    private void connectEventDeal(CameraNotifyModel event) {
        // Message 2033 carries 0 for status 1 and 1 for status 2; any other status sends nothing.
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel event) {
        // Only START is handled; other preview sub-actions, and statuses other than 1 or 2,
        // produce no message.
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (event.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                    break;
            }
        }
    }

    private void playbackEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            // On failure the event object is cast to String and passed along, so a failed day
            // query must carry a String or null.
            case REQUEST_DAY_DATE:
                switch (event.getStatus()) {
                    case 1:
                        resultSuccess(2045, event.getObj());
                        break;
                    case 2:
                        resultError(2046, (String) event.getObj(), event.getErrorMsg());
                        break;
                }
                break;
            case START:
                switch (event.getStatus()) {
                    // A successful START or RESUME sets isPlaybacking, which getPlaybackFuncList
                    // uses to enable the playback buttons; a failed START clears it and reports
                    // 2039 with a fixed text.
                    case 1:
                        isPlaybacking = true;
                        resultSuccess(2025, event.getObj());
                        break;
                    case 2:
                        isPlaybacking = false;
                        resultError(2039, "", "play error");
                        break;
                }
                break;
            case RESUME:
                switch (event.getStatus()) {
                    case 1:
                        isPlaybacking = true;
                        mHandler.sendEmptyMessage(2025);
                        break;
                    case 2:
                        isPlaybacking = false;
                        break;
                }
                break;
            case PAUSE:
                // A successful PAUSE clears the flag but sends the same 2025 as a successful
                // resume, so the message alone does not tell pause from resume; a failed pause
                // changes nothing.
                switch (event.getStatus()) {
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2025);
                        break;
                    case 2:
                        break;
                }
                break;
            case STOP:
                // Only a successful STOP clears the flag and sends 2040; a failed stop leaves
                // isPlaybacking as it was.
                switch (event.getStatus()) {
                    case 1:
                        isPlaybacking = false;
                        mHandler.sendEmptyMessage(2040);
                        break;
                    case 2:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    // Status 0 clears isRecording without sending any message.
                    case 0:
                        isRecording = false;
                        break;
                }
                break;
            case STOP:
                // Both STOP outcomes clear isRecording and send 2020 with the event object, so the
                // message id does not distinguish success from failure.
                switch (event.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, event.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, event.getObj()));
                        break;
                }
                break;
        }
    }

    private void talkEventDeal(CameraNotifyModel event) {
        // Talk state is not stored here, and a failed STOP sends nothing.
        switch (event.getSubAction()) {
            case START:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2022);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2021);
                        break;
                }
                break;
            case STOP:
                switch (event.getStatus()) {
                    case 1:
                        mHandler.sendEmptyMessage(2023);
                        break;
                    case 2:
                        break;
                }
                break;
        }
    }

    /**
     * Any status other than 1, including unexpected values, sends 2048.
     */
    private void parseBulbSignal(CameraNotifyModel event) {
        // 2047 / 2048: the light's state reported, or its switch failed
        mHandler.sendEmptyMessage(event.getStatus() == 1 ? 2047 : 2048);
    }
}
