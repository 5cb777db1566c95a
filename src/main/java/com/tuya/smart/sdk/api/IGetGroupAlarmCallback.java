/*
 * Delivers the group's timers as an ArrayList of AlarmTimerBean, or an error code and message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import java.util.ArrayList;

/**
 * 群组定时列表回调
 */
public interface IGetGroupAlarmCallback {

    void onSuccess(ArrayList<AlarmTimerBean> timers);

    void onError(String errorCode, String errorMsg);
}
