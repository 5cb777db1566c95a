/*
 * Runs the screen where the user picks one value for a scene action or condition, then hands the
 * result back as an event. The constructor reads intent extras: a passed ActionBeanWrapper means
 * edit mode, and no wrapper means add mode. In add mode the task JSON is parsed and given to the
 * model with the device id, and message 30001 on the shared handler later supplies operateData and
 * refreshes the view. refreshOperateView shows either a number picker or a sorted choice list.
 * confirmChoice and onItemChosen write the chosen key into operateData, then post it as a modify
 * event, or build a task or condition from it and post it tagged with tempId.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.model.IOperateListModel;
import com.tuya.smart.scene.base.view.IOperateListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the view and the model, and keeps the selection in operateData until one of the submit
 * methods sends it on.
 */
public class OperateListPresenter extends BasePresenter {

    /**
     * Wrapper being edited; its chooseKey is the current selection. The condition builders cast it
     * to ConditionBeanWrapper, so those paths need a wrapper of that subtype.
     */
    protected ActionBeanWrapper operateData;
    protected String devId;
    /**
     * Intent-supplied id copied onto every posted wrapper bean so the receiver can match the item;
     * 0 when the extra is absent.
     */
    protected long tempId;
    /**
     * Only read by the condition save methods, which update it only when it is non-null.
     */
    protected SceneCondition condition;
    protected IOperateListView view;
    protected final Activity activity;
    protected IOperateListModel model;
    protected Object chosenKey;
    /**
     * Set to true by showNumberPicker and never reset; passed to view.getChoose so the view knows
     * which widget to read.
     */
    protected boolean valueMode = false;
    /**
     * Stays empty until showNumberPicker copies the unit from the value schema.
     */
    protected String unit = "";
    protected boolean addMode = false;
    private SceneTask sceneTask;
    /**
     * Makes confirmChoice and onItemChosen act at most once per presenter; it is set before any
     * work, so a second tap does nothing even when the first built nothing to post.
     */
    private boolean submitted = false;

    public OperateListPresenter(Activity activity, IOperateListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // The model must exist before loadOperateData runs, because add mode calls
        // model.addTaskToDevice straight away.
        model = new SceneOperateListModel(this.activity, mHandler);
        loadOperateData();
    }

    public boolean isAddMode() {
        return addMode;
    }

