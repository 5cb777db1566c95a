/*
 * Timer list for a device group. It loads timers straight from GroupAlarmModel by group id through
 * a callback, rather than through handler messages. It opens the group add screen with the group
 * id in the wrapper. Base init still builds a model from an empty task name, and deletion and
 * switch toggles keep going through that model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAlarmListPresenter extends AlarmListPresenter {

    private GroupAlarmModel groupModel;
    private long groupId;

    public GroupAlarmListPresenter(Activity ctx, IAlarmListView view, String gwId,String devId, long groupId,
                                   List<AlarmDpBean> dpList) {
        // init runs before groupId and groupModel are set, which works because initModel does not
        // use them. loadTimers needs both, so it comes last.
        init(ctx, view, gwId,devId, dpList);
        this.groupId = groupId;
        groupModel = new GroupAlarmModel();
        loadTimers();
    }

    @Override
    protected void initModel() {
        super.initModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base presenter has unregistered and released its own model.
        if (groupModel != null) {
            groupModel.onDestroy();
        }
    }

    @Override
    protected void loadTimers() {
        LoadingDialogUtil.showLoading(activity, R.string.loading);
        // On error the dialog is hidden but the view is not updated, so the previous list stays.
        groupModel.queryTimers(groupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> bizResult) {
                LoadingDialogUtil.hideLoading();
                view.update(bizResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogUtil.hideLoading();
            }
        });
    }

    @NonNull
    @Override
    protected AlarmTimerWrapperBean buildWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean alarmTimerWrapperBean = super.buildWrapperBean(alarmTimerBean);
        alarmTimerWrapperBean.setGroupId(groupId);
        return alarmTimerWrapperBean;
    }

    @Override
    public void openTimerSetting(AlarmTimerBean alarmTimerBean) {
        // Only the wrapper is passed; unlike the parent, no repeat mode, title color or task name
        // extras are added.
        Intent intent = new Intent(activity, GroupAddAlarmActivity.class);
        AlarmTimerWrapperBean alarmTimerWrapperBean = buildWrapperBean(alarmTimerBean);
        intent.putExtra("GWTIMER", alarmTimerWrapperBean);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
