/*
 * Presenter for a scene-edit screen that keeps the scene model, handles the model's handler
 * messages and event-bus events, and opens the screens that pick conditions, actions and a cover.
 * The constructor builds the model through createModel and registers on the event bus. onDestroy
 * unregisters and destroys the model. Each editing path sets sceneModified, which isSceneChanged
 * reads. initSceneData must run first, because it sets zigbeeSubDev and meshId, which the
 * save-result handling and openActionChooser use, and the cover list that openCoverSettings passes
 * on.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.base.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.base.activity.OperateListActivity;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.scene.house.activity.ActionChooseActivity;
import com.tuya.smart.scene.house.activity.ChooseManualActivity;
import com.tuya.smart.scene.house.activity.ChooseSmartActivity;
import com.tuya.smart.scene.house.activity.ConditionTimerActivity;
import com.tuya.smart.scene.house.activity.CoverSettingActivity;
import com.tuya.smart.scene.house.activity.ManualAddActivity;
import com.tuya.smart.scene.house.activity.PushOperatorActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.AddSceneListEvent;
import com.tuya.smart.scene.house.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.house.event.UpdateEvent;
import com.tuya.smart.scene.house.fragment.HouseSceneFragment;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.AddSceneConditionEvent;
import com.syteno.stencil.event.AddSceneTaskEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.AddSceneConditionEventModel;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class AbstractSceneEditPresenter extends BasePresenter implements AddSceneListEvent, AddSceneNoticeTaskEvent, UpdateEvent, AddSceneConditionEvent, AddSceneTaskEvent, SceneModifyActionEvent {
    protected ISceneEditView view;
    protected IBaseSceneModel model;
    protected Activity activity;
    /**
     * Set by initSceneData; it decides whether save results go through LoadingDialogHelper and
     * whether the action chooser gets the gateway extras.
     */
    protected boolean zigbeeSubDev;
    /**
     * Mesh id of the Zigbee device found by initSceneData, sent to the action chooser as "gwId".
     */
    private String meshId;

    /**
     * Set by each edit, event and cover change; it is never reset here, so once a scene is edited
     * it stays changed for the life of the presenter.
     */
    private boolean sceneModified = false;

    /**
     * Cover image URLs from the "defaultBg" extra, or a fallback list; openCoverSettings passes
     * them on.
     */
    private ArrayList<String> defaultBgs;


    public AbstractSceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // createModel runs inside the superclass constructor, so a subclass's own instance fields
        // are not yet assigned when its createModel runs.
        model = createModel();
        // This registration is what delivers the onEvent and onEventMainThread calls below;
        // onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);


    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1102 and 1106 show the save-success toast and finish the screen, and 1104 does the same
        // with the delete toast. 1103, 1105 and 1107 show the Result's error text. 1108 to 1111
        // hand the Result's map to the Zigbee add or delete view.
        switch (msg.what) {
            case 1102:
                ToastUtil.showToast(activity.getApplicationContext(), R.string.save_success);
                handleSceneResult((SmartSceneBean) ((Result) msg.obj).getObj(), 1);
                // Only Zigbee sub-device scenes report the save outcome through
                // LoadingDialogHelper; 1103 reports the failure case the same way.
                if (zigbeeSubDev) {
                    LoadingDialogHelper helper = new LoadingDialogHelper();
                    helper.handleSaveResult(activity, true);
                }

                break;
            case 1103:
                if (zigbeeSubDev) {
                    LoadingDialogHelper helper = new LoadingDialogHelper();
                    helper.handleSaveResult(activity, false);
                }
                Result ruSult = (Result) msg.obj;
                view.showToast(ruSult.getError());
                break;
            case 1104:
                ToastUtil.showToast(activity.getApplicationContext(), R.string.ty_del_scene_succ);
                handleSceneResult((SmartSceneBean) ((Result) msg.obj).getObj(), 2);
                break;
            case 1105:
            case 1107:
                Result deleteResult = (Result) msg.obj;
                view.showToast(deleteResult.getError());

                break;
            case 1106:
                ToastUtil.showToast(activity.getApplicationContext(), R.string.save_success);
                handleSceneResult((SmartSceneBean) ((Result) msg.obj).getObj(), 3);
                break;
            case 1108:
                Result addResult = (Result) msg.obj;
                Map<String, Object> addMap = (Map<String, Object>) addResult.getObj();
                view.hideZigbeeView(addMap);

                break;
            case 1109:
                Result addZigbeeResult = (Result) msg.obj;
                Map<String, Object> addZigbeeMap = (Map<String, Object>) addZigbeeResult.getObj();
                view.hideZigbeeView(addZigbeeMap);
                break;
            case 1110:
                Result deleteResults = (Result) msg.obj;
                Map<String, Object> deleteMap = (Map<String, Object>) deleteResults.getObj();
                view.hideZigbeeViewDelete(deleteMap);
                break;
            case 1111:
                Result deleteZigbeeResults = (Result) msg.obj;
                Map<String, Object> deleteZigbeeMap = (Map<String, Object>) deleteZigbeeResults.getObj();

                view.hideZigbeeViewDelete(deleteZigbeeMap);
                break;
            case 1112:
                view.hideLoadingDialog();
                // Hides the loading dialog and posts a SceneTaskBundle with code 30 and an empty
                // list on the event bus.
                SceneTaskBundle bundle = new SceneTaskBundle(30, new ArrayList<>());
                TuyaSdk.getEventBus().post(bundle);
                break;
            default:
                // Codes not handled here go to the superclass; every handled code returns true.
                return super.handleMessage(msg);
        }

        return true;
    }

    /**
     * Requests a UI update through EventSender and closes the screen, whatever the operation type.
     */
    private void handleSceneResult(SmartSceneBean sceneReqBean, int sceneOperationType) {
        EventSender.sendUIUpdateRequest();
        view.finishActivity();
    }


    public void openConditionList() {
        Intent intent = new Intent(activity, ConditionCreateListActivity.class);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    abstract public void initViews();

    protected abstract IBaseSceneModel createModel();

    public void initSceneData() {
        // If the device named by the "devId" extra is a Zigbee sub-device, its mesh id is kept for
        // the gateway extras.
        String deviceId = activity.getIntent().getStringExtra("devId");
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (bean != null && bean.isZigBeeSubDev()) {
            meshId = bean.getMeshId();
            zigbeeSubDev = true;
        }
        // For a panel-bound scene in EditScenePresenter, the first manual task whose entity id
        // resolves to a known device sets the Zigbee flag and mesh id. Here, unlike the devId
        // check, isZigBeeSubDev is not checked.
        if (this instanceof EditScenePresenter && model.getSceneBean() != null) {
            boolean isBind = model.getSceneBean().isBoundForPanel();
            if (isBind) {
                List<SceneTask> sceneTaskBeanList = model.getManualTasks();
                for (SceneTask sceneTaskBean : sceneTaskBeanList) {
                    String devId = sceneTaskBean.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null) {
                        zigbeeSubDev = true;
                        meshId = deviceBean.getMeshId();
                        break;
                    }
                }
            }
        }
        defaultBgs = activity.getIntent().getStringArrayListExtra("defaultBg");
        if (defaultBgs == null || defaultBgs.isEmpty()) {
            // Only AddScenePresenter falls back to HouseSceneFragment's list when no backgrounds
            // were passed in.
            if (this instanceof AddScenePresenter) {
                defaultBgs = HouseSceneFragment.defualtBgs;
            }
        }
        if (defaultBgs != null && defaultBgs.size() > 0) {
            Random random = new Random();
            // nextInt(size) returns an index from 0 to size minus 1; for example, three URLs give
            // index 0, 1 or 2.
            int times = random.nextInt(defaultBgs.size());
            String url = defaultBgs.get(times);
            view.displaySceneImage(url);
        } else {
            // With no background list, the scene id itself is passed to displaySceneImage.
            String url = model.getSceneId();
            view.displaySceneImage(url);
        }

        if (zigbeeSubDev) {
            view.showDeviceTips();
        }
    }

    public void deleteScene() {
        List<SceneTask> list = model.getManualTasks();
        boolean isZigbee = false;
        // Stops at the first manual task whose device is a Zigbee sub-device.
        for (SceneTask sceneTaskBean : list) {
            String devId = sceneTaskBean.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                isZigbee = true;
                break;
            }
        }
        if (isZigbee) {
            // Zigbee scenes show a validation view and put the task list back into the model
            // instead of clearing the scene at once.
            view.showDeleteZigbeeValidateView();
            model.setTasks(list);
        } else {
            model.clearScene();
        }
    }

    public void saveScene() {
        model.clearScene();
    }

    public void updateTask(SceneDeviceTaskWapperBean data) {
        model.removeTask(data);
        view.updateTaskList(model.getTaskWrappers());
        sceneModified = true;
    }

    public void setChecked(boolean isCondition) {
        sceneModified = true;
        model.setChanged(isCondition);
    }

    /**
     * ===========================================
     * condition functions
     * ===========================================
     */

    public void setMatchType(int matchType) {
        sceneModified = true;
        model.setSceneType(matchType);
        view.updateConditionType(matchType);
    }

    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return model.getSceneMap();
    }

    public void updateCondition(SceneDeviceConditionWapperBean bean) {
        model.removeCondition(bean);
        view.updateConditionList(model.getConditionWrappers());
        sceneModified = true;
    }

    /**
     * Sorts the current manual tasks into extras for ActionChooseActivity. Push and phone tasks
     * only set flags. Other non-rule tasks add their property keys per entity id. Rule tasks go to
     * a manual list for "ruleTrigger" and to a smart list for other rule executors.
     */
    public void openActionChooser(int type) {
        List<SceneTask> sceneTaskBeanList = model.getManualTasks();
        List<SceneTask> manualTask = new ArrayList<>();
        List<SceneTask> smartTask = new ArrayList<>();
        Map<String, List<String>> taskDevDp = new HashMap<>();
        Intent intent = new Intent(activity, ActionChooseActivity.class);
        for (SceneTask sceneTaskBean : sceneTaskBeanList) {
            // A task counts as a rule task only when its executor starts with "rule"; an empty
            // executor is handled as a device task.
            if (TextUtils.isEmpty(sceneTaskBean.getActionExecutor()) || !sceneTaskBean.getActionExecutor().startsWith("rule")) {
                if (TextUtils.equals(sceneTaskBean.getActionExecutor(), "appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);
                    continue;
                }
                if (TextUtils.equals(sceneTaskBean.getActionExecutor(), "mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                    continue;
                }
                String entityId = sceneTaskBean.getEntityId();
                List<String> dpKeys = taskDevDp.get(entityId);
                Map map = sceneTaskBean.getExecutorProperty();
                // Keys pile up per entity; for example, two tasks on entity "d1" with keys "1" and
                // "2" give {"d1": ["1", "2"]}.
                dpKeys = dpKeys == null ? new ArrayList<String>() : dpKeys;
                dpKeys.addAll(map.keySet());
                taskDevDp.put(entityId, dpKeys);
            } else {
                if (TextUtils.equals(sceneTaskBean.getActionExecutor(), "ruleTrigger")) {
                    manualTask.add(sceneTaskBean);
                } else {
                    smartTask.add(sceneTaskBean);
                }
            }
        }

        intent.putExtra("type", type);
        // The lists are ArrayLists and the map is a HashMap, both Serializable, so these casts
        // succeed.
        intent.putExtra("manualTask", (Serializable) manualTask);
        intent.putExtra("smartTask", (Serializable) smartTask);
        intent.putExtra("taskDevDp", (Serializable) taskDevDp);
        if (zigbeeSubDev) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", meshId);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    public void openConditionEditor(SceneDeviceConditionWapperBean data) {
        // Type 3 conditions go to the operate list as JSON. Type 6 conditions go to the timer
        // screen as the bean itself. All others go to the operate list together with the device
        // id.
        if (data.getConditionReqBean().getEntityType() == 3) {
            Intent intent = new Intent(activity, ConditionOperateListActivity.class);
            if (TextUtils.isEmpty(data.getConditionReqBean().getId())) {
                // The temp id is sent only for conditions with no id yet; ConditionUpdatePresenter
                // reads it back and uses 0 when it is missing.
                intent.putExtra("extra_condition_temp_id", data.getTempId());
            }
            intent.putExtra("extra_task_data", JSONObject.toJSONString(data.getConditionReqBean()));
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (data.getConditionReqBean().getEntityType() == 6) {
            Intent intent = new Intent(activity, ConditionTimerActivity.class);
            intent.putExtra("extra_timer_condition", data.getConditionReqBean());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else {
            Intent intent = new Intent(activity, ConditionOperateListActivity.class);
            intent.putExtra("extra_dev_id", data.getDeviceTaskBean().getDevId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(data.getConditionReqBean()));
            ActivityUtils.startActivity(activity, intent, 0, false);
        }


    }


    /**
     * Opens an editor based on the task's executor. "ruleTrigger" opens the manual-scene template,
     * and other "rule" executors open the smart-scene template; each gets the rule tasks of its
     * own kind. Push and phone executors open PushOperatorActivity with flags. Any other executor
     * opens OperateListActivity.
     */
    public void openTaskEditor(SceneDeviceTaskWapperBean data, int type) {
        String action = data.getTask().getActionExecutor();
        SceneDeviceTaskWapperBean wapperBean = data;
        List<SceneDeviceTaskWapperBean> taskMenuList = model.getTaskWrappers();
        if (!TextUtils.isEmpty(action) && action.startsWith("rule")) {

            List<SceneTask> sceneTaskBeanList = model.getManualTasks();
            List<SceneTask> ruleTask = new ArrayList<>();
            if (TextUtils.equals(action, "ruleTrigger")) {
                for (SceneTask sceneTask : sceneTaskBeanList) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && sceneTask.getActionExecutor().equals("ruleTrigger")) {
                        ruleTask.add(sceneTask);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("entityId", data.getTask().getEntityId());
                map.put("scenes", ruleTask);
                ActivityNavigator.startTemplate(ChooseManualActivity.class, activity, "scene_choose_manual.mist", map, "family");
            } else {

                for (SceneTask sceneTask : sceneTaskBeanList) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && (sceneTask.getActionExecutor().equals("ruleEnable") || sceneTask.getActionExecutor().equals("ruleDisable"))) {
                        ruleTask.add(sceneTask);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("entityId", data.getTask().getEntityId());
                map.put("scenes", ruleTask);
                ActivityNavigator.startTemplate(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", map, "family");
            }
        } else {
            if (TextUtils.equals(action, "appPushTrigger") || TextUtils.equals(action, "mobileVoiceSend")) {
                Intent intent = new Intent(activity, PushOperatorActivity.class);
                List<SceneTask> sceneTaskBeanList = model.getManualTasks();
                for (SceneTask sceneTaskBean : sceneTaskBeanList) {
                    if (TextUtils.equals(sceneTaskBean.getActionExecutor(), "appPushTrigger")) {
                        intent.putExtra("isChoosePush", true);
                    }
                    if (TextUtils.equals(sceneTaskBean.getActionExecutor(), "mobileVoiceSend")) {
                        intent.putExtra("isChoosePhone", true);
                    }
                }
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, OperateListActivity.class);
                for (SceneDeviceTaskWapperBean bean : taskMenuList) {
                    // Finds the model's wrapper with the same temp id and device id. If the task
                    // has no id, the first such wrapper wins; otherwise the task ids must match
                    // too. With no match, the passed-in wrapper's temp id is used.
                    if (bean.getTempId() == data.getTempId() && TextUtils.equals(data.getDeviceTaskBean().getDevId(), bean.getDeviceTaskBean().getDevId())) {
                        if (TextUtils.isEmpty(data.getTask().getId()) || TextUtils.equals(bean.getTask().getId(), data.getTask().getId())) {
                            wapperBean = bean;
                            break;
                        }
                    }
                }
                intent.putExtra("extra_dev_id", data.getDeviceTaskBean().getDevId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(data.getTask()));
                intent.putExtra("extra_task_temp_id", wapperBean.getTempId());
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        }
    }

    public void openCoverSettings() {
        Intent intent = new Intent(activity, CoverSettingActivity.class);
        intent.putExtra("defaultBg", defaultBgs);
        // Started for a result with request code 0; the cover comes back later through the
        // SceneUpdateModel event.
        ActivityUtils.startActivityForResult(activity, intent, 0, 0, false);
    }


    @Override
    public void onEvent(AddSceneConditionEventModel eventModel) {
        sceneModified = true;
        // Type 2 updates an existing condition; any other type adds one.
        if (eventModel.getType() == 2) {
            model.updateCondition(eventModel.getBean());
        } else {
            model.addCondition(eventModel.getBean());
        }
        view.updateConditionList(model.getConditionWrappers());
    }

    @Override
    public void onEvent(SceneModifyActionEventModel eventModel) {

    }

    @Override
    public void onEvent(AddSceneTaskEventModel eventModel) {
        sceneModified = true;
        // For tasks, type 2 adds and any other type updates, the reverse of the condition handler
        // above.
        if (eventModel.getType() == 2) {
            model.addTask(eventModel.getBean());
        } else {
            model.updateTask(eventModel.getBean());
        }
        view.updateTaskList(model.getTaskWrappers());
    }

    @Override
    public void onEvent(DeviceTaskListBundle bundle) {
        sceneModified = true;
        // Replaces the whole task wrapper list with the bundle's tasks.
        model.replaceTaskWrappers(bundle.getTasks());
        view.updateTaskList(model.getTaskWrappers());
    }

    @Override
    public void onEvent(DeviceTaskBundle bundle) {
        sceneModified = true;
        List<SceneDeviceTaskWapperBean> list = bundle.getDeviceTasks();
        // Passes the bundle's type to the model, which decides how the listed tasks are applied.
        model.updateTaskAt(list, bundle.getType());
        view.updateTaskList(model.getTaskWrappers());
    }

    /**
     * The parameter hides the model field, so model inside this method is the event, not the scene
     * model.
     */
    @Override
    public void onEventMainThread(SceneUpdateModel model) {
        Map<String, Object> map = model.getMap();
        String cover = (String) map.get("cover");
        // Only a non-null "cover" entry marks the scene changed and updates the cover.
        if (cover != null) {
            sceneModified = true;
            view.updateCover(cover);
        }
    }


    public boolean isSceneChanged() {
        String eidtText = view.getSceneName();
        // Returns true when the typed name differs from the stored name, when the model has
        // conditions, or when any edit was made; view.getSceneName must not return null.
        return !eidtText.equals(model.getSceneName()) || model.hasConditions() || sceneModified;
    }

    protected boolean checkSceneValid() {
        String name = view.getSceneName();
        // An empty or invalid name opens the name dialog. When the name is valid, an empty or null
        // task list shows a toast. Only a valid name with at least one task returns true.
        if (TextUtils.isEmpty(name) || AccountUtil.isInvalidName(name)) {
            view.showEditNameDialog(activity instanceof ManualAddActivity);
        } else {
            List<SceneTask> sceneTaskList = model.getManualTasks();
            if (sceneTaskList == null || sceneTaskList.isEmpty()) {
                view.showToast(R.string.actions_not_empty);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model must extend BaseModel, otherwise this cast throws ClassCastException.
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
    }
}
