/*
 * Creates a new weather condition from the entries chosen in the condition list. loadData asks the
 * model for the plain list. saveCondition builds the merged task, wraps it in a fresh
 * SceneCondition and display bean, and sends it as a new scene task through EventSender.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class WeatherConditionCreatePresenter extends AbstractConditionListPresenter {
    public WeatherConditionCreatePresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
        ((SceneConditionListModel)model).loadConditionList();
    }

    @Override
    protected void saveCondition() {
        ConditionListPresenter.ConditionTaskTemp task =  buildConditionTask();
        if (task != null) {
            SceneDeviceConditionWapperBean devTask = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean bean = new SceneDeviceConditionBean();
            bean.setTitle(task.getEntityName());
            bean.setSubTitle(task.getSubTitle());
            bean.setIconUrl(task.getIconUrl());
            devTask.setDeviceTaskBean(bean);

            // The current time in milliseconds is the temp id; openConditionEditor sends it back
            // while the condition has no server id.
            devTask.setTempId(System.currentTimeMillis());
            // The condition starts from createWeatherCondition with the sub ids, and then its
            // expression, entity and icon fields are replaced with the built task's values.
            SceneCondition condition = SceneCondition.createWeatherCondition(new PlaceFacadeBean(), task.getEntitySubIds(), EnumRule.newInstance("",""));
            condition.setEntityId(task.getEntityId());
            condition.setExpr(task.getExpr());
            condition.setIconUrl(task.getIconUrl());
            condition.setEntityName(task.getEntityName());
            condition.setEntityType(task.getEntityType());
            // buildConditionTask always sets a non-null extra-info bean, but its city name and
            // unit stay null unless some chosen entry gave them; they are copied into a new bean.
            ConditionExtraInfoBean infoBean = task.getExtraInfo();
            com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfoBean = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
            extraInfoBean.setCityName(infoBean.getCityName());
            extraInfoBean.setTempUnit(infoBean.getTempUnit());
            condition.setExtraInfo(extraInfoBean);
            devTask.setConditionReqBean(condition);
            // New conditions go out through addSceneTaskAction, while ConditionUpdatePresenter
            // uses updateSceneTaskAction.
            EventSender.addSceneTaskAction(devTask);
        }
    }
}
