/*
 * Pairs an int type with a list of wrapped device tasks; the constructor always overwrites the
 * default type of 1, and the list is kept as passed.
 */
package unnamed;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class DeviceTaskListBundle {
    private int type = 1;
    private final List<SceneDeviceTaskWapperBean> tasks;

    public DeviceTaskListBundle(int type, List<SceneDeviceTaskWapperBean> deviceTasks) {
        this.type = type;
        this.tasks = deviceTasks;
    }

    public List<SceneDeviceTaskWapperBean> getTasks() {
        return tasks;
    }

}
