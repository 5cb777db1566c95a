/*
 * Drives the screen that lists one device's actions for a scene task. Subclasses fill the model
 * through loadActions, and the model is built with this presenter's mHandler, whose messages reach
 * handleMessage: code 1201 redraws the list and code 1202 shows a toast. When an action changes,
 * the event bus delivers SceneModifyActionEventModel, the model records the choice, the list is
 * redrawn and saveTask runs. buildTaskTemp and buildTaskBean turn the chosen values into the data
 * that subclasses send out before closeEditor ends the screen. The presenter is registered on the
 * SDK event bus from construction until onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.model.IActionListModel;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.tuya.smart.scene.house.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActionListPresenter extends BasePresenter implements ScenePageCloseEvent, SceneModifyActionEvent {
    protected final Activity activity;
    private IFuncListView view;
    protected IActionListModel model;
    protected String devId;
    private String roomName;
    /**
     * Dp ids already in use, read from the launching intent. This is null when the extra is
     * absent, and the refresh then treats every action as unselected.
     */
    protected List<String> selectedDps;
    /**
     * Holds action ids, not dp ids, of the rows shown as selected. These are appended during each
     * refresh.
     */
    protected List<String> selectedIds;

    public ActionListPresenter(Activity context, IFuncListView view) {
        super(context);
        this.activity = context;
        this.view = view;
        this.devId = context.getIntent().getStringExtra("extra_dev_id");
        this.roomName = context.getIntent().getStringExtra("extra_room_name");
        this.selectedDps = (List<String>) context.getIntent().getSerializableExtra("extra_has_select_dps");
        selectedIds = new ArrayList<>();
        model = new ActionListModelImpl(context, mHandler);
        // This registration pairs with the unregister in onDestroy, and both onEvent methods
        // receive bus events only between the two.
        TuyaSdk.getEventBus().register(this);
    }

    public abstract void loadActions();

    /**
     * Rebuilds the menu rows from the model. Each row's tag is the action id as text, which
     * openOperateList later parses back, and its subtitle is the chosen range value. A null or
     * empty list leaves the view untouched.
     */
    private void refreshActionList() {
        //刷新功能列表
        List<ActionBeanWrapper> data = model.getActionList();
        if (data == null || data.isEmpty()) {
            return;
        }

        ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
        ArrayList<MenuBean> unSelected = new ArrayList<>();
        ArrayList<MenuBean> selected = new ArrayList<>();
        for (ActionBeanWrapper wrapper : data) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(wrapper.getName());
            menuBean.setUri("mock");
            menuBean.setTag(String.valueOf(wrapper.getId()));
            IMenuBean menuData = new IMenuBean();
            menuBean.setData(menuData);
            String chooseRangeValue = wrapper.getChooseRangeValue();
            // Only value-type actions with a schema get the unit appended, so a chosen "50" with
            // unit "%" shows as "50%". Other types show the range value as it is.
            if (!TextUtils.isEmpty(chooseRangeValue) && wrapper.getType().equals("value")) {
                ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
                if (valueSceheamData != null) {
                    chooseRangeValue = chooseRangeValue + valueSceheamData.getUnit();
                }
            }
            menuBean.setSubTitle(new SpannableString(chooseRangeValue));
            // Matching compares dp ids as decimal text, while a match records the action id into
            // selectedIds.
            if (selectedDps != null && selectedDps.contains(String.valueOf(wrapper.getDpId()))) {
                selectedIds.add(String.valueOf(wrapper.getId()));
                selected.add(menuBean);
            } else {
                unSelected.add(menuBean);
            }
        }
        // Unselected rows come first and already-selected rows go at the end, and each group keeps
        // the model's order.
        menuBeanArrayList.addAll(unSelected);
        menuBeanArrayList.addAll(selected);
        view.updateList(menuBeanArrayList);
    }

    public abstract void saveTask();

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Holds what buildTaskTemp derives. taskData maps dp id text to the typed chosen value,
     * subTitle is the joined display text, and subTitleMap maps dp id text to a two-item list of
     * the action name and the value with its unit.
     */
    public static class TaskTemp {
        private Map<String, Object> taskData = new HashMap<>();
        private String subTitle;
        private String roomName;
        private Map<String, List<String>> subTitleMap = new HashMap<>();

        public Map<String, Object> getTaskData() {
            return taskData;
        }

        public void setTaskData(Map<String, Object> taskData) {
            this.taskData = taskData;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public Map<String, List<String>> getSubTitleMap() {
            return subTitleMap;
        }

        public void setSubTitleMap(Map<String, List<String>> subTitleMap) {
            this.subTitleMap = subTitleMap;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not handled here fall through to the base presenter, and handled codes report
        // true.
        switch (msg.what) {
            case 1201:
                refreshActionList();
                break;
            case 1202:
                // msg.obj must be a Result for code 1202, or this cast throws.
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Fills the bean from the cached device. When devId is unknown to the data instance, the bean
     * comes back with no fields set. The status is set only for an unreachable device.
     */
    protected SceneDeviceTaskBean buildTaskBean(String subTitle) {
        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            taskBean.setDevId(devId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitle);
            taskBean.setIconUrl(dev.getIconUrl());
            // Mesh devices are judged by cloud reachability through DeviceOnlineUtil, and other
            // devices by their own online flag; each case has its own message.
            if (dev.isBleMesh()) {
                if (!DeviceOnlineUtil.isOnlineInCloud(dev)) {
                    taskBean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!dev.getIsOnline()) {
                    taskBean.setStatus(activity.getString(com.syteno.stencil.R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return taskBean;
    }

    /**
     * Turns every action that has a chosen key into typed dp values and display text, and returns
     * null when no action has one. Example: a bool action on dp 1 chosen "true", shown as "On"
     * with an empty unit, plus a value action on dp 2 chosen "50", shown as "50" with unit "%",
     * give taskData {"1": true, "2": 50} and the subtitle "On / 50%".
     */
    protected TaskTemp buildTaskTemp() {
        List<ActionBeanWrapper> list = model.getActionList();
        Map<String, Object> taskData = new HashMap<>();
        StringBuilder subTitle = new StringBuilder();
        String seperator = " / ";
        Map<String, List<String>> subTitleMap = new HashMap<>();
        for (ActionBeanWrapper wrapper : list) {
            List<String> subAction = new ArrayList<>();
            Object value = wrapper.getChooseKey();
            if (value != null) {
                String valueType = wrapper.getType();
                // A null or empty type stores the value as text, the same as an unrecognised type.
                if(TextUtils.isEmpty(valueType)){
                    taskData.put(String.valueOf(wrapper.getDpId()), String.valueOf(value));
                }else {
                    switch (valueType) {
                        case "value":
                            // Value-type keys must parse as an int, and a non-numeric key throws
                            // NumberFormatException here.
                            taskData.put(String.valueOf(wrapper.getDpId()), Integer.valueOf(String.valueOf(value)));
                            break;
                        case "bool":
                            // Boolean.valueOf gives true only for the text "true" in any letter
                            // case; any other text becomes false.
                            taskData.put(String.valueOf(wrapper.getDpId()), Boolean.valueOf(String.valueOf(value)));
                            break;
                        default:
                            taskData.put(String.valueOf(wrapper.getDpId()), String.valueOf(value));
                            break;
                    }
                }

                subTitle.append(wrapper.getChooseRangeValue()).append(wrapper.getValueUnit()).append(seperator);

                subAction.add(wrapper.getName());
                subAction.add(wrapper.getChooseRangeValue() + wrapper.getValueUnit());
                // A repeated dp id overwrites its entry in both maps, while the subtitle keeps
                // every part that was appended.
                subTitleMap.put(wrapper.getDpId() + "", subAction);
            }
        }
        if (taskData.isEmpty()) {
            return null;
        }
        // Drops the trailing " / ". The length cannot go below zero here, because a non-empty
        // taskData means at least one part plus a separator was appended.
        String realSubTitle = subTitle.substring(0, subTitle.length() - seperator.length());
        TaskTemp taskTemp = new TaskTemp();
        taskTemp.setTaskData(taskData);
        taskTemp.setSubTitle(realSubTitle);
        taskTemp.setRoomName(roomName);
        taskTemp.setSubTitleMap(subTitleMap);
        return taskTemp;
    }


    /**
     * The tag holds the action id as decimal text, set in refreshActionList, so it parses back to
     * the model's id. The matching action goes to OperateListActivity as an intent extra.
     */
    public void openOperateList(Activity activity, MenuBean bean) {
        Intent intent = new Intent(activity, OperateListActivity.class);
        intent.putExtra("extra_operate_data", model.getActionById(Integer.parseInt(bean.getTag())));
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * Posts the scene event first, then asks the view to finish the screen.
     */
    public void closeEditor() {
        SceneEventPoster.postSceneEvent();
        view.finishActivity();
    }

    @Override
    public void onEvent(TypeEvent model) {
        activity.finish();
    }

    @Override
    public void onEvent(SceneModifyActionEventModel model) {
        // Redraws only when the model reports that the choice was applied, but saves in every
        // case. saveTask closes the editor once any action has a chosen value.
        if (this.model.updateChooseKey(model.getBean())) {
            refreshActionList();
        }
        saveTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }
}
