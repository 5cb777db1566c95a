/*
 * Loads, deletes and switches the timers of a device through AlarmTimerBusiness, and reports each
 * outcome to the presenter's SafeHandler as a message. The codes are 99 for a loaded list, 97 for
 * a deleted timer, 95 for a timer whose status changed, 98 for a failed load or delete, and 96 for
 * a failed status change. One business object serves all calls and is released in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.syteno.stencil.utils.MessageUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.model.IAlarmModel;

import java.util.ArrayList;

/**
 * All timers of a device (the gwId that loadTimers is given); subclasses narrow the list to a
 * task or a group.
 */
public class DeviceAlarmModel extends BaseModel implements IAlarmModel {

    protected final AlarmTimerBusiness business = new AlarmTimerBusiness();

    public DeviceAlarmModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void loadTimers(String gwId) {
        business.getTimers(gwId, 0, null, listListener());
    }

    /**
     * Hands a loaded list to the handler as message 99.
     */
    protected Business.ResultListener<ArrayList<AlarmTimerBean>> listListener() {
        // It is protected so that subclasses loading other timer lists report them the same way,
        // with the same message codes and data key.
        return new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                // Load and delete failures share message 98, so the receiver can't tell them apart
                // by code alone.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(98, bizResponse));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                Message msg = MessageUtil.getMessage(99);
                Bundle data = new Bundle();
                // The list travels in the message's Bundle under key_refresh_data, not as msg.obj.
                data.putParcelableArrayList("key_refresh_data", bizResult);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        };
    }

    @Override
    public void deleteTimer(final AlarmTimerBean timer) {
        business.removeTimer(timer.getTimerId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(98, bizResponse));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The removed timer is itself the message object, so the receiver knows which item
                // was removed.
                mHandler.sendMessage(MessageUtil.getMessage(97, timer));
            }
        });
    }

    /**
     * On success the timer takes the new status; on failure it keeps the old one, so that the
     * list shows it again.
     */
    @Override
    public void updateTimerStatus(final AlarmTimerBean timer, final int status) {
        business.updateTimerStatus(timer.getTimerId(), status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Unlike 98, this failure carries a Result whose obj is the timer, so the receiver
                // knows which row to show again with its old status.
                Result result = new Result(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                result.obj = timer;
                mHandler.sendMessage(MessageUtil.getMessage(96, result));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The bean is changed in place only on success, so any list holding the same
                // object sees the new status.
                timer.setStatus(status);
                mHandler.sendMessage(MessageUtil.getMessage(95, timer));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
