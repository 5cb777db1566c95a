/*
 * Edits an existing device condition. loadData parses the SceneCondition passed as JSON in the
 * intent and loads the device's conditions against it. Each save writes the rebuilt expression,
 * sub ids and entity type back into that same object, and for type 7 also the extra info, then
 * posts it as an update-task event.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class DeviceConditionUpdatePresenter extends ConditionListPresenter {
    /**
     * Parsed in loadData and reused by every save, so loadData must run before any modify event
     * triggers saveCondition; fields not rewritten here keep their parsed values.
     */
    protected SceneCondition sceneCondition;

    public DeviceConditionUpdatePresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
        String taskData = activity.getIntent().getStringExtra("extra_task_data");
        sceneCondition = JSONObject.parseObject(taskData, SceneCondition.class);
        model.loadDeviceConditionsFor(devId, sceneCondition);
    }

    @Override
    protected void saveCondition() {
        ConditionTaskTemp conditionData = buildConditionTask();
        if (null != conditionData) {
            SceneDeviceConditionWapperBean bean = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean conditionBean = buildDeviceTaskBean(conditionData.getSubTitle());
            bean.setDeviceTaskBean(conditionBean);
            // The entity id is taken from the intent's device id, not from the parsed condition.
            sceneCondition.setEntityId(devId);
            sceneCondition.setExpr(conditionData.getExpr());
            sceneCondition.setEntitySubIds(conditionData.getEntitySubIds());
            sceneCondition.setEntityType(conditionData.getEntityType());
            if (conditionData.getEntityType() == 7) {
                ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
                com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean saveExtraInfo = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                saveExtraInfo.setDelayTime(extraInfo.getDelayTime());
                saveExtraInfo.setTempUnit(extraInfo.getTempUnit());
                saveExtraInfo.setCityName(extraInfo.getCityName());
                sceneCondition.setExtraInfo(saveExtraInfo);
            }
            // condType is overwritten only for raw conditions; otherwise the parsed value remains.
            if (null != conditionData.getCondType()) {
                sceneCondition.setCondType(conditionData.getCondType());
            }
            bean.setConditionReqBean(sceneCondition);
            EventSender.updateSceneTaskAction(bean);
        }
    }
}
