/*
 * Carries a list of wrapped device tasks together with an int type; the list is stored as given,
 * not copied, so later changes by the caller show through.
 */
package unnamed;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class DeviceTaskBundle {

    public DeviceTaskBundle(List<SceneDeviceTaskWapperBean> deviceTasks, int type) {
        this.deviceTasks = deviceTasks;
        this.type = type;
    }

    private List<SceneDeviceTaskWapperBean> deviceTasks;
    private int type;

    public List<SceneDeviceTaskWapperBean> getDeviceTasks() {
        return deviceTasks;
    }

    public int getType() {
        return type;
    }

}
