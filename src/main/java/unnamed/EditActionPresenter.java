/*
 * Edits an existing device task. loadActions restores the SceneTask from JSON in the launching
 * intent and asks the model for the device's actions with the stored choices. saveTask writes the
 * new dp values and display map back into that same SceneTask and sends it as an update.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;

public class EditActionPresenter extends ActionListPresenter {
    /**
     * Set only in loadActions, so saveTask depends on loadActions having run first.
     */
    private SceneTask sceneTask;
    private long tempId;

    public EditActionPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadActions() {
        String taskData = activity.getIntent().getStringExtra("extra_task_data");
        // Falls back to 0 when the intent carries no temp id.
        tempId = activity.getIntent().getLongExtra("extra_task_temp_id", 0);
        sceneTask = JSONObject.parseObject(taskData, SceneTask.class);
        model.requestActionListWithChoice(devId, sceneTask);
        L.d("ActionEditListPresenter", JSONObject.toJSONString(sceneTask));
    }

    @Override
    public void saveTask() {
        TaskTemp sceneTaskTemp = buildTaskTemp();
        if (sceneTaskTemp != null) {
            SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
            bean.setDeviceTaskBean(buildTaskBean(sceneTaskTemp.getSubTitle()));
            // Reuses the temp id from the intent instead of creating one from the clock, as adding
            // a task does.
            bean.setTempId(tempId);
            sceneTask.setExecutorProperty(sceneTaskTemp.getTaskData());
            sceneTask.setActionDisplayNew(sceneTaskTemp.getSubTitleMap());
            bean.setTask(sceneTask);
            EventSender.updateSceneTaskAction(bean);
            closeEditor();
        }
    }
}
