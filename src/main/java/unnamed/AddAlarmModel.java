/*
 * Sends a timer setting page's timer to AlarmTimerBusiness and posts the reply to the presenter's
 * handler. Add and update both pass back the same AlarmTimerBean taken from the wrapper. The
 * presenter therefore sees the fields the page set, plus the new id after an add.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Saves the timer of a timer setting page under the page's task: a new one (mode 0) or changes to
 * one (mode 1), of the wrapper's group when it has one, else of its device. Message 1 carries the
 * saved timer (in a Result), 2 the failure.
 */
public class AddAlarmModel extends BaseModel {

    public static final int WHAT_SAVED = 1;
    public static final int WHAT_SAVE_FAILED = 2;

    private final AlarmTimerBusiness business = new AlarmTimerBusiness();
    private final String taskName;

    public AddAlarmModel(Context ctx, SafeHandler handler, String taskName) {
        super(ctx, handler);
        this.taskName = taskName;
    }

    public void addTimer(AlarmTimerWrapperBean wrapper) {
        final AlarmTimerBean timer = wrapper.getAlarmTimerBean();
        // A positive group id sends devId as null, so the request names the group. For example,
        // group 0 with device "d1" sends devId "d1".
        String devId = wrapper.getGroupId() > 0 ? null : wrapper.getDevId();
        business.addTimer(devId, wrapper.getGroupId(), taskName, timer, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                resultError(WHAT_SAVE_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                // The cloud's new id, for example 42, becomes "42" on the timer, and updateTimer
                // later sends it as timerId.
                timer.setTimerId(String.valueOf(bizResult));
                resultSuccess(WHAT_SAVED, timer);
            }
        });
    }

    public void updateTimer(AlarmTimerWrapperBean wrapper) {
        final AlarmTimerBean timer = wrapper.getAlarmTimerBean();
        // An update names only the timer's id, not its device, group or task.
        business.updateTimer(timer, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(WHAT_SAVE_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultSuccess(WHAT_SAVED, timer);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Tears down the business that carries this model's requests.
        business.onDestroy();
    }
}
