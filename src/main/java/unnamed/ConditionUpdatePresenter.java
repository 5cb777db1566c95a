/*
 * Edits an existing scene condition. loadData parses the condition from the "extra_task_data"
 * JSON, reads the temp id, and asks the model to load the list with units for that condition.
 * saveCondition writes the chosen entries back into the same condition object and sends it as an
 * update under the original temp id.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class ConditionUpdatePresenter extends AbstractConditionListPresenter {

    protected SceneCondition condition;
    /**
     * Stays 0 when the screen was opened for a condition that already had an id, since
     * openConditionEditor sends the temp id only for conditions without one.
     */
    private long tempId;

    public ConditionUpdatePresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
        String sceneBeanStr = activity.getIntent().getStringExtra("extra_task_data");
        tempId = activity.getIntent().getLongExtra("extra_condition_temp_id",0);
        condition = JSONObject.parseObject(sceneBeanStr, SceneCondition.class);
        ((SceneConditionListModel)model).loadConditionListWithUnit(condition);
    }

    @Override
    protected void saveCondition() {
        ConditionListPresenter.ConditionTaskTemp task =  buildConditionTask();
        // A null task means nothing was chosen, and no update is sent.
        if (task != null) {
            SceneDeviceConditionWapperBean devTask = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean bean = new SceneDeviceConditionBean();
            bean.setTitle(task.getEntityName());
            bean.setSubTitle(task.getSubTitle());

            devTask.setDeviceTaskBean(bean);
            // The parsed condition is changed in place, so fields not set here, such as its id,
            // keep their loaded values.
            condition.setEntityId(task.getEntityId());
            condition.setExpr(task.getExpr());
            condition.setEntityName(task.getEntityName());
            condition.setEntitySubIds(task.getEntitySubIds());
            condition.setEntityType(task.getEntityType());
            devTask.setTempId(tempId);
            devTask.setConditionReqBean(condition);
            EventSender.updateSceneTaskAction(devTask);
        }
    }
}
