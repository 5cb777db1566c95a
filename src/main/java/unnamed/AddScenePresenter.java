/*
 * Builds a new scene from the model's conditions and manual tasks plus the view's name, background
 * and top flag. When zigbeeSubDev is false the bean goes straight to model.setSceneBean. When it
 * is true the bean waits in pendingScene while the model merges the tasks. The result comes back
 * through onEvent: a type-20 bundle carrying tasks completes and saves the scene, and an empty one
 * closes the screen. initViews must run before a type-20 event that carries tasks; otherwise
 * pendingScene is null and nothing is saved.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.scene.house.activity.SmartAddActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.ZigbeeValidateEvent;
import com.syteno.stencil.event.AddSceneTaskEvent;

import java.util.ArrayList;
import java.util.List;

public class AddScenePresenter extends AbstractSceneEditPresenter implements ZigbeeValidateEvent, AddSceneTaskEvent {

    /**
     * Stays null until initViews takes the zigbee path, so onEvent cannot save a scene before
     * that.
     */
    private SmartSceneBean pendingScene;// scene being added, kept until zigbee validation finishes

    public AddScenePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel createModel() {
        return new SmartSceneModel(activity, mHandler);
    }

    @Override
    public void initSceneData() {
        super.initSceneData();
        view.updateTaskList(model.getTaskWrappers());
    }

    @Override
    public void initViews() {
        // Returns without building a bean or posting any message when the inherited check fails.
        if (!checkSceneValid()) {
            return;
        }
        SmartSceneBean sceneDetailBean = new SmartSceneBean();
        List<SceneCondition> allSceneConditionList = model.getConditions();
        List<SceneTask> allSceneTaskList = model.getManualTasks();
        // Conditions are required only on SmartAddActivity, while every activity needs at least
        // one manual task; both failures post message 1107 with a Result that differs only in code
        // and text.
        if (activity instanceof SmartAddActivity && (allSceneConditionList == null || allSceneConditionList.size() == 0)) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(message);
        } else if (allSceneTaskList == null || allSceneTaskList.size() == 0) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
            mHandler.sendMessage(message);
        } else {
            sceneDetailBean.setName(view.getSceneName());
            sceneDetailBean.setConditions(allSceneConditionList);
            sceneDetailBean.setActions(allSceneTaskList);
            sceneDetailBean.setBackground(view.getBgUrl());
            // On SmartAddActivity the top flag is always false; on other activities it follows the
            // view's switch.
            if (activity instanceof SmartAddActivity) {
                sceneDetailBean.setTop(false);
            } else {
                sceneDetailBean.setTop(view.getSwitchTop());
            }
            //a scene type of 0 is sent as 1
            sceneDetailBean.setMatchType(model.getSceneType() == 0 ? 1 : model.getSceneType());

            if (zigbeeSubDev) {
                pendingScene = sceneDetailBean;
                view.showZigbeeValidateView();
                // Nothing is saved yet: the full task list is sent for merging with an empty
                // delete list, and saving waits for a type-20 event in onEvent.
                model.mergeTasks(allSceneTaskList,new ArrayList<SceneTask>());
            } else {
                model.setSceneBean(sceneDetailBean);
            }
        }
    }

    @Override
    public void onEvent(SceneTaskBundle model) {
        // Type 20 carries the merge result.
        if (model.getType() == 20) {
            if (model.getTasks() == null || model.getTasks().isEmpty()) {
                // No task came back, so the screen closes after 100 ms, and the loading dialog is
                // hidden too when zigbeeSubDev is set.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                        if(zigbeeSubDev)
                        new LoadingDialogHelper().setLoadingVisible(activity,false);
                    }
                }, 100);
            } else {
                if (pendingScene != null) {
                    // The event's tasks replace the actions set in initViews, so only those reach
                    // setSceneBean; for example, three tasks sent and two returned saves a scene
                    // with two actions.
                    pendingScene.setActions(model.getTasks());
                    this.model.setSceneBean(pendingScene);
                }
            }
        } else if (model.getType() == 40) {
            // Type 40 shows the validation view again and forwards the value 40 to setRepeatMode.
            view.showZigbeeValidateView();
            this.model.setRepeatMode(model.getType());
        }
    }
}
