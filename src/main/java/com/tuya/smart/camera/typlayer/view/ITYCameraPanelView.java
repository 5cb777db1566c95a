/*
 * Callbacks from the control board into the surrounding camera panel. The presenter uses this
 * interface to open dialogs, show the calendar and loaders, and get the shared calendar manager.
 */
package com.tuya.smart.camera.typlayer.view;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.widget.CalendarManager;

import java.util.List;
import java.util.Map;

public interface ITYCameraPanelView {

    /**
     * 时间轴更新
     * @param sleep
     * @param lastTimeStamp
     */
    void updateTimerRuler(List<TimePieceBean> sleep,long lastTimeStamp);

    /**
     * 日历更新
     *
     * @param calendarInfos
     */
    void updateCalender(Map<String, List<String>> calendarInfos);


    void stopRecordRefresh();


    void startRecordRefresh(ICameraP2P.PLAYMODE playmode);


    void updateTemperatureSignal(String valueOf);

    void updateHumiditySignal(String valueOf);


    void updateWifiSignal(String value);


    void updateRecordTime(String s);


    /**
     * When playback starts, the presenter passes mode 0 with a stream-status message.
     */
    void togglevideoLoading(int mode, String msg);


    void screenViewShift(boolean b);


    void hideLoading();


    void muteView(int a , boolean b);


    void setClarityView(int a);


    void showPlaybackOverUI(int xypId);


    void hidePlaybackUI(int i, int playmode);


    void noDeviceOnline();


    void showPlaybackUI();


    void hidePreviewUI(int playmode);


    void screenToolBarShow(boolean isScreenVirtualHide);


    void showPreviewUI();


    /**
     * Shown when the PTZ click code reaches the presenter.
     */
    void showPTZDialog();

    void showToast(int status);

    void updateTitle(String title);

    void changeBtTalkbackStatus(boolean mute);


    void setCalanderManageDate(int selectedYear, int selectedMonth, int selectedDay);

    void showLoading();


    boolean isScreenOperatorVisible();


    /**
     * Read once when the presenter is constructed, so it must not return null by then.
     */
    CalendarManager getCalendManager();

    void showFormatSDCardDialog();

    void showToast(String showString);

    /**
     * Opened by the calendar click code.
     */
    void showCalander();


    void updatePlayUIStatus(boolean b);
}
