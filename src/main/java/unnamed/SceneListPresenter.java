/*
 * Connects a scene list view to its scene model: it turns a tap on a scene into either running it,
 * a toast, or opening an editor, starts the add and edit screens, and answers event-bus events. On
 * a tap, the model's status for the scene picks the path. Running a scene shows the execute
 * dialog, sends complete tasks for locally online Zigbee sub-devices directly, runs the other
 * actions through executeScene, then puts the tapped scene's full action list back. Edit screens
 * are started with request code 909, and a UI update event of type 909 refreshes the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.activity.ManualEditActivity;
import com.tuya.smart.scene.house.activity.SceneAddChooseActivity;
import com.tuya.smart.scene.house.activity.SmartEditActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.SceneDataEvent;
import com.tuya.smart.scene.house.event.SceneListUpdateEvent;
import com.tuya.smart.scene.house.fragment.HouseSceneFragment;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneListPresenter extends BaseSceneListPresenter implements SceneDataEvent, SceneListUpdateEvent, UIUpdateEvent {

    private final Activity activity;
    /**
     * Refreshes the presenter whenever the SDK reports a smart scene update; onDestroy unregisters
     * it and sets it to null, so a second onDestroy call does not unregister again.
     */
    private ISmartUpdateListener smartUpdateListener = new ISmartUpdateListener() {
                @Override
                public void onSmartUpdateListener() {
                    SceneListPresenter.this.refresh();
                }
            };

    public SceneListPresenter(Activity activity, ISceneListView iSceneListView) {
        super(activity, iSceneListView);
        this.activity = activity;
        // The update listener is registered only when the view is a HouseSceneFragment, while
        // onDestroy tries to unregister it for every view.
        if (iSceneListView instanceof HouseSceneFragment) {
            registerSmartUpdateListener();
        }
    }

    private void registerSmartUpdateListener() {
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(this.smartUpdateListener);
    }

    public void onSceneClick(SmartSceneBean smartSceneBean, boolean isHouseOwner) {
        // A scene goes through the status check when it has an id, or when it has no code; only a
        // scene with an empty id and a non-empty code takes the else branch straight to editing or
        // the permission dialog.
        if (!TextUtils.isEmpty(smartSceneBean.getId()) || TextUtils.isEmpty(smartSceneBean.getCode())) {
            int executeStatus = this.sceneModel.getSceneStatus(smartSceneBean);
            // -1 means show nothing, 0 means execute, and any other value is a string resource
            // shown as a toast; a status outside -1 to 3 leaves -1, so the tap does nothing.
            int tips = -1;
            switch (executeStatus) {
                // Statuses -1 and 2 never execute; they open the editor for owners, show a
                // permission dialog to others, and do nothing if findSmartScene returns null.
                case -1:
                case 2:
                    SmartSceneBean needEditScene = this.sceneModel.findSmartScene(smartSceneBean);
                    if (needEditScene != null) {
                        if (!isHouseOwner) {
                            this.sceneView.showNoPermissionDialog();
                            break;
                        } else {
                            openManualEdit(smartSceneBean);
                            break;
                        }
                    }
                    break;
                case 0:
                    tips = 0;
                    break;
                case 1:
                    tips = R.string.ty_smart_scene_all_device_offline;
                    break;
                case 3:
                    tips = R.string.ty_smart_scene_all_device_abnor;
                    break;
            }
            if (tips == 0) {
                SmartSceneBean sceneBean = this.sceneModel.findSmartScene(smartSceneBean);
                List<SceneTask> actions = sceneBean.getActions();
                // Copy taken before any removal, so the tapped bean's original actions, push and
                // Zigbee tasks included, can be restored once execution has been started.
                List<SceneTask> oldTasks = new ArrayList<>();
                oldTasks.addAll(actions);
                List<SceneTask> pushAction = new ArrayList<>();
                Iterator<SceneTask> it = actions.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SceneTask task = it.next();
                    String actionExecutor = task.getActionExecutor();
                    // App push and mobile voice send actions are gathered here and taken out
                    // before the dialog is shown and before anything is sent.
                    if (TextUtils.equals(actionExecutor, "appPushTrigger") || TextUtils.equals(actionExecutor, "mobileVoiceSend")) {
                        pushAction.add(task);
                    }
                }
                sceneBean.getActions().removeAll(pushAction);
                // Removed from the tapped bean as well, because executeScene below sends the
                // tapped bean and not the one found by the model.
                smartSceneBean.getActions().removeAll(pushAction);
                // The dialog gets the found scene after push and voice actions are removed, and is
                // shown before any task is sent.
                this.sceneView.showExecuteDialog(sceneBean);
                List<SceneTask> localZigbeeTasks = new ArrayList<>();
                Iterator<SceneTask> it2 = actions.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    SceneTask task2 = it2.next();
                    String entityId2 = task2.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId2);
                    // Only complete tasks for Zigbee sub-devices that are online locally are sent
                    // directly; the rest stay in the scene sent through executeScene.
                    if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline() && SceneUtils.isCompleteTask(task2)) {
                        localZigbeeTasks.add(task2);
                    }
                }
                // Removing these from the tapped bean keeps executeScene from sending the same
                // Zigbee tasks a second time.
                smartSceneBean.getActions().removeAll(localZigbeeTasks);
                this.sceneModel.sendZigbeeTasks(localZigbeeTasks);
                // If every remaining action was a local Zigbee task, nothing is sent through
                // executeScene.
                if (!smartSceneBean.getActions().isEmpty()) {
                    this.sceneModel.executeScene(smartSceneBean);
                }
                // Restores only the tapped bean's list; the found bean keeps the list without push
                // and voice actions.
                smartSceneBean.setActions(oldTasks);
            } else if (tips != -1) {
                this.sceneView.showToast(tips);
            }
        } else {
            // Same as the -1 and 2 statuses: nothing happens if the model cannot find the scene,
            // otherwise owners get the manual editor and others the permission dialog.
            SmartSceneBean sceneBean2 = this.sceneModel.findSmartScene(smartSceneBean);
            if (sceneBean2 != null) {
                if (!isHouseOwner) {
                    this.sceneView.showNoPermissionDialog();
                } else {
                    openManualEdit(smartSceneBean);
                }
            }
        }
    }

    public void refreshScenes() {
        this.sceneModel.refreshScenes();
    }

    public void openSceneAddChooser() {
        Intent intent = SceneAddChooseActivity.getStartSceneAddIntent(this.activity);
        // Passes the model's default background to the add screen under the "defaultBg" key.
        intent.putExtra("defaultBg", this.sceneModel.getDefaultBg());
        ActivityUtils.startActivity(this.activity, intent, 3, false);
    }

    public void openManualEdit(SmartSceneBean smartSceneBean) {
        if (smartSceneBean != null) {
            Intent intent = ManualEditActivity.getEditManualActivityIntent(this.activity, smartSceneBean, this.sceneModel.getSceneMap());
            // Request code 909 is the same value that onEventMainThread checks before it
            // refreshes.
            this.activity.startActivityForResult(intent, 909);
        }
    }

    public void openSmartEdit(SceneMenuBean sceneMenuBean) {
        // Unlike openManualEdit, the bean sent to the editor is the one the model finds from the
        // menu item, and nothing opens if it is not found.
        SmartSceneBean smartSceneBean = this.sceneModel.findSmartScene(sceneMenuBean);
        if (smartSceneBean != null) {
            Intent intent = SmartEditActivity.getEditSmartActivityIntent(this.activity, smartSceneBean, this.sceneModel.getSceneMap());
            this.activity.startActivityForResult(intent, 909);
        }
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel eventModel) {
        // Only type 909 is handled; other types are ignored.
        if (eventModel.getTpye() == 909) {
            // The main scene view is told to update with code 1000 only when the model has scenes,
            // while refresh runs either way.
            if (!this.sceneModel.isEmptyScene()) {
                TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
            }
            refresh();
        }
    }

    @Override
    public void onEvent(TypeHolder type) {
        Map updateMap;
        int uiType = type.getType();
        if (uiType == 1) {
            if (this.sceneModel instanceof SceneListModel) {
                List<SmartSceneBean> smartSceneBeenMap = ((SceneListModel) this.sceneModel).getSmartScenes();
                updateMap = new HashMap<>();
                updateMap.put("smart", smartSceneBeenMap);
                TuyaSdk.getEventBus().post(new SceneUpdateModel(2003, updateMap));
            }
        } else if (uiType == 0 && (this.sceneModel instanceof SceneListModel)) {
            List<SmartSceneBean> manualSceneBeenMap = ((SceneListModel) this.sceneModel).getManualScenes();
            updateMap = new HashMap<>();
            updateMap.put("manual", manualSceneBeenMap);
            TuyaSdk.getEventBus().post(new SceneUpdateModel(2002, updateMap));
        }
    }

    public void moveScene(SmartSceneBean sceneBean, int groupPosition, int position) {
        // Passes the scene and both positions to the model's setSceneEnabled overload that takes
        // positions.
        this.sceneModel.setSceneEnabled(sceneBean, groupPosition, position);
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return this.sceneModel.getSceneMap();
    }

    @Override
    public void onEvent(EntityToggle eventModel) {
        // Uses the entity id and enabled flag from the toggle event to change that scene's enabled
        // state in the model.
        this.sceneModel.setSceneEnabled(eventModel.getEntityId(), eventModel.isEnabled());
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the model's own onDestroy, then the listener is
        // unregistered; the null checks let this method run more than once without error.
        super.onDestroy();
        if (this.sceneModel != null) {
            this.sceneModel.onDestroy();
        }
        if (this.smartUpdateListener != null) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(this.smartUpdateListener);
            this.smartUpdateListener = null;
        }
    }
}