    protected void loadOperateData() {

        operateData = (ActionBeanWrapper) this.activity.getIntent().getSerializableExtra("extra_operate_data");

        // No wrapper in the intent means add mode; the device id, task JSON and temp id are then
        // read from separate extras.
        if (operateData == null) {
            addMode = true;
            devId = this.activity.getIntent().getStringExtra("extra_dev_id");
            String taskData = this.activity.getIntent().getStringExtra("extra_task_data");
            tempId = this.activity.getIntent().getLongExtra("extra_task_temp_id", 0);
            // sceneTask is only set here, so it stays null in edit mode.
            sceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            model.addTaskToDevice(devId, sceneTask);
        } else {
            addMode = false;
            chosenKey = operateData.getChooseKey();
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 30001: {
                Result result = (Result) msg.obj;
                operateData = (ActionBeanWrapper) result.getObj();
                if (operateData != null) {
                    chosenKey = operateData.getChooseKey();
                    refreshOperateView();
                }
                break;
            }
        }
        return super.handleMessage(msg);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * 初始化动作选择列表信息
     */
    public void refreshOperateView() {

        // Only the exact type "value" gets the number picker; a null or any other type hides the
        // finish menu and shows the choice list, and the bar title is set in both cases.
        if (operateData.getType() != null && operateData.getType().equals("value")) {
            showNumberPicker();
        } else {
            hideFinishMenu();
            showChoices();
        }

        view.setBarTitle(operateData.getName());
    }

    protected void hideFinishMenu() {
        view.hideFinishMenu();
    }

    protected void showChoices() {
        // Values and keys are paired by index, so rangeKeys must have at least as many entries as
        // rangeValues, or get(i) throws.
        final List<String> rangeValues = operateData.getRangeValues();
        List<Object> rangeKeys = operateData.getRangeKeys();
        List<OperateBean> titleList = new ArrayList<>();

        for (int i = 0, len = rangeValues.size(); i < len; i++) {
            OperateBean bean = new OperateBean();
            bean.setTitle(rangeValues.get(i));
            Object key = rangeKeys.get(i);
            bean.setKey(key);
            // Matching compares string forms, so an Integer key 1 and a chosen key "1" both become
            // "1" and that row is marked chosen.
            if (String.valueOf(operateData.getChooseKey()).equals(String.valueOf(key))) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            titleList.add(bean);
        }

        // The sort orders by integer key when the first bean's key is an Integer, for example keys
        // 3, 1, 2 become 1, 2, 3, and by title otherwise. Mixed key types throw a
        // ClassCastException, which is caught so the list is still shown.
        try {
            //sort
            Collections.sort(titleList, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareOperateBeans((OperateBean) o, (OperateBean) o1);
                }

                public int compareOperateBeans(OperateBean o1, OperateBean o2) {
                    if (o1.getKey() instanceof Integer) {
                        return (int) o1.getKey() - (int) o2.getKey();
                    }
                    return o1.getTitle().compareTo(o2.getTitle());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.showChooseList(titleList);
    }

    /**
     * A null chosen key defaults to the schema minimum. The key is parsed from its string form, so
     * an Integer 25 or a String "25" both give 25, and a non-integer throws NumberFormatException.
     */
    protected void showNumberPicker() {
        valueMode = true;
        ValueSchemaBean valueSchemaBean = operateData.getValueSceheamData();
        if (operateData.getChooseKey() == null) {
            operateData.setChooseKey(valueSchemaBean.getMin());
        }
        int chooseKey = Integer.parseInt(String.valueOf(operateData.getChooseKey()));
        view.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep());
        view.setNumPikerDefaultValue(chooseKey);
        unit = valueSchemaBean.getUnit();
    }

    public void onRefresh() {


    }

    /**
     * 确定选择
     */
    public void confirmChoice() {

        // Add mode builds a new item: location condition presenters save a condition, through
        // saveConditionChange for entity type 3 and saveDeviceCondition otherwise, and any other
        // presenter saves a task. Edit mode posts the updated wrapper. Unlike onItemChosen, this
        // does not finish the activity.
        if (!submitted) {
            submitted = true;
            Object choose = view.getChoose(valueMode);
            operateData.setChooseKey(choose);

            if (addMode) {
                if (this instanceof LocationConditionPresenter) {
                    ConditionBeanWrapper wrapper = (ConditionBeanWrapper) operateData;
                    if (wrapper.getEntityType() == 3) {
                        saveConditionChange();
                    }else{
                        saveDeviceCondition();
                    }
                } else {
                    saveTaskChange();
                }
            } else {
                EventSender.modifySceneTaskAction(operateData);
            }

        }
    }

    /**
     * 选择完毕
     */
    public void onItemChosen(OperateBean operateBean) {

        // Picking the key that is already chosen clears it. For example, with chooseKey "2" and
        // the view returning 2, the string forms match and the key becomes null.
        if (!submitted) {
            submitted = true;
            Object choose = view.getChoose(valueMode);
            if (choose != null && operateData.getChooseKey() != null
                    && TextUtils.equals(String.valueOf(choose), String.valueOf(operateData.getChooseKey()))) {
                operateData.setChooseKey(null);
            } else {
                operateData.setChooseKey(choose);
            }


            // With a cleared key, buildTaskTemp returns null, so add mode posts nothing, while
            // edit mode still posts the wrapper with a null key. The activity finishes in both
            // cases.
            if (addMode) {
                //添加模式
                saveTaskChange();
            } else {
                EventSender.modifySceneTaskAction(operateData);
            }
            view.finishActivity();
        }
    }

    /**
     * 保存条件的改变
     */
    public void saveConditionChange() {
        // buildConditionTemp returns null when nothing is chosen, and then no event is posted.
        ConditionListPresenter.ConditionTaskTemp conditionData = buildConditionTemp();
        if (conditionData != null) {
            SceneDeviceConditionWapperBean bean = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean conditionBean = new SceneDeviceConditionBean();
            conditionBean.setTitle(conditionData.getEntityName());
            conditionBean.setSubTitle(conditionData.getSubTitle());
            conditionBean.setIconUrl(conditionData.getIconUrl());
            bean.setDeviceTaskBean(conditionBean);
            // The list-row bean is posted even when condition is null; only the request part is
            // left out.
            if (condition != null) {
                condition.setEntityId(conditionData.getEntityId());
                condition.setExpr(conditionData.getExpr());
                condition.setEntityName(conditionData.getEntityName());
                condition.setEntitySubIds(conditionData.getEntitySubIds());
                ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                // The city name is copied only when present, reusing the condition's existing
                // extra info if it has one; otherwise the condition's extra info is left as it
                // was.
                if (conditionData.getExtraInfo() != null && conditionData.getExtraInfo().getCityName() != null) {
                    if (extraInfo == null) {
                        extraInfo = new ConditionExtraInfoBean();
                    }
                    extraInfo.setCityName(conditionData.getExtraInfo().getCityName());
                    condition.setExtraInfo(extraInfo);
                }
                condition.setEntityType(conditionData.getEntityType());
                bean.setConditionReqBean(condition);
            }
            bean.setTempId(tempId);
            EventSender.updateSceneTaskAction(bean);
        }
    }

    public void saveDeviceCondition() {
        // buildDpConditionTemp never returns null, so an event is always posted, even with an
        // empty expression when nothing is chosen.
        ConditionListPresenter.ConditionTaskTemp conditionData = buildDpConditionTemp();
        if (conditionData != null) {
            SceneDeviceConditionWapperBean bean = new SceneDeviceConditionWapperBean();

            SceneDeviceConditionBean conditionBean = buildConditionBean(conditionData.getSubTitle());
            bean.setDeviceTaskBean(conditionBean);
            if (condition != null) {
                // The entity id is taken from devId, not from the built temp.
                condition.setEntityId(devId);
                condition.setExpr(conditionData.getExpr());
                condition.setEntitySubIds(conditionData.getEntitySubIds());
                condition.setEntityType(conditionData.getEntityType());

                // For entity type 7, a new extra info replaces the old one, carrying the delay
                // time, temperature unit and city name from the temp. Other types leave the
                // condition's extra info unchanged.
                if (conditionData.getEntityType() == 7) {
                    com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
                    ConditionExtraInfoBean saveExtraInfo =new ConditionExtraInfoBean();
                    saveExtraInfo.setDelayTime(extraInfo.getDelayTime());
                    saveExtraInfo.setTempUnit(extraInfo.getTempUnit());
                    saveExtraInfo.setCityName(extraInfo.getCityName());
                    condition.setExtraInfo(saveExtraInfo);
                }
                // Unlike saveConditionChange, tempId is set only when condition is non-null.
                bean.setTempId(tempId);
                bean.setConditionReqBean(condition);
            }

            EventSender.updateSceneTaskAction(bean);
        }
    }

    protected SceneDeviceConditionBean buildConditionBean(String subTitleForTaskList) {
        SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
        // The device is looked up in the SDK's cached data; if it is not found, an empty bean with
        // only the subtitle unset is returned.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            taskBean.setDevId(devId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            // BLE mesh devices get the gateway-not-connected status only when they are not online
            // in the cloud; other devices get the offline status when their online flag is false.
            // Otherwise the status stays unset.
            if (dev.isBleMesh()) {
                if (!DeviceOnlineUtil.isOnlineInCloud(dev)) {
                    taskBean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else if (!dev.getIsOnline()) {
                taskBean.setStatus(activity.getString(R.string.ty_smart_scene_device_offline));
            }
        }

        return taskBean;
    }

    /**
     * 保存任务的改变
     */
    public void saveTaskChange() {
        // Both shown callers reach this method only in add mode, where sceneTask was parsed from
        // the intent; a null temp, meaning no choice, posts nothing.
        ActionListPresenter.TaskTemp sceneTaskTemp = buildTaskTemp();
        if (sceneTaskTemp != null) {
            //UI item
            SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
            bean.setDeviceTaskBean(buildTaskBean(sceneTaskTemp.getSubTitle()));
            bean.setTempId(tempId);
            //Prepare SceneTask data
            sceneTask.setExecutorProperty(sceneTaskTemp.getTaskData());
            sceneTask.setActionDisplayNew(sceneTaskTemp.getSubTitleMap());
            bean.setTask(sceneTask);
            EventSender.updateSceneTaskAction(bean);
        }

    }

    /**
     * Builds a single-entry dp map from the chosen key, typed by the wrapper type. For example,
     * dpId 2, type "value", choose "30", range value "30" and unit "%" give the map {"2": 30},
     * subtitle "30%" and display map {"2": [name, "30%"]}.
     */
    protected ActionListPresenter.TaskTemp buildTaskTemp() {
        HashMap<String, Object> map = new HashMap<>();

        StringBuilder showValue = new StringBuilder();
        String seperator = " / ";
        Map<String, List<String>> actionMap = new HashMap<>();

        ActionBeanWrapper wrapper = operateData;
        List<String> subAction = new ArrayList<>();

        Object choose = wrapper.getChooseKey();

        if (choose != null) {

            String type = wrapper.getType();

            if (TextUtils.isEmpty(type)) {
                // An empty type stores the key as a string. "value" uses Integer.valueOf, which
                // throws for non-integers, and "bool" uses Boolean.valueOf, so anything but "true"
                // (case-insensitive) becomes false.
                map.put(String.valueOf(wrapper.getDpId()), String.valueOf(choose));
            } else {
                switch (type) {
                    case "value":
                        map.put(String.valueOf(wrapper.getDpId()), Integer.valueOf(String.valueOf(choose)));
                        break;
                    case "bool":
                        map.put(String.valueOf(wrapper.getDpId()), Boolean.valueOf(String.valueOf(choose)));
                        break;
                    default:
                        map.put(String.valueOf(wrapper.getDpId()), String.valueOf(choose));
                        break;

                }
            }


            showValue.append(wrapper.getChooseRangeValue()).append(wrapper.getValueUnit()).append(seperator);
            subAction.add(wrapper.getName());
            subAction.add(wrapper.getChooseRangeValue() + wrapper.getValueUnit());
            actionMap.put("" + wrapper.getDpId(), subAction);
        }


        ActionListPresenter.TaskTemp taskTemp = null;

        if (!map.isEmpty()) {
            // The trailing " / " appended above is cut off here; with one entry the subtitle is
            // just value plus unit.
            String realShowValue = showValue.substring(0, showValue.length() - seperator.length());

            taskTemp = new ActionListPresenter.TaskTemp();
            taskTemp.setTaskData(map);

            taskTemp.setSubTitle(realShowValue);
            taskTemp.setSubTitleMap(actionMap);
        }
        return taskTemp;
    }

    /**
     * Returns null when no key is chosen; otherwise the temp always has entity type 3. The
     * expression holds one triple of "$" plus the sub id, the operator and the typed value, such
     * as ["$x", "<", 20] for sub id "x", operator "<", type "value" and choose "20".
     */
    protected ConditionListPresenter.ConditionTaskTemp buildConditionTemp() {
        ConditionBeanWrapper wrapper = (ConditionBeanWrapper) operateData;

        String showValue = "";
        String entitySubIds = null;
        String entityId = "";
        String entityName = null;
        boolean mIsChooseNothing = true;
        // A fresh extra-info bean receives only a non-empty temperature unit and city name from
        // the wrapper.
        com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfoBean = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
        List<Object> expr = new ArrayList<>();
        String iconUrl = "";
        Object choose = wrapper.getChooseKey();
        if (choose != null) {
            //保存数据
            mIsChooseNothing = false;

            // entitySubIds is still null here, so it takes the wrapper's sub id.
            if (TextUtils.isEmpty(entitySubIds)) {
                entitySubIds = wrapper.getEntitySubId();
            } else {
                entitySubIds += "," + wrapper.getEntityId();
            }

            showValue = wrapper.getName() + ":" + getValueDisplay(wrapper);

            List<Object> temp = new ArrayList<>();
            String type = wrapper.getType();
            temp.add("$" + wrapper.getEntitySubId());
            temp.add(wrapper.getChoosedOperator());
            if (TextUtils.isEmpty(type)) {
                temp.add(String.valueOf(choose));
            } else {
                switch (type) {
                    case "value":
                        temp.add(Integer.valueOf(String.valueOf(choose)));
                        break;
                    case "bool":
                        temp.add(Boolean.valueOf(String.valueOf(choose)));
                        break;
                    default:
                        temp.add(String.valueOf(choose));
                        break;

                }
            }

            com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
            if (extraInfoBean1 != null) {
                if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                    extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                    extraInfoBean.setCityName(extraInfoBean1.getCityName());
                }
            }
            expr.add(temp);
            entityId = wrapper.getEntityId();
            entityName = wrapper.getEntityName();
            iconUrl = wrapper.getIconUrl();
            wrapper.getId();
        }


        ConditionListPresenter.ConditionTaskTemp taskTemp = null;
        if (!mIsChooseNothing) {
            taskTemp = new ConditionListPresenter.ConditionTaskTemp();
            taskTemp.setEntityType(3);
            taskTemp.setEntitySubIds(entitySubIds);
            taskTemp.setEntityId(entityId);
            taskTemp.setExtraInfo(extraInfoBean);
            taskTemp.setSubTitle(showValue);
            taskTemp.setExpr(expr);
            taskTemp.setEntityName(entityName);
            taskTemp.setIconUrl(iconUrl);

        }


        return taskTemp;
    }

    protected ConditionListPresenter.ConditionTaskTemp buildDpConditionTemp() {
        // Unlike buildConditionTemp, this always returns a temp. With no choice, it has an empty
        // expression, null sub ids, an empty subtitle and entity type 1.
        ConditionBeanWrapper wrapper = (ConditionBeanWrapper) operateData;

        String showValue = "";
        String entitySubIds = null;
        int entityType = 1;
        com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfoBean = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
        // The temperature unit defaults to TemperatureUtils.getTempUnit() and is overridden below
        // by a non-empty unit on the wrapper.
        extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
        List<Object> expr = new ArrayList<>();
        String iconUrl = "";

        Object choose = wrapper.getChooseKey();
        if (choose != null) {
            //save data

            if (wrapper.getEntityType() != 0) {
                entityType = wrapper.getEntityType();
            }

            String dpId = String.valueOf(wrapper.getDpId());

            entitySubIds = appendKey(entitySubIds, dpId);
            List<Object> temp = new ArrayList<>();
            String type = wrapper.getType();
            // The expression is "$dp" plus the dp id, the operator and the typed value. For
            // example, dpId 5, operator "==", type "bool" and choose "true" give ["$dp5", "==",
            // true]. Type "raw" adds neither operator nor value, and its subtitle is only the
            // name.
            temp.add("$dp" + dpId);
            if (!TextUtils.equals(type, "raw")) {
                temp.add(wrapper.getChoosedOperator());
                showValue = wrapper.getName() + ":" + getValueDisplay(wrapper);
            } else {
                showValue = wrapper.getName();
            }
            com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
            if (extraInfoBean1 != null) {
                if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                    extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                    extraInfoBean.setCityName(extraInfoBean1.getCityName());
                }
            }

            // For entity type 7, the chosen key doubles as the delay time, stored as a string.
            if (wrapper.getEntityType() == 7) {
                extraInfoBean.setDelayTime(String.valueOf(choose));
            }

            if (TextUtils.isEmpty(type)) {
                temp.add(String.valueOf(choose));
            } else {
                switch (type) {
                    case "value":
                        temp.add(Integer.valueOf(String.valueOf(choose)));
                        break;
                    case "bool":
                        temp.add(Boolean.valueOf(String.valueOf(choose)));
                        break;
                    case "raw":
                        break;
                    default:
                        temp.add(String.valueOf(choose));
                        break;


                }
            }
            expr.add(temp);
            iconUrl = wrapper.getIconUrl();
        }


        ConditionListPresenter.ConditionTaskTemp taskTemp = new ConditionListPresenter.ConditionTaskTemp();
        taskTemp.setExtraInfo(extraInfoBean);
        taskTemp.setEntityType(entityType);
        taskTemp.setEntitySubIds(entitySubIds);
        taskTemp.setSubTitle(showValue);
        taskTemp.setExpr(expr);
        taskTemp.setIconUrl(iconUrl);

        return taskTemp;
    }

    /**
     * Joins with a comma unless the original is null or empty; for example, (null, "5") gives "5"
     * and ("1", "5") gives "1,5".
     */
    protected static String appendKey(String originalStr, String addStr) {
        if (!TextUtils.isEmpty(originalStr)) {
            return originalStr + "," + addStr;
        }
        return addStr;
    }

    /**
     * Builds the display text: operator name plus range value, plus the unit for "value" types.
     * A null type is treated as a non-value type.
     */
    protected String getValueDisplay(ConditionBeanWrapper wrapper) {
        String chooseValue = "";


        // The operator name is added only for type "value" with a non-empty operator; other types
        // show just the range value.
        if ("value".equals(wrapper.getType())) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                chooseValue = SceneUtils.getOperatorName(choosedOperator);
            }

        }

        // String concatenation turns a null range value into the text "null".
        chooseValue += wrapper.getChooseRangeValue();

        // The schema unit is added only when there is already text and the type is "value"; for
        // example, operator name plus "20" plus unit "%".
        if (!TextUtils.isEmpty(chooseValue)) {
            if ("value".equals(wrapper.getType())) {
                ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
                if (valueSceheamData != null) {
                    chooseValue += valueSceheamData.getUnit();
                }

            }

        }
        return chooseValue;
    }

    /**
     * Same lookup and status rules as buildConditionBean, but the offline string is taken from the
     * stencil R class.
     */
    protected SceneDeviceTaskBean buildTaskBean(String subTitleForTaskList) {
        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            taskBean.setDevId(devId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            if (dev.isBleMesh()) {
                if (!DeviceOnlineUtil.isOnlineInCloud(dev)) {
                    taskBean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else if (!dev.getIsOnline()) {
                taskBean.setStatus(activity.getString(com.syteno.stencil.R.string.ty_smart_scene_device_offline));
            }
        }
        return taskBean;
    }


    public boolean isValueMode() {
        return valueMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
