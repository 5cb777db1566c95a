/*
 * Drives a screen that lists a device's scene-condition data points and turns the user's choices
 * into a condition request. The constructor reads the device id from the launching intent,
 * registers on the SDK event bus and builds the model, which reports back through the presenter's
 * handler: message 2 rebuilds the menu list from the model's wrappers and message 1 shows an error
 * toast. Tapping an item opens the operate-list activity with that wrapper as JSON. When an edit
 * comes back as a modify event, the wrapper is updated, the list is redrawn and the subclass's
 * saveCondition runs. Subclasses supply loadData and saveCondition, building on buildConditionTask
 * and buildDeviceTaskBean.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.scene.house.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ConditionListPresenter extends BasePresenter implements ScenePageCloseEvent, SceneModifyActionEvent {
    /**
     * Created in the constructor by createListModel and shared with subclasses; it holds the
     * condition wrappers that both the menu list and the built task are read from.
     */
    protected IConditionListModel model;
    protected final Activity activity;
    protected String devId;
    private IFuncListView view;

    public ConditionListPresenter(Activity context, IFuncListView view) {
        super(context);
        activity = context;
        this.view = view;
        // Read once here; subclasses pass it to the model in loadData, and it is the key for
        // device lookups when saving.
        devId = context.getIntent().getStringExtra("extra_dev_id");
        // Registration here is matched only by the unregister in onDestroy, so every instance must
        // reach onDestroy or the bus keeps a reference to this presenter.
        TuyaSdk.getEventBus().register(this);
        // createListModel is overridable and runs while this constructor is still executing, so an
        // override runs before a subclass's own field initialisers and constructor body.
        model = createListModel();
    }

    /**
     * Default model is bound to this activity and to the presenter's handler, so its results
     * arrive in handleMessage.
     */
    protected IConditionListModel createListModel() {
        return new SceneConditionModel(activity, mHandler);
    }

    public abstract void loadData();

    /**
     * Builds one MenuBean per wrapper, storing the wrapper id as text in the tag so
     * openOperateList can parse it back; a null or empty wrapper list leaves the view as it was
     * instead of clearing it.
     */
    private void refreshMenuList() {
        List<ConditionBeanWrapper> data = model.getWrappers();
        if (data != null && !data.isEmpty()) {
            ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
            for (ConditionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setIcon(wrapper.getIconUrl());
                menuBean.setTitle(wrapper.getName());
                menuBean.setUri("mock"); //mock uri
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                String chooseValue = getChooseValueText(wrapper);
                menuBean.setSubTitle(new SpannableString(chooseValue));
                menuBeanArrayList.add(menuBean);
            }
            view.updateList(menuBeanArrayList);
        }
    }

    /**
     * Text for the chosen value: for "value" types the operator's display name comes first, then
     * the range value, then the schema unit. Example: no operator, range value "25" and unit "°C"
     * give "25°C"; for any other type only the range value is used, with no unit.
     */
    protected String getChooseValueText(ConditionBeanWrapper wrapper) {
        String chooseValue = "";
        if (TextUtils.equals(wrapper.getType(), "value")) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator))
                chooseValue = SceneUtils.getOperatorName(choosedOperator);
        }
        chooseValue += wrapper.getChooseRangeValue();
        // The unit is appended only when some text precedes it, so an empty choice never shows as
        // a bare unit.
        if (!TextUtils.isEmpty(chooseValue) && TextUtils.equals(wrapper.getType(), "value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (valueSceheamData != null) {
                chooseValue += valueSceheamData.getUnit();
            }
        }
        return chooseValue;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handled messages return true; anything other than 1 or 2 is passed to BasePresenter.
        switch (msg.what) {
            case 1: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            }
            case 2: {
                refreshMenuList();
                break;
            }
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void openOperateList(Activity activity, MenuBean bean) {
        Intent intent = new Intent(activity, ConditionOperateListActivity.class);
        // The tag holds the wrapper id as a decimal string set in refreshMenuList; a non-numeric
        // tag makes parseInt throw NumberFormatException.
        ConditionBeanWrapper wrapper = model.findWrapperById(Integer.parseInt(bean.getTag()));
        try {
            intent.putExtra("extra_operate_data", JSONObject.toJSONString(wrapper));
        } catch (Exception e) {
            // If the wrapper cannot be serialised, an empty JSON object is sent so the operate
            // screen still opens.
            intent.putExtra("extra_operate_data", "{}");
            e.printStackTrace();
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onEvent(SceneModifyActionEventModel model) {
        // updateWrapper's result only decides whether the list is redrawn; saveCondition runs on
        // every modify event, so each edit is pushed out immediately.
        if (this.model.updateWrapper((ConditionBeanWrapper) model.getBean())) {
            refreshMenuList();
        }
        saveCondition();
    }

    @Override
    public void onEvent(TypeEvent model) {
        // Any page-close event finishes the hosting activity.
        activity.finish();
    }

    protected abstract void saveCondition();

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Builds the display bean for the task list. If the device is not in the home data cache, the
     * bean comes back with no fields set. Mesh devices are judged by their cloud online state and
     * other devices by getIsOnline; online devices get no status text.
     */
    protected SceneDeviceConditionBean buildDeviceTaskBean(String subTitleForTaskList) {
        SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != dev) {
            taskBean.setDevId(devId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            if (dev.isBleMesh()) {
                if (!DeviceOnlineUtil.isOnlineInCloud(dev)) {//Mesh 子设备离线
                    taskBean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                //非 Mesh 子设备 没有在线
                if (!dev.getIsOnline()) {
                    taskBean.setStatus(activity.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }

        return taskBean;
    }

    /**
     * Walks every wrapper and keeps only those with a chosen key. Each one adds its dp id to the
     * comma list and an expression entry of "$dp<id>", operator and typed value; "raw" types omit
     * both the operator and the value and set condType to 2. Later wrappers overwrite showValue,
     * iconUrl, a non-zero entityType and the extra-info fields, so the last chosen wrapper wins
     * for these. Example: dp 1 (bool, key "true") and dp 3 (value, ">", key "20") give
     * entitySubIds "1,3" and expr [["$dp1", op, true], ["$dp3", ">", 20]].
     */
    protected ConditionTaskTemp buildConditionTask() {
        List<ConditionBeanWrapper> conditionBeanList = model.getWrappers();
        String showValue = "";
        String entitySubIds = null;
        // Stays 1 when no chosen wrapper carries a non-zero entity type.
        int entityType = 1;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        // Starts from the app's temperature unit and is replaced by any chosen wrapper's own
        // non-empty unit.
        extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
        String iconUrl = "";
        List<Object> expr = new ArrayList<>();
        Integer condType = null;
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            if (choose != null) {
                if (wrapper.getEntityType() != 0) {
                    entityType = wrapper.getEntityType();
                }
                String dpId = String.valueOf(wrapper.getDpId());
                entitySubIds = joinIds(entitySubIds, dpId);
                List<Object> temp = new ArrayList<>();
                String type = wrapper.getType();
                temp.add("$dp" + dpId);
                if (TextUtils.equals(type, "raw")) {
                    showValue = wrapper.getName();
                    condType = 2;
                } else {
                    temp.add(wrapper.getChoosedOperator());
                    showValue = wrapper.getName() + ":" + getChooseValueText(wrapper);
                }
                ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
                if (extraInfoBean1 != null) {
                    if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                        extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                    }
                    if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                        extraInfoBean.setCityName(extraInfoBean1.getCityName());
                    }
                }
                if (wrapper.getEntityType() == 7) {
                    // For entity type 7 the chosen key is also recorded as the delay time, in text
                    // form.
                    extraInfoBean.setDelayTime(String.valueOf(choose));
                }
                // Typing of the value: "bool" parses the key as a Boolean, "value" as an Integer
                // (a non-integer key throws NumberFormatException), "raw" adds nothing, and no
                // type or any other type keeps the key as a string.
                if (TextUtils.isEmpty(type)) {
                    temp.add(String.valueOf(choose));
                } else {
                    switch (type) {
                        case "bool":
                            temp.add(Boolean.valueOf(String.valueOf(choose)));
                            break;
                        case "value":
                            temp.add(Integer.valueOf(String.valueOf(choose)));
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
        }
        ConditionTaskTemp taskTemp = new ConditionTaskTemp();
        taskTemp.setExtraInfo(extraInfoBean);
        taskTemp.setEntityType(entityType);
        taskTemp.setEntitySubIds(entitySubIds);
        taskTemp.setSubTitle(showValue);
        taskTemp.setExpr(expr);
        // condType stays null unless a raw wrapper was chosen, so callers override the condition's
        // type only in that case.
        if (null != condType) {
            taskTemp.setCondType(condType);
        }
        taskTemp.setIconUrl(iconUrl);
        return taskTemp;
    }

    /**
     * Example: joinIds(null, "1") gives "1", then joinIds("1", "3") gives "1,3".
     */
    protected static String joinIds(String originalStr, String addStr) {
        return !TextUtils.isEmpty(originalStr) ? originalStr + "," + addStr : addStr;
    }

    /**
     * Carrier for the data built by buildConditionTask, which subclasses copy into an SDK
     * SceneCondition; buildConditionTask does not fill entityId or entityName.
     */
    public static class ConditionTaskTemp {
        private String entitySubIds;
        private String subTitle;
        private List<Object> expr;
        private int entityType;
        private String entityId;
        private String entityName;
        private ConditionExtraInfoBean extraInfo;
        private String iconUrl;
        private Integer condType;

        protected ConditionTaskTemp() {
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitleForTaskList) {
            this.subTitle = subTitleForTaskList;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getCondType() {
            return condType;
        }

        public void setCondType(Integer condType) {
            this.condType = condType;
        }
    }
}
