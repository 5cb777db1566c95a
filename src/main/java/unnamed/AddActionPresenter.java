/*
 * Creates a new device task for a scene. The model is asked for the device's actions by device id.
 * Saving wraps the chosen dp values in a fresh SceneTask, sends it out with EventSender and closes
 * the editor.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.HashMap;

public class AddActionPresenter extends ActionListPresenter {
    public AddActionPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadActions() {
        model.requestActionList(devId);
    }

    @Override
    public void saveTask() {
        TaskTemp sceneTaskTemp = buildTaskTemp();
        L.d("onTaskClick", String.valueOf(sceneTaskTemp));
        // Null means no action has a chosen value, so nothing is sent and the screen stays open.
        if (sceneTaskTemp != null) {
            SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
            // The current time in milliseconds becomes the temporary id of this new task.
            bean.setTempId(System.currentTimeMillis());
            SceneDeviceTaskBean sceneDeviceTaskBean = buildTaskBean(sceneTaskTemp.getSubTitle());
            sceneDeviceTaskBean.setRoomName(sceneTaskTemp.getRoomName());
            bean.setDeviceTaskBean(sceneDeviceTaskBean);
            // The cast holds because buildTaskTemp stores its task data in a HashMap.
            SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId,(HashMap<String,Object>) sceneTaskTemp.getTaskData());
            sceneTask.setActionDisplayNew(sceneTaskTemp.getSubTitleMap());
            bean.setTask(sceneTask);
            EventSender.addSceneTaskAction(bean);
            closeEditor();
        }
    }
}
