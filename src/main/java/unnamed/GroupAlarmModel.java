/*
 * Turns AlarmTimerBusiness's ResultListener replies into the SDK's group timer callbacks. Query,
 * add and update each make one request. On failure, each passes the server's error code and
 * message to the callback's onError. Query and add pass null as the first argument and the group
 * id as the second. onDestroy releases the business object.
 */
package unnamed;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;

/**
 * All timers of a group, with callbacks.
 */
public class GroupAlarmModel {

    private final AlarmTimerBusiness business = new AlarmTimerBusiness();

    public void queryTimers(long groupId, final IGetGroupAlarmCallback callback) {
        // The third argument is null here, where GroupDpAlarmModel passes a task name, so the
        // query is not narrowed to one task.
        business.getTimers(null, groupId, null, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    public void addTimer(long groupId, final AlarmTimerBean timer, final ICreateGroupAlarmCallback callback) {
        business.addTimer(null, groupId, "", timer, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                // The new id arrives as a number and is stored on the caller's bean as a string
                // before onSuccess runs. The caller therefore already sees the id on its own bean
                // inside the callback.
                timer.setTimerId(String.valueOf(bizResult));
                callback.onSuccess(bizResult);
            }
        });
    }

    public void updateTimer(long groupId, AlarmTimerBean timer, final IResultStatusCallback callback) {
        // Only the bean is sent; groupId does not take part in this request.
        business.updateTimer(timer, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The Boolean result is not passed on, so any successful reply counts as done.
                callback.onSuccess();
            }
        });
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
