/*
 * Add-timer presenter for groups. It overrides the base's group add and update hooks to send the
 * timer through GroupAlarmModel using the wrapper's group id. In both calls the loading dialog is
 * hidden on success or failure. On success the saved timer goes to onTimerSaved; on failure the
 * error text is shown as a toast.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class GroupAddAlarmPresenter extends AddAlarmBasePresenter {

    private GroupAlarmModel groupModel;

    public GroupAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        super(activity, view, alarmTimerWrapperBean, taskName);
        // Assigned after the super constructor returns, so it is still null during anything the
        // base constructor runs.
        groupModel = new GroupAlarmModel();
    }

    @Override
    protected void addGroupTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        groupModel.addTimer(alarmTimerWrapperBean.getGroupId(),
                alarmTimerWrapperBean.getAlarmTimerBean(),
                new ICreateGroupAlarmCallback() {
                    @Override
                    public void onSuccess(int newGroupTimerId) {
                        // The new group timer id is not used; the timer bean from the wrapper is
                        // passed on as is.
                        LoadingDialogUtil.hideLoading();
                        onTimerSaved(alarmTimerWrapperBean.getAlarmTimerBean());
                    }

                    @Override
                    public void onError(String code, String error) {
                        LoadingDialogUtil.hideLoading();
                        ToastUtil.showToast(activity, error);
                    }
                });
    }

    @Override
    protected void updateGroupTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        groupModel.updateTimer(alarmTimerWrapperBean.getGroupId(),
                alarmTimerWrapperBean.getAlarmTimerBean(),
                new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        // Same success path as adding: hide loading, then hand the timer to
                        // onTimerSaved.
                        LoadingDialogUtil.hideLoading();
                        onTimerSaved(alarmTimerWrapperBean.getAlarmTimerBean());
                    }

                    @Override
                    public void onError(String code, String error) {
                        LoadingDialogUtil.hideLoading();
                        ToastUtil.showToast(activity, error);
                    }
                });
    }
}
