/*
 * Narrows the parent's timer loading to one device and task.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * The timers of one task (a panel's timer page) of a device.
 */
public class TaskAlarmModel extends DeviceAlarmModel {

    protected final String taskName;
    protected final String devId;

    public TaskAlarmModel(Context ctx, SafeHandler handler, String taskName, String devId) {
        super(ctx, handler);
        this.taskName = taskName;
        this.devId = devId;
    }

    @Override
    public void loadTimers(String gwId) {
        // gwId is not used; the device id and task name given at construction are used instead.
        business.getTimers(devId, 0, taskName, listListener());
    }
}
