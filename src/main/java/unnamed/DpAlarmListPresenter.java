/*
 * Variant of the timer list that uses a group data-point model, opens the dp-based setting screen,
 * and adds the group id to each wrapper bean. It keeps its own task name, device id and repeat
 * mode fields, and fills them before calling init.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class DpAlarmListPresenter extends AlarmListPresenter {

    /**
     * Separate from the parent's private taskName, which stays "" in this subclass.
     */
    private String taskName2 = "";
    private String devId = "";
    private int repeatMode2 = 0;

    private long groupId = 0;

    public DpAlarmListPresenter(Activity ctx, IAlarmListView view, String devId, String taskName,long groupId, List<AlarmDpBean> dpList) {
        // These assignments must come before init, because init calls the overridden initModel,
        // which reads them.
        this.taskName2 = taskName;
        this.devId = devId;
        this.groupId = groupId;
        // devId is passed as both the gateway id and the device id.
        this.init(ctx, view, devId,devId, dpList);
        loadTimers();
    }

    @Override
    protected void initModel() {
        model = new GroupDpAlarmModel(activity, mHandler,taskName2,devId,groupId);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void openTimerSetting(AlarmTimerBean alarmTimerBean){
        // Read fresh from the intent on every open. buildWrapperBean still uses the parent's
        // repeatMode, which init read from the same extra.
        repeatMode2 = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        Intent intent = new Intent(activity, NewDpAlarmSettingActivity.class);
        AlarmTimerWrapperBean alarmTimerWrapperBean = buildWrapperBean(alarmTimerBean);
        intent.putExtra("GWTIMER", alarmTimerWrapperBean);
        intent.putExtra("extra_repeat_mode", repeatMode2);

        intent.putExtra("extra_title_background_color", view.getTitleColorSegment());
        if (!TextUtils.isEmpty(taskName2)){
            intent.putExtra("extro_task_name",taskName2);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
    @Override
    @NonNull
    protected AlarmTimerWrapperBean buildWrapperBean(AlarmTimerBean alarmTimerBean) {
        // groupId is added after the parent has filled in the mode, timer, ids and dp list.
        AlarmTimerWrapperBean alarmTimerWrapperBean = super.buildWrapperBean(alarmTimerBean);
        alarmTimerWrapperBean.setGroupId(groupId);
        return alarmTimerWrapperBean;
    }
}
