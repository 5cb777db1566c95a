/*
 * Narrows TaskAlarmModel to a group. With a positive groupId, the task's timers are fetched for
 * the group through the inherited business and list listener. With 0 or a negative id, loading
 * falls back to TaskAlarmModel's device path with the given gateway id.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * The timers of one dp task of a group's panel, or of a device's when groupId is 0.
 */
public class GroupDpAlarmModel extends TaskAlarmModel {

    private final long groupId;

    public GroupDpAlarmModel(Context ctx, SafeHandler handler, String taskName, String devId, long groupId) {
        super(ctx, handler, taskName, devId);
        this.groupId = groupId;
    }

    @Override
    public void loadTimers(String gwId) {
        if (groupId > 0) {
            business.getTimers(null, groupId, taskName, listListener());
        } else {
            super.loadTimers(gwId);
        }
    }
}
