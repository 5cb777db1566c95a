/*
 * Holds the scene-condition wrappers that callers read and edit, and fills them from Tuya scene
 * manager requests. loadDeviceConditions and loadDeviceConditionsFor first check that
 * getDeviceBean finds the device. They then fetch its condition operations and convert each
 * TaskListBean into a ConditionBeanWrapper; the second also restores the operator and value saved
 * in a SceneCondition. Each replaces the shared wrappers list and reports through resultSuccess.
 * findWrapperById, getWrappers and updateWrapper work on that same list, and convertConditionList
 * is the static converter the subclass uses for the general condition catalogue.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneConditionModel extends BaseModel implements IConditionListModel {
    /**
     * Its only use in these classes is the onDestroy call.
     */
    protected MiscDataBusiness manager = new MiscDataBusiness();
    /**
     * Shared state for loads and lookups: each successful device load clears and refills it,
     * getWrappers hands out this same list, and updateWrapper edits it in place.
     */
    protected List<ConditionBeanWrapper> wrappers = new ArrayList<>();

    public SceneConditionModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void loadDeviceConditions(final String entityId) {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        // When getDeviceBean returns null nothing is requested and neither resultSuccess nor
        // resultError is called, so the caller gets no result at all.
        if (dev != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(entityId, new ITuyaResultCallback<List<TaskListBean>>(){

                @Override
                public void onSuccess(List<TaskListBean> taskListBeans) {
                        List<ConditionBeanWrapper> actionWrappList = toWrappers(taskListBeans, entityId);
                        // Clearing before adding makes wrappers hold only this device's conditions
                        // after success; code 2 signals success and code 1 carries the two error
                        // strings from the SDK.
                        wrappers.clear();
                        wrappers.addAll(actionWrappList);
                        resultSuccess(2, null);
                }

                @Override
                public void onError(String s, String s1) {
                        resultError(1, s, s1);
                }
            });
        }
    }

    @Override
    public ConditionBeanWrapper findWrapperById(long id) {
        ConditionBeanWrapper beanWrapper = null;
        if (wrappers != null) {
            for (ConditionBeanWrapper wrapper : wrappers) {
                if (id == wrapper.getId()) {
                    beanWrapper = wrapper;
                    break;
                }
            }
        }
        return beanWrapper;
    }

    @Override
    public List<ConditionBeanWrapper> getWrappers() {
        // Returns the field itself rather than a copy, so changes made by the caller are seen by
        // findWrapperById and updateWrapper.
        return wrappers;
    }

    @Override
    public boolean updateWrapper(ConditionBeanWrapper wrapper) {
        boolean isBean = false;
        int len = wrappers.size();
        for (int i = 0; i < len; i++) {
            ConditionBeanWrapper beanWrapper = wrappers.get(i);
            if (wrapper.getId() == beanWrapper.getId()) {
                wrappers.set(i, wrapper);
                isBean = true;
            } else {
                beanWrapper.setChooseKey(null);
                beanWrapper.setChoosedOperator(null);
            }
        }
        return isBean;
    }

    @Override
    public void loadDeviceConditionsFor(final String devId, final SceneCondition mTaskDataCache) {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>(){

                @Override
                public void onSuccess(List<TaskListBean> taskListBeans) {
                    List<ConditionBeanWrapper> conditionBeanWrappers = toWrappersWithCondition(taskListBeans, mTaskDataCache, devId);
                    wrappers.clear();
                    wrappers.addAll(conditionBeanWrappers);
                    resultSuccess(2, null);
                }

                @Override
                public void onError(String s, String s1) {
                    resultError(1, s, s1);
                }
            });
        }
    }

    /**
     * The bean's type decides how the range lists are filled. Bool and ordinary enum copy the task
     * map's entries pairwise in HashMap order. Raw gets one key, the dp id as text, and one value,
     * the name. Any other type leaves both lists empty and stores the value schema as JSON in the
     * detail.
     */
    private List<ConditionBeanWrapper> toWrappers(List<TaskListBean> taskListBeans, String devId) {
        List<ConditionBeanWrapper> list = new ArrayList<>();
        for (TaskListBean bean : taskListBeans) {
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setEntityId(devId);
            beanWrapper.setOperators(bean.getOperators());
            beanWrapper.setEntityName(bean.getName());
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setId(bean.getId());
            beanWrapper.setName(bean.getName());
            beanWrapper.setEntityType(bean.getEntityType());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                // For entity type 7 the enum keys are sorted numerically, e.g. keys {3, 1, 2} give
                // rangeKeys [1, 2, 3], with each value looked up by its key so the pairs stay
                // aligned.
                if (bean.getEntityType() == 7) {
                    try {
                        List<Integer> keys = new ArrayList<>();
                        for (Object enumKey : bean.getTasks().keySet()) {
                            Integer key = (Integer) enumKey;
                            keys.add(key);
                        }
                        Collections.sort(keys);
                        rangeKeys.addAll(keys);
                        for (Integer key : keys) {
                            rangeValues.add(bean.getTasks().get(key));
                        }
                    } catch (Exception e) {
                        for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }

                } else {
                    for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
            } else if (TextUtils.equals(type, "raw")) {
                rangeKeys.add(String.valueOf(bean.getDpId()));
                rangeValues.add(String.valueOf(bean.getName()));
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                beanWrapper.setActDetail(actDetail);
            }

            beanWrapper.setType(type);
            beanWrapper.setRangeKeys(rangeKeys);
            beanWrapper.setRangeValues(rangeValues);
            list.add(beanWrapper);
        }
        return list;
    }

    /**
     * Works like toWrappers with three differences. Raw types fall into the value-schema branch,
     * no entity name is set, and the saved selection is restored from the condition's expression.
     */
    private List<ConditionBeanWrapper> toWrappersWithCondition(List<TaskListBean> taskListBeans, SceneCondition data, String devId) {
        List<ConditionBeanWrapper> list = new ArrayList<>();
        for (TaskListBean bean : taskListBeans) {
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setOperators(bean.getOperators());
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setEntityId(devId);
            beanWrapper.setName(bean.getName());
            beanWrapper.setEntityType(bean.getEntityType());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                if (bean.getEntityType() == 7) {
                    try {
                        List<Integer> keys = new ArrayList<>();
                        for (Object enumKey : bean.getTasks().keySet()) {
                            Integer key = (Integer) enumKey;
                            keys.add(key);
                        }
                        Collections.sort(keys);
                        rangeKeys.addAll(keys);
                        for (Integer key : keys) {
                            rangeValues.add(bean.getTasks().get(key));
                        }
                    } catch (Exception e) {
                        for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }
                } else {
                    for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                beanWrapper.setActDetail(actDetail);
            }

            // Restore the saved selection for the matching data point ("$dp<id>" in the expression)
            for (Object obj : data.getExpr()) {
                // Non-list expression entries are skipped. For a list, every "$dp" is stripped
                // from the first element and the rest is compared with the dp id as text. E.g.
                // ["$dp5", "==", true] matches dp id 5 and restores operator "==" and key true;
                // only the first match is applied.
                if (!(obj instanceof List)) {
                    continue;
                }
                List<Object> objects = (List<Object>) obj;
                String dpId = String.valueOf(objects.get(0)).replace("$dp", "");
                if (TextUtils.equals(String.valueOf(bean.getDpId()), dpId)) {
                    beanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    beanWrapper.setChooseKey(objects.get(2));
                    break;
                }
            }


            beanWrapper.setType(type);
            beanWrapper.setId(bean.getId());
            beanWrapper.setRangeKeys(rangeKeys);
            beanWrapper.setRangeValues(rangeValues);
            list.add(beanWrapper);
        }
        return list;
    }

    /**
     * Static converter for the general condition catalogue, used by the subclass's
     * loadConditionList. It builds the same fields as the subclass's buildConditionWrappers but
     * restores no saved selection, and it also sets the icon from getNewIcon. It returns an empty
     * list for null input, and entries whose property is neither value nor enum keep an empty type
     * and detail.
     */
    protected static List<ConditionBeanWrapper> convertConditionList(ArrayList<ConditionListBean> actBeen) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if(actBeen != null ) {
            for (ConditionListBean bean : actBeen) {
                ConditionActionRespBean actionRespBean = new ConditionActionRespBean();
                IProperty property = bean.getProperty();
                SchemaBean schemaBean = new SchemaBean();
                String type = "";
                String acDetail = "";
                List<Object> rangesKey = new ArrayList<>();
                List<String> rangesValue = new ArrayList<>();
                if(property instanceof ValueProperty) {
                    ValueProperty valueProperty = (ValueProperty)property;
                    String properties = JSON.toJSONString(valueProperty);
                    schemaBean.setProperty(properties);
                    acDetail = properties;
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "value";
                } else if(property instanceof EnumProperty) {
                    EnumProperty enumProperty = (EnumProperty)property;
                    String properties = JSON.toJSONString(enumProperty);
                    schemaBean.setProperty(properties);
                    acDetail = properties;
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "enum";
                    enumProperty.getEnums();
                    for(Map.Entry<Object, String> entry: enumProperty.getEnums().entrySet()) {
                        rangesKey.add(entry.getKey());
                        rangesValue.add(entry.getValue());
                    }
                }
                actionRespBean.setEntitySubId(bean.getType());
                actionRespBean.setEntityType(bean.getEntityType());
                actionRespBean.setEntityName(bean.getEntityName());
                ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(actionRespBean);
                conditionBeanWrapper.setType(type);
                conditionBeanWrapper.setRangeKeys(rangesKey);
                conditionBeanWrapper.setRangeValues(rangesValue);
                conditionBeanWrapper.setActDetail(acDetail);
                ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
                // Same unit rule as the subclass: the app's unit when the newly built wrapper has
                // no extra info, Celsius when it has one without a unit, and otherwise no unit on
                // the replacement bean.
                if(conditionBeanWrapper.getExtraInfo() == null) {
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                } else if(conditionBeanWrapper.getExtraInfo().getTempUnit() == null) {
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.TEMPER_CELSIUS);
                }
                conditionBeanWrapper.setId(bean.getId());
                conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
                conditionBeanWrapper.setOperators(bean.getOperators());
                conditionBeanWrapper.setIconUrl(bean.getNewIcon());
                actionBeanWrappers.add(conditionBeanWrapper);
            }
        }
        return actionBeanWrappers;
    }



    @Override
    public void onDestroy() {
        manager.onDestroy();
    }
}
