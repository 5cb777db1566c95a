/*
 * Creates a new device condition. loadData asks the model for the device's conditions. Each save
 * builds the condition task, pairs it with the device's display bean inside a fresh SceneCondition
 * created for that device, and posts it as an add-task event. ConditionListPresenter calls
 * saveCondition after every modify event, so each edit posts another add event.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class DeviceConditionAddPresenter extends ConditionListPresenter {
    public DeviceConditionAddPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
        model.loadDeviceConditions(devId);
    }

    @Override
    protected void saveCondition() {
        ConditionTaskTemp conditionData = buildConditionTask();
        if (null != conditionData) {
            SceneDeviceConditionWapperBean bean = new SceneDeviceConditionWapperBean();
            bean.setDeviceTaskBean(buildDeviceTaskBean(conditionData.getSubTitle()));
            // The device is looked up again from the home data cache to create the condition and
            // supply its icon.
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Rule> list = new ArrayList<>();
            // The rules list is passed empty; the expression and entity type from the built task
            // are set on the condition right after.
            SceneCondition sceneCondition = SceneCondition.createDevCondition(dev, conditionData.getEntitySubIds(), list);
            sceneCondition.setIconUrl(dev.getIconUrl());
            // Display text is the task bean's subtitle, which is the showValue built from the last
            // chosen wrapper.
            sceneCondition.setExprDisplay(bean.getDeviceTaskBean().getSubTitle());
            sceneCondition.setExpr(conditionData.getExpr());
            sceneCondition.setEntityType(conditionData.getEntityType());
            // Only entity type 7 carries extra info; its delay time, temperature unit and city
            // name are copied into a new extra-info bean.
            if (conditionData.getEntityType() == 7) {
                ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
                com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean saveExtraInfo = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                saveExtraInfo.setDelayTime(extraInfo.getDelayTime());
                saveExtraInfo.setTempUnit(extraInfo.getTempUnit());
                saveExtraInfo.setCityName(extraInfo.getCityName());
                sceneCondition.setExtraInfo(saveExtraInfo);
            }
            if (null != conditionData.getCondType()) {
                sceneCondition.setCondType(conditionData.getCondType());
            }
            bean.setConditionReqBean(sceneCondition);
            EventSender.addSceneTaskAction(bean);
        }
    }
}
