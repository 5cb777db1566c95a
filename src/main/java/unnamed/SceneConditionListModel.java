/*
 * Loads the scene condition catalogue from the Tuya scene manager and turns each entry into a
 * ConditionBeanWrapper kept in the inherited wrappers list. loadConditionList sends the app-wide
 * Fahrenheit setting and appends plain wrappers built by the parent's convertConditionList.
 * loadConditionListWithUnit takes the unit from an existing SceneCondition, fills in Celsius when
 * none is stored, and replaces the list with wrappers that carry that condition's saved operator
 * and value. Both requests are asynchronous and report through the inherited resultSuccess or
 * resultError, so wrappers only reflects a load after its success callback has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneConditionListModel extends SceneConditionModel implements IConditionListModel {
    public SceneConditionListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * The Fahrenheit flag sent with the request comes from the global TemperatureUtils setting,
     * not from any saved condition.
     */
    public void loadConditionList() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TemperatureUtils.isFahrenheit(), new ITuyaResultCallback<List<ConditionListBean>>(){

            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeans) {
                    List<ConditionBeanWrapper> actionWrappList = convertConditionList((ArrayList<ConditionListBean>) conditionListBeans);
                    // New wrappers are appended without clearing first, so anything the list
                    // already held stays in front of them; the other load methods clear before
                    // adding.
                    wrappers.addAll(actionWrappList);
                    // Success is signalled with code 2 and no payload; the error path passes code
                    // 1 together with the two strings the SDK returned.
                    resultSuccess(2, null);
            }

            @Override
            public void onError(String s, String s1) {
                    resultError(1, s, s1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * mTaskDataCache is changed in place: when it has no extra info or no unit, Celsius is written
     * into it before the request, so buildConditionWrappers can later read its extra info without
     * finding null.
     */
    public void loadConditionListWithUnit(final SceneCondition mTaskDataCache) {
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();
        String tempUnit;
        if (conditionExtraInfoBean == null || conditionExtraInfoBean.getTempUnit() == null) {
            tempUnit = TemperatureUtils.TEMPER_CELSIUS;
            if(conditionExtraInfoBean == null) {
                conditionExtraInfoBean = new ConditionExtraInfoBean();
            }
            conditionExtraInfoBean.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        } else {
            tempUnit = conditionExtraInfoBean.getTempUnit();
        }
        // The flag is true only when the stored unit equals TEMPER_FAHRENHEIT exactly; any other
        // string, including the Celsius default set above, sends false.
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TextUtils.equals(TemperatureUtils.TEMPER_FAHRENHEIT, tempUnit), new ITuyaResultCallback<List<ConditionListBean>>(){

            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeans) {
                List<ConditionBeanWrapper> conditionListWrapList = buildConditionWrappers(conditionListBeans, mTaskDataCache);
                wrappers.clear();
                wrappers.addAll(conditionListWrapList);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String s, String s1) {
                resultError(1, s, s1);
            }
        });
    }

    /**
     * Builds one wrapper per catalogue entry in input order, and returns an empty list for null
     * input. Value properties give type "value"; enum properties give type "enum" and fill the
     * range lists; any other property leaves type and detail empty and sets no schema on the
     * response bean.
     */
    protected static List<ConditionBeanWrapper> buildConditionWrappers(List<ConditionListBean> actBeen, SceneCondition condition) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if(actBeen != null ) {
            for (ConditionListBean bean : actBeen) {
                ConditionActionRespBean actionRespBean = new ConditionActionRespBean();
                IProperty property = bean.getProperty();
                SchemaBean schemaBean = new SchemaBean();
                String type = "";
                List<Object> rangesKey = new ArrayList<>();
                List<String> rangesValue = new ArrayList<>();
                String acDetail = "";
                if(property instanceof ValueProperty) {
                    ValueProperty valueProperty = (ValueProperty)property;
                    String properties = JSON.toJSONString(valueProperty);
                    schemaBean.setProperty(properties);
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "value";
                    acDetail = properties;
                } else if(property instanceof EnumProperty) {
                    EnumProperty enumProperty = (EnumProperty)property;
                    String properties = JSON.toJSONString(enumProperty);
                    schemaBean.setProperty(properties);
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "enum";
                    HashMap<Object,String> enums = enumProperty.getEnums();
                    // Keys and values are added pairwise, so index i of rangesKey matches index i
                    // of rangesValue; the order is the HashMap's iteration order.
                    for(Map.Entry<Object, String> entry: enums.entrySet()) {
                        rangesKey.add(entry.getKey());
                        rangesValue.add(entry.getValue());
                    }
                    acDetail = properties;
                }
                actionRespBean.setEntitySubId(bean.getType());
                actionRespBean.setEntityType(bean.getEntityType());
                actionRespBean.setEntityName(bean.getEntityName());
                ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(actionRespBean);
                conditionBeanWrapper.setType(type);
                conditionBeanWrapper.setActDetail(acDetail);
                conditionBeanWrapper.setRangeKeys(rangesKey);
                conditionBeanWrapper.setRangeValues(rangesValue);
                com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean conditionExtraInfoBean = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                // The extra info is read from a wrapper just built from the response bean. When it
                // is null the app's current unit is used; when it exists but has no unit, Celsius;
                // when it already has a unit the new bean gets none. In each case the new bean
                // then replaces the wrapper's extra info.
                if(conditionBeanWrapper.getExtraInfo() == null) {
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                } else if(conditionBeanWrapper.getExtraInfo().getTempUnit() == null) {
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.TEMPER_CELSIUS);
                }
                conditionBeanWrapper.setId(bean.getId());
                conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
                conditionBeanWrapper.setOperators(bean.getOperators());
                // Restore the saved selection for the matching condition type ("$type" in the expression)
                for(Object obj : condition.getExpr()) {
                    // Each expression entry is cast to a list of subject, operator and value. For
                    // example ["$temp", "<", 20] has every "$" stripped to "temp", matches an
                    // entry whose type is "temp", and restores operator "<" and key 20. Only the
                    // first match is applied.
                    List<Object> objects = (List<Object>)obj;
                    String sub = String.valueOf(objects.get(0)).replace("$", "");
                    if(!TextUtils.equals(String.valueOf(bean.getType()), sub)) {
                        continue;
                    }
                    conditionBeanWrapper.setEntityId(condition.getEntityId());
                    conditionBeanWrapper.setEntityName(condition.getEntityName());
                    conditionBeanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    conditionBeanWrapper.setChooseKey(objects.get(2));
                    // The replacement extra info copies only the city name and unit from the
                    // condition. It needs condition.getExtraInfo() to be non-null, which
                    // loadConditionListWithUnit ensures before the request.
                    com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean conditionExtraInfoBean2 = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                    conditionExtraInfoBean2.setCityName(condition.getExtraInfo().getCityName());
                    conditionExtraInfoBean2.setTempUnit(condition.getExtraInfo().getTempUnit());
                    conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean2);
                    break;
                }
                actionBeanWrappers.add(conditionBeanWrapper);
            }
        }
        return actionBeanWrappers;
    }
}
