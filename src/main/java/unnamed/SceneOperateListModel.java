/*
 * Turns scene-editing data into ActionBeanWrapper and ConditionBeanWrapper objects that carry a
 * display name, the chosen value, the allowed operators and the selectable range of keys and
 * labels. Each public method fetches candidate options asynchronously from the TuyaHomeSdk scene
 * manager. A builder then matches those options against the existing SceneTask or SceneCondition,
 * and the result goes out through resultSuccess (30001 for actions, 40001 for conditions) or
 * resultError (30002, 40002). Device tasks and device conditions are matched by dp id, and other
 * conditions by their type code. Bool and enum options become parallel key/label lists, while
 * other types are serialized to JSON in actDetail.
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
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.model.IOperateListModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneOperateListModel extends BaseModel implements IOperateListModel  {
    public SceneOperateListModel(Context ctx, SafeHandler handler) {
        super(ctx,handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addTaskToDevice(String devId, final SceneTask data) {
        // Fetches the operation options for devId; the wrapper built from them goes out under
        // 30001, and an SDK error goes out under 30002 with the SDK's code and message.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId,new ITuyaResultCallback<List<TaskListBean>>() {

            @Override
            public void onSuccess(List<TaskListBean> taskListBeans) {
                handleTaskListBeans(taskListBeans);
            }

            public void handleTaskListBeans(List<TaskListBean> taskListBeans) {
                ActionBeanWrapper beanWrapper = buildActionWrapper(taskListBeans,data);
                resultSuccess(30001,beanWrapper);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(30002,errorCode,errorMessage);
            }
        });
    }

    /**
     * Picks the first task whose dp id appears as a key in the executor property map, whose keys
     * are dp ids as strings. For executorProperty {"1": true} and tasks with dp ids 2 then 1, the
     * dp 2 pass is skipped and dp 1 yields a wrapper whose chooseKey is true. A new wrapper is
     * made at the top of every pass, so when nothing matches the method returns the blank wrapper
     * from the last pass; it returns null only for an empty list.
     */
    private ActionBeanWrapper buildActionWrapper(List<TaskListBean> taskListBeans, SceneTask data) {
        Map<String,Object> executorProperty = data.getExecutorProperty();
        ActionBeanWrapper beanWrapper = null;
        for (TaskListBean bean: taskListBeans) {
            Object choose = executorProperty.get(String.valueOf(bean.getDpId()));
            beanWrapper = new ActionBeanWrapper();
            if (choose == null) {
                continue;
            }

            beanWrapper.setChooseKey(choose);
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setName(bean.getName());
            HashMap<Object,String> tasks = bean.getTasks();
            List<Object> rangKeys = new ArrayList<>();
            List<String> rangValues = new ArrayList<>();
            String schemeType = bean.getType();
            // Bool and enum options are copied the same way: each map key becomes a range key and
            // its label becomes the range value at the same index, in HashMap iteration order.
            if (TextUtils.equals(schemeType,"bool")) {
                for (Object key : tasks.keySet()) {
                    rangKeys.add(key);
                    rangValues.add(tasks.get(key));
                }
            } else if (TextUtils.equals(schemeType,"enum") ) {
                for (Object key : bean.getTasks().keySet()) {
                    rangKeys.add(key);
                    rangValues.add(bean.getTasks().get(key));
                }
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                beanWrapper.setActDetail(actDetail);
            }

            beanWrapper.setType(schemeType);
            beanWrapper.setId(bean.getId());
            beanWrapper.setRangeKeys(rangKeys);
            beanWrapper.setRangeValues(rangValues);
            // Stops after the first match, so later tasks with the same dp id are ignored.
            break;
        }
        return beanWrapper;
    }

    @Override
    public void addCondition(final SceneCondition mTaskDataCache) {
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();
        String tempUnit;
        if (conditionExtraInfoBean == null || conditionExtraInfoBean.getTempUnit() == null) {
            // default to Celsius and store it back on the condition
            tempUnit = TemperatureUtils.TEMPER_CELSIUS;
            if (conditionExtraInfoBean == null) {
                conditionExtraInfoBean = new ConditionExtraInfoBean();
            }
            conditionExtraInfoBean.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        } else {
            tempUnit = conditionExtraInfoBean.getTempUnit();
        }

        // The boolean asks for Fahrenheit condition lists only when the stored unit equals
        // TEMPER_FAHRENHEIT; any other unit, including the Celsius default just written, passes
        // false.
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TextUtils.equals(TemperatureUtils.TEMPER_FAHRENHEIT,tempUnit),new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeans) {
                handleConditionListBeans(conditionListBeans);
            }

            public void handleConditionListBeans(List<ConditionListBean> conditionListBeans) {
                ConditionBeanWrapper conditionBeanWrapper = buildConditionWrapper(conditionListBeans,mTaskDataCache);
                resultSuccess(40001,conditionBeanWrapper);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(40002,errorCode,errorMessage);
            }
        });
    }

    /**
     * Pairs each condition type from the SDK list with the expressions of sceneCondition and
     * builds a wrapper for the first pair that matches. Every expression entry is cast to List
     * without a check, and sceneCondition.getExtraInfo() must be non-null, which addCondition
     * guarantees. The method returns null for a null list and for a list with no match.
     */
    protected static ConditionBeanWrapper buildConditionWrapper(List<ConditionListBean> actbeen, SceneCondition sceneCondition) {
        ConditionBeanWrapper beanWrapper = null;
        if (actbeen != null) {
            for (ConditionListBean bean : actbeen) {
                for (Object obj : sceneCondition.getExpr()) {
                    ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
                    List mFormulaBeans = (List) obj;
                    // expression entries are [subject, operator, value]; the subject carries a "$" prefix
                    String subId = String.valueOf(mFormulaBeans.get(0));
                    subId = subId.replace("$", "");
                    // For the entry ["$temp", "<", 20] the subject becomes "temp", which matches a
                    // bean whose type is temp; the operator "<" and the value 20 then become the
                    // chosen operator and key.
                    if (TextUtils.equals(String.valueOf(bean.getType()), subId)) {
                        wrapper.setEntityId(sceneCondition.getEntityId());
                        wrapper.setEntityName(sceneCondition.getEntityName());
                        wrapper.setChoosedOperator(String.valueOf(mFormulaBeans.get(1)));
                        wrapper.setChooseKey(mFormulaBeans.get(2));
                        // The city name and unit are copied into a fresh bean rather than sharing
                        // the condition's own extra info object.
                        com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfoBean = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                        extraInfoBean.setCityName(sceneCondition.getExtraInfo().getCityName());
                        extraInfoBean.setTempUnit(sceneCondition.getExtraInfo().getTempUnit());
                        wrapper.setExtraInfo(extraInfoBean);
                        IProperty mIProperty = bean.getProperty();

                        SchemaBean schemeBean = new SchemaBean();
                        String type = "";
                        String actDetail = "";
                        List<Object> rangKeys = new ArrayList<>();
                        List<String> rangValues = new ArrayList<>();
                        // A ValueProperty is kept only as JSON, in both the schema and actDetail,
                        // with empty ranges; an EnumProperty also fills the ranges from its enum
                        // map. Any other property type leaves type and actDetail empty and sets no
                        // schema.
                        if (mIProperty instanceof ValueProperty) {
                            ValueProperty valueProperty = (ValueProperty) mIProperty;
                            actDetail = JSON.toJSONString(valueProperty);
                            schemeBean.setProperty(actDetail);
                            schemeBean.setCode(bean.getType());
                            schemeBean.setName(bean.getName());
                            wrapper.setSchema(schemeBean);

                            type = "value";
                        } else if (mIProperty instanceof EnumProperty) {
                            EnumProperty enumProperty = (EnumProperty) mIProperty;
                            actDetail = JSON.toJSONString(enumProperty);
                            schemeBean.setProperty(actDetail);
                            schemeBean.setCode(bean.getType());
                            schemeBean.setName(bean.getName());
                            wrapper.setSchema(schemeBean);

                            type = "enum";
                            HashMap map = enumProperty.getEnums();
                            Iterator iterator = map.entrySet().iterator();
                            for (Iterator entrys = iterator; entrys.hasNext(); ) {
                                Map.Entry entry = (Map.Entry) entrys.next();
                                rangKeys.add(entry.getKey());
                                rangValues.add((String) entry.getValue());
                            }
                        }

                        // The sub id is the condition type code, the same value that matched the
                        // expression subject above.
                        wrapper.setEntitySubId(bean.getType());
                        wrapper.setEntityType(bean.getEntityType());
                        wrapper.setName(bean.getEntityName());
                        wrapper.setType(type);
                        wrapper.setActDetail(actDetail);
                        wrapper.setRangeKeys(rangKeys);
                        wrapper.setRangeValues(rangValues);
                        wrapper.setIconUrl(sceneCondition.getIconUrl());
                        // The extra info set above is reused when present, so its city name and
                        // unit survive; a missing unit is filled in below.
                        com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean conditionExtraInfoBean = wrapper.getExtraInfo() != null ? wrapper.getExtraInfo() : new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
                        if (wrapper.getExtraInfo() == null) {
                            conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                        } else if (wrapper.getExtraInfo().getTempUnit() == null) {
                            conditionExtraInfoBean.setTempUnit(TemperatureUtils.TEMPER_CELSIUS);
                        }

                        wrapper.setId(bean.getId());
                        wrapper.setExtraInfo(conditionExtraInfoBean);
                        wrapper.setOperators(bean.getOperators());
                        beanWrapper = wrapper;
                        // This break leaves the expression loop and the check below leaves the
                        // outer loop, so the first ConditionListBean in list order that has a
                        // matching expression wins.
                        break;
                    }
                }
                if (beanWrapper != null) {
                    break;
                }
            }
        }
        return beanWrapper;
    }

    @Override
    public void setConditionDevice(final SceneCondition mTaskDataCache, final String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> taskListBeans) {
                handleDeviceConditionList(taskListBeans);
            }

            public void handleDeviceConditionList(final List<TaskListBean> list) {

                ConditionBeanWrapper conditionBeanWrapper = buildDeviceConditionWrapper(list,mTaskDataCache,devId);
                resultSuccess(40001, conditionBeanWrapper);
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(40002, errorCode, errorMessage);

            }
        });
    }

    /**
     * Matches device condition options to the condition's expressions by dp id, skipping entries
     * that are not Lists. The break only leaves the inner expression loop, so the outer loop keeps
     * going and a later task that also matches replaces the wrapper. The last matching task in
     * list order is returned, or null when none matches.
     */
    private ConditionBeanWrapper buildDeviceConditionWrapper(List<TaskListBean> taskListBeans, SceneCondition data, String devId) {
        ConditionBeanWrapper beanWrapper = null;
        for (TaskListBean bean : taskListBeans) {
            for (Object obj : data.getExpr()) {
                if (obj instanceof List) {
                    List mFormulaBeans = (List) obj;
                    // the subject of a device condition is "$dp" followed by the dp id
                    String dpId = String.valueOf(mFormulaBeans.get(0));
                    // So "$dp3" becomes "3" and matches the task whose dp id is 3.
                    dpId = dpId.replace("$dp", "");
                    if (TextUtils.equals(String.valueOf(bean.getDpId()), dpId)) {
                        beanWrapper = new ConditionBeanWrapper();
                        // Raw dps ignore the expression's operator and value: the operator is
                        // fixed to "==", which is also the only allowed operator, and the chosen
                        // key is the dp id as a string. Below, that same id becomes the single
                        // range key, with the dp name as its label.
                        if (TextUtils.equals(bean.getType(), "raw")) {
                            beanWrapper.setChoosedOperator("==");
                            beanWrapper.setChooseKey(String.valueOf(bean.getDpId()));
                            List<String> operators = new ArrayList<>();
                            operators.add("==");
                            beanWrapper.setOperators(operators);
                        } else {
                            beanWrapper.setChoosedOperator(String.valueOf(mFormulaBeans.get(1)));
                            beanWrapper.setChooseKey(mFormulaBeans.get(2));
                            beanWrapper.setOperators(bean.getOperators());
                        }
                        beanWrapper.setDpId(bean.getDpId());
                        beanWrapper.setEntityId(devId);
                        beanWrapper.setEntityName(bean.getName());
                        beanWrapper.setName(bean.getName());
                        beanWrapper.setEntityType(bean.getEntityType());
                        HashMap<Object, String> tasks = bean.getTasks();
                        List<Object> rangKeys = new ArrayList<>();
                        List<String> rangValues = new ArrayList<>();
                        String schemeType = bean.getType();
                        if (TextUtils.equals(schemeType, "bool")) {
                            Iterator iterator = tasks.entrySet().iterator();
                            for (Iterator entrys = iterator; entrys.hasNext(); ) {
                                Map.Entry entry = (Map.Entry) entrys.next();
                                rangKeys.add(entry.getKey());
                                rangValues.add((String) entry.getValue());
                            }
                        } else if (TextUtils.equals(schemeType, "enum")) {
                            // Only entity type 7 gets sorted enum keys; other entity types keep
                            // HashMap iteration order.
                            if (bean.getEntityType() == 7) {
                                // try to order integer enum keys; fall back to map order otherwise
                                try {
                                    List<Integer> map = new ArrayList<>();
                                    Iterator iterator = bean.getTasks().keySet().iterator();
                                    for (Iterator entrys = iterator; entrys.hasNext(); ) {
                                        // A key that is not an Integer throws ClassCastException
                                        // here, before anything reaches the range lists, so the
                                        // fallback below starts from empty lists. Integer keys {3,
                                        // 1, 2} come out as 1, 2, 3, with each label looked up in
                                        // that same order.
                                        Integer key = (Integer) entrys.next();
                                        map.add(key);
                                    }
                                    Collections.sort(map);
                                    rangKeys.addAll(map);
                                    for (Integer key : map) {
                                        rangValues.add((String) bean.getTasks().get(key));
                                    }
                                } catch (Exception e) {
                                    Iterator iterator = bean.getTasks().entrySet().iterator();
                                    for (Iterator entrys = iterator; entrys.hasNext(); ) {
                                        Map.Entry entry = (Map.Entry) entrys.next();
                                        rangKeys.add(entry.getKey());
                                        rangValues.add((String) entry.getValue());
                                    }
                                    e.printStackTrace();
                                }
                            } else {
                                Iterator iterator = bean.getTasks().entrySet().iterator();
                                for (Iterator entrys = iterator; entrys.hasNext(); ) {
                                    Map.Entry entry = (Map.Entry) entrys.next();
                                    rangKeys.add(entry.getKey());
                                    rangValues.add((String) entry.getValue());
                                }
                            }
                        } else if (TextUtils.equals(schemeType, "raw")) {
                            rangKeys.add(String.valueOf(bean.getDpId()));
                            rangValues.add(String.valueOf(bean.getName()));
                        } else {
                            ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                            String actDetail = JSON.toJSONString(valueSchemaBean);
                            beanWrapper.setActDetail(actDetail);
                        }
                        beanWrapper.setType(schemeType);
                        beanWrapper.setId(bean.getId());
                        beanWrapper.setRangeKeys(rangKeys);
                        beanWrapper.setRangeValues(rangValues);
                        break;
                    }
                }
            }
        }
        return beanWrapper;
    }
}
