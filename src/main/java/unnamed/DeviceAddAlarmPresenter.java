/*
 * Add-timer presenter for single devices; it only swaps in an AddAlarmModel tied to the task name.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class DeviceAddAlarmPresenter extends AddAlarmBasePresenter {

    public DeviceAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        super(activity, view,alarmTimerWrapperBean,taskName);
    }

    @Override
    protected void initModel() {
        // Built with the base's mHandler, so model results reach the base presenter's message
        // handling.
        model = new AddAlarmModel(activity, mHandler,taskName);
    }
}
