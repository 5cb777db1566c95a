/*
 * Edits an existing scene: initSceneData fills the view from the model, and initViews rebuilds a
 * SmartSceneBean that keeps the old id and panel binding. When a complete task targets a zigbee
 * sub-device and model.isValid() holds, it diffs the old smart tasks against the new manual tasks
 * into tasksToAdd and tasksToDelete, asks the model to merge them and parks the bean in
 * pendingScene. A type-30 event then brings the merge result: the bean is either trimmed and saved
 * with setEditingScene, or the screen closes. Types 40 and 60 reopen validation, and type 50
 * clears the model's scene.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.scene.house.activity.SmartEditActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.ZigbeeValidateEvent;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditScenePresenter extends AbstractSceneEditPresenter implements ZigbeeValidateEvent {


    /**
     * Filled by initViews and read by onEvent; both lists are cleared at the start of each diff,
     * so an event must follow the initViews run that filled them.
     */
    private List<SceneTask> tasksToAdd = new ArrayList<>();
    private List<SceneTask> tasksToDelete = new ArrayList<>();
    private SmartSceneBean pendingScene;

    public EditScenePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel createModel() {
        return new SceneDetailModel(activity, mHandler);
    }

    @Override
    public void initSceneData() {
        super.initSceneData();
        view.showSceneName(model.getSceneName());
        // The view's top state and the bean's top flag (set further down) both come from
        // model.isNewScene().
        view.isTop(model.isNewScene());
        view.updateTaskList(model.getTaskWrappers());
        view.updateConditionList(model.getConditionWrappers());
        view.updateConditionType(model.getSceneType());
    }

    @Override
    public void initViews() {
        if(!checkSceneValid()){
            return;
        }
        SmartSceneBean sceneDetailBean = new SmartSceneBean();
        sceneDetailBean.setName(view.getSceneName());
        List<SceneCondition> allSceneConditionList = model.getConditions();
        // Conditions are required only on SmartEditActivity, while every activity needs at least
        // one manual task; both failures post message 1107.
        if (activity instanceof SmartEditActivity && (allSceneConditionList == null || allSceneConditionList.isEmpty()))  {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(message);
        } else {
            List<SceneTask> allSceneTaskList = model.getManualTasks();
            final List<SceneTask> oldSceneTaskList = model.getSmartTasks();
            if (allSceneTaskList == null || allSceneTaskList.isEmpty()) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
            } else {
                // The new manual tasks are scanned first and the old smart tasks only if none
                // matched; a device missing from the SDK cache, or a task
                // SceneUtils.isCompleteTask rejects, does not count.
                boolean iszigbeeExist = false;// whether zigbee sub device exist in task
                for (SceneTask task : allSceneTaskList) {
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (dev !=null && dev.isZigBeeSubDev() && SceneUtils.isCompleteTask(task)) {
                        iszigbeeExist = true;
                        break;
                    }
                }
                if (!iszigbeeExist){
                    for(SceneTask task : oldSceneTaskList){
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                        if (dev !=null && dev.isZigBeeSubDev() && SceneUtils.isCompleteTask(task)) {
                            iszigbeeExist = true;
                            break;
                        }
                    }
                }
                // Panel binding and id come from the scene loaded into the model, not from the
                // view.
                sceneDetailBean.setBoundForPanel(model.getSceneBean().isBoundForPanel());
                sceneDetailBean.setConditions(allSceneConditionList);
                sceneDetailBean.setActions(allSceneTaskList);
                sceneDetailBean.setBackground(view.getBgUrl());
                sceneDetailBean.setTop(model.isNewScene());
                //keep old id
                sceneDetailBean.setId(model.getSceneBean().getId());
                //a scene type of 0 is sent as 1
                sceneDetailBean.setMatchType(model.getSceneType() == 0 ? 1 : model.getSceneType());

                // The diff runs only when both conditions hold; otherwise the bean is saved
                // directly through setEditingScene.
                if (iszigbeeExist && model.isValid()) {
                    List<String> deleteDev = new ArrayList<>();
                    List<String> addDev = new ArrayList<>();
                    tasksToDelete.clear();
                    tasksToAdd.clear();
                    // Delete pass, over old tasks on online cached devices only. An old task is
                    // kept when some new task for the same entity has a property map of equal size
                    // in which at least one old key maps to an equal value; otherwise it is
                    // deleted. For example, old {a:1} and new {a:2} deletes the old task.
                    for (SceneTask oldTask : oldSceneTaskList) {
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(oldTask.getEntityId());
                        if(dev !=null && dev.getIsOnline()) {
                            boolean isDelete = true;
                            for (SceneTask task : allSceneTaskList) {
                                if (!TextUtils.equals(task.getEntityId(), oldTask.getEntityId()))
                                    continue;
                                Map<String, Object> oldAction = oldTask.getExecutorProperty();
                                Map<String, Object> newAction = task.getExecutorProperty();
                                if (oldAction.size() != newAction.size()) continue;
                                boolean exist = false;
                                for (Map.Entry<String, Object> entry : oldAction.entrySet()) {
                                    Object oldkey = entry.getKey();
                                    if (newAction.containsKey(oldkey) && entry.getValue().equals(newAction.get(oldkey)))
                                        exist = true;
                                }
                                if (exist) {
                                    isDelete = false;
                                    break;
                                }
                            }
                            if (isDelete) {
                                tasksToDelete.add(oldTask);
                                deleteDev.add(oldTask.getEntityId());
                            }
                        }
                    }
                    // Add pass, over new tasks on online cached devices. A task is added when its
                    // entity was deleted above, or when no old task for that entity has every old
                    // key present with an equal value. Extra keys in the new map are ignored here.
                    // For example, old {a:1} and new {a:2}: the entity is in deleteDev, so the new
                    // task is added.
                    for (SceneTask newTask : allSceneTaskList) {
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(newTask.getEntityId());
                        if (dev !=null && dev.getIsOnline()) {
                            boolean isNeedAdd = true;
                            if(!deleteDev.contains(newTask.getEntityId())){
                                for (SceneTask old : oldSceneTaskList) {
                                    if (old.getEntityId().equals(newTask.getEntityId())) {
                                        boolean isSame = true;
                                        for (Map.Entry<String, Object> entry : old.getExecutorProperty().entrySet()) {
                                            Object newExe = newTask.getExecutorProperty().get(entry.getKey());
                                            if (newExe == null || !newExe.equals(entry.getValue())) {
                                                isSame = false;
                                            }
                                        }
                                        if (isSame) {
                                            isNeedAdd = false;
                                        }
                                    }
                                }
                            }
                            if (isNeedAdd) {
                                tasksToAdd.add(newTask);
                                addDev.add(newTask.getEntityId());
                            }
                        }
                    }
                    // Sweeps in every other new task for an entity that already got an addition,
                    // so a device with one changed task has all its new tasks merged; the
                    // duplicate check relies on SceneTask.equals.
                    for (SceneTask newTask : allSceneTaskList) {
                        if (addDev.contains(newTask.getEntityId()) && !tasksToAdd.contains(newTask)) {
                            tasksToAdd.add(newTask);
                        }
                    }

                    // Set before the no-change check so the bean is available to onEvent in either
                    // branch.
                    pendingScene = sceneDetailBean;
                    // No difference on online devices means no merge: the bean is saved without
                    // showing the validation view.
                    if (tasksToAdd.isEmpty() && tasksToDelete.isEmpty()) {
                        model.setEditingScene(sceneDetailBean);
                        return;
                    }
                    view.showZigbeeValidateView();
                    model.mergeTasks(tasksToAdd, tasksToDelete);
                } else {
                    model.setEditingScene(sceneDetailBean);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(SceneTaskBundle model) {
        // Type 30 carries the merge result.
        if(model.getType() == 30){
            // pendingScene is null when initViews never reached the zigbee diff, so there is
            // nothing to save and the screen just closes after 100 ms.
            if (pendingScene == null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                    }
                }, 100);
            } else if(model.getTasks() == null || model.getTasks().isEmpty()){
                // Nothing came back, so every task that was meant to be added is removed from the
                // actions list and the rest is saved, or the screen closes if none remain. For
                // example, actions [A,B,C] with tasksToAdd [C] leave [A,B].
                List<SceneTask> actions = pendingScene.getActions();
                actions.removeAll(tasksToAdd);
                if(actions.isEmpty()){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishActivity();
                        }
                    }, 100);
                } else {
                    pendingScene.setActions(actions);
                    this.model.setEditingScene(pendingScene);
                }
            } else {
                // Tasks are matched by entity id only: an added task fails when no returned task
                // has its entity id, and failed ones are removed from the actions. For example,
                // additions for devices X and Y with only X returned drop Y's task.
                if (!tasksToAdd.isEmpty()){
                    List<SceneTask> addFail = new ArrayList<>();
                    for (SceneTask task :tasksToAdd){
                        boolean isFail = true;
                        for (SceneTask sucTask : model.getTasks()){
                            if (task.getEntityId().equals(sucTask.getEntityId())){
                                isFail = false;
                                break;
                            }
                        }
                        if (isFail) addFail.add(task);
                    }
                    pendingScene.getActions().removeAll(addFail);
                }
                // A bean left with no actions is not saved; the screen closes after 100 ms
                // instead.
                if (!pendingScene.getActions().isEmpty()){
                    this.model.setEditingScene(pendingScene);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishActivity();
                        }
                    }, 100);
                }

            }
        } else if (model.getType() == 60
                || model.getType() == 40) {
            // Reopens the validation view and passes the type value, 40 or 60, to setRepeatMode.
            view.showZigbeeValidateView();
            this.model.setRepeatMode(model.getType());
        } else if(model.getType() == 50){
            // Type 50 only clears the model's scene; pendingScene and the task lists are left as
            // they are.
            this.model.clearScene();
        }
    }
}
