/*
 * Holds the scene being edited: its action wrappers, its condition wrappers and the scene bean,
 * with create, modify and delete calls sent to the home SDK and results reported through
 * resultSuccess/resultError codes. The editing methods change the wrapper lists in memory and set
 * the modified flag; most action edits also set dirty. mergeTasks or setTasks must run before
 * setRepeatMode, because they create the local scene in LocalSceneHolder and fill the
 * successTasks/failedTasks lists that the retry reads and updates. onDestroy clears that local
 * scene. Subclasses supply the initial bean, map and lists through the four abstract factory
 * methods.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * the base scene model, about home scene basic business: holds the scene data, its actions and conditions
 */
public abstract class BaseSceneModel extends BaseModel implements IBaseSceneModel {
    /**
     * Set by every action and condition editing method and by setEditingScene; read only through
     * hasConditions, and never reset to false in this class.
     */
    private boolean modified = false;
    /**
     * Set only through markDirty and returned by isValid; the condition methods and updateTaskAt
     * leave it unchanged.
     */
    protected boolean dirty = false;
    /**
     * Successful action list
     */
    private List<SceneTask> successTasks = new ArrayList<>();
    /**
     * Failed action list
     */
    private List<SceneTask> failedTasks = new ArrayList<>();
    /**
     * Scene task list
     */
    protected List<SceneTask> sceneTasks = new ArrayList<>();
    /**
     * Scene data object
     */
    protected SmartSceneBean sceneBean = createSceneBean();
    /**
     * Scene data map
     */
    protected Map<String, SmartSceneBean> sceneMap = createSceneMap();
    /**
     * Scene data background processing
     */
    protected MiscDataBusiness lifecycle = new MiscDataBusiness();
    /**
     * The scene action list
     */
    private List<SceneDeviceTaskWapperBean> taskWrappers = createTaskWrappers();
    /**
     * The scene trigger condition list
     */
    private List<SceneDeviceConditionWapperBean> conditionWrappers = createConditionWrappers();

    /**
     * the constructor method
     */
    public BaseSceneModel(Context ctx, SafeHandler handler) {
        // The field initializers run after this super call returns, so the abstract create*
        // factories are called before any subclass field initializer has run; an override must not
        // depend on subclass fields.
        super(ctx, handler);
    }

    public void markDirty() {
        dirty = true;
    }

    @Override
    public boolean isValid() {
        // True once any method that calls markDirty has run, whether or not the lists now differ
        // from the saved scene.
        return dirty;
    }

    @Override
    public List<SceneDeviceTaskWapperBean> getTaskWrappers() {
        // Returns the live list, so a caller's changes affect what getManualTasks and the
        // remove/update methods see.
        return taskWrappers;
    }

    @Override
    public void addTask(SceneDeviceTaskWapperBean wrapper) {
        markDirty();
        modified = true;
        int len = taskWrappers.size();
        for (int i = 0; i < len; i++) {
            // A wrapper with no match in the list is not inserted here; updateTask is the method
            // that appends. The loop can replace more than one entry, because the inner break only
            // leaves the key loop.
            SceneDeviceTaskWapperBean bean = taskWrappers.get(i);
            // same entity and tempId: replace the existing action when an executor property key is shared
            if (TextUtils.equals(wrapper.getTask().getEntityId(), bean.getTask().getEntityId()) && wrapper.getTempId() == bean.getTempId()) {
                Map<String, Object> wrapperExtra = wrapper.getTask().getExecutorProperty();
                Map<String, Object> beanExtra = bean.getTask().getExecutorProperty();
                // Example: the new wrapper has {switch_1:true} and the stored one has
                // {switch_1:false, switch_2:true}. They share switch_1, so the stored wrapper is
                // replaced and keeps its room name.
                if (wrapperExtra != null && beanExtra != null) {
                    for (String key : wrapperExtra.keySet()) {
                        if (beanExtra.containsKey(key)) {
                            wrapper.getDeviceTaskBean().setRoomName(bean.getDeviceTaskBean().getRoomName());
                            taskWrappers.set(i, wrapper);
                            break;
                        }
                    }
                } else {
                    // When either property map is null, the first wrapper with the same entity and
                    // tempId is replaced, and the method returns at once.
                    wrapper.getDeviceTaskBean().setRoomName(bean.getDeviceTaskBean().getRoomName());
                    taskWrappers.set(i, wrapper);
                    return;
                }
            }
        }

    }

    @Override
    public void removeTask(SceneDeviceTaskWapperBean wapperBean) {
        markDirty();
        modified = true;
        // isSame starts true, so rule*, appPushTrigger and mobileVoiceSend executors skip the
        // comparison and are removed directly. It also stays true when no stored wrapper has the
        // same device and tempId.
        boolean isSame = true;
        boolean hasRemove = false;
        String actionExecutor = wapperBean.getTask().getActionExecutor();
        // 非rule、appPushTrigger、mobileVoiceSend 时,才需要进行附加字段比较,否则直接移除
        if (TextUtils.isEmpty(actionExecutor) || !actionExecutor.startsWith("rule") && !TextUtils.equals("appPushTrigger", actionExecutor) && !TextUtils.equals("mobileVoiceSend", actionExecutor)) {
            for (SceneDeviceTaskWapperBean bean : taskWrappers) {
                // devId相同,表示同一个设备,再比较执行属性
                if (TextUtils.equals(bean.getDeviceTaskBean().getDevId(), wapperBean.getDeviceTaskBean().getDevId()) && wapperBean.getTempId() == bean.getTempId()) {
                    // Here the given wrapper carries fewer properties than the stored one.
                    // Example: given {a:1}, stored {a:1,b:2}. Key a matches, so it is removed from
                    // the stored map, leaving {b:2}, and isSame turns false so the wrapper stays
                    // in the list.
                    if (wapperBean.getTask().getExecutorProperty().size() < bean.getTask().getExecutorProperty().size()) {
                        Map<String, Object> executorProperty = wapperBean.getTask().getExecutorProperty();
                        if (executorProperty.size() > 0) {
                            Iterator<Map.Entry<String, Object>> it = executorProperty.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, Object> entry = it.next();
                                // Throws if the given map holds a null value, because equals is
                                // called on it.
                                if (entry.getValue().equals(bean.getTask().getExecutorProperty().get(entry.getKey()))) {
                                    Object displayRemove = bean.getTask().getExecutorProperty().remove(entry.getKey());
                                    Object executorRemove = bean.getTask().getExecutorProperty().remove(entry.getKey());
                                    if (displayRemove != null && executorRemove != null) {
                                        hasRemove = true;
                                    }
                                    isSame = false;
                                    break;
                                }
                            }
                        }
                        if (hasRemove) {
                            break;
                        }
                    } else {
                        // Here the given map is at least as large. isSame is true only if every
                        // stored key is present in the given map with an equal value, and the
                        // search stops at the first such wrapper.
                        Map<String, Object> executorProperty = wapperBean.getTask().getExecutorProperty();
                        isSame = true;
                        for (String key : bean.getTask().getExecutorProperty().keySet()) {
                            if (!executorProperty.containsKey(key)) {
                                isSame = false;
                            } else {
                                if (!executorProperty.get(key).equals(bean.getTask().getExecutorProperty().get(key))) {
                                    isSame = false;
                                }
                            }
                        }
                        if (isSame) {
                            break;
                        }
                    }
                }


            }
        }
        if (isSame) {
            // Removes by equals using the passed wrapper, not necessarily the stored bean that was
            // matched.
            taskWrappers.remove(wapperBean);
        }
        Log.i("HHH", "hhh");
    }

    @Override
    public void updateTask(SceneDeviceTaskWapperBean bean) {
        markDirty();
        modified = true;
        // Only one appPushTrigger action is kept. A second one is dropped without any result being
        // reported.
        if (TextUtils.equals(bean.getTask().getActionExecutor(), "appPushTrigger")) {
            boolean isExistMsgType = false;
            for (SceneDeviceTaskWapperBean existBean : taskWrappers) {
                if (TextUtils.equals(existBean.getTask().getActionExecutor(), "appPushTrigger")) {
                    isExistMsgType = true;
                    break;
                }
            }
            if (!isExistMsgType) {
                taskWrappers.add(bean);
            }
        } else {
            String addEntityId = bean.getTask().getEntityId();
            String actionExecutor = bean.getTask().getActionExecutor();


            //在ZIGBEE场景中 添加zigbee设备的时候，如果场景中已经存在的设备中有zigbee设备，则这里使用存在的zigbee设备中的sceneId信息
            if (!TextUtils.isEmpty(addEntityId)) {


                // The device is looked up in the SDK's cached data by the action's entity id.
                DeviceBean addDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(addEntityId);
                // A dpIssue action whose device is no longer found shows a toast and is not added.
                // Other executors with a missing device still fall through and are appended.
                if (addDeviceBean == null && TextUtils.equals("dpIssue", actionExecutor)) {

                    ToastUtil.showToast(mContext, R.string.scene_action_device_maybe_removed);

                    return;
                } else if (addDeviceBean != null && addDeviceBean.isZigBeeSubDev()) {


                    // The new ZigBee sub-device action takes the SceneIdBean of the first existing
                    // ZigBee sub-device action that has a non-null one. If none has one, the
                    // action keeps its own.
                    for (SceneDeviceTaskWapperBean existBean : taskWrappers) {

                        String entityId = existBean.getTask().getEntityId();
                        if (!TextUtils.isEmpty(entityId)) {
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                                SceneIdBean sceneIdBean = existBean.getTask().getSceneIdBean();
                                if (sceneIdBean != null) {
                                    bean.getTask().setSceneId(sceneIdBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            taskWrappers.add(bean);
        }
    }

    @Override
    public void updateTaskAt(List<SceneDeviceTaskWapperBean> list, int type) {
        // Does not call markDirty. type 1 replaces the ruleTrigger actions, and any other value
        // replaces the ruleEnable and ruleDisable actions. Example: list [dpIssue A, ruleTrigger
        // B], type 1, new list [ruleTrigger C] gives [A, C].
        modified = true;
        List<SceneDeviceTaskWapperBean> cache = new ArrayList<>();
        for (SceneDeviceTaskWapperBean bean : taskWrappers) {
            if (type == 1) {
                if (TextUtils.equals(bean.getTask().getActionExecutor(), "ruleTrigger")) {
                    cache.add(bean);
                }
            } else {
                if (TextUtils.equals(bean.getTask().getActionExecutor(), "ruleEnable") || TextUtils.equals(bean.getTask().getActionExecutor(), "ruleDisable")) {
                    cache.add(bean);
                }
            }
        }
        // The matches are collected in cache first so the list is not changed while the for-each
        // loop runs over it.
        taskWrappers.removeAll(cache);
        taskWrappers.addAll(list);
    }

    @Override
    public String getSceneId() {
        return sceneBean.getBackground();
    }


    @Override
    public void clearScene() {
        // Deletes the scene on the server by the current bean's id. Success reports 1104 with that
        // bean and failure reports 1105 with the SDK code and message. The local wrapper lists are
        // not cleared.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1104, sceneBean);
            }
        });
    }

    @Override
    public String getSceneName() {
        // A null name is returned as "" so callers can use it without a null check.
        return sceneBean.getName() == null ? "" : sceneBean.getName();
    }

    @Override
    public void setSceneBean(final SmartSceneBean bean) {
        // Creates a new scene in the current home from the given bean's fields. Success reports
        // 1102 with the given bean and failure reports 1103. The model's own sceneBean field is
        // not replaced here.
        TuyaHomeSdk.getSceneManagerInstance().createScene(SceneUtils.getCurrentHomeId2(),
                bean.getName(),
                bean.isTop(),
                bean.getBackground(),
                bean.getConditions(),
                bean.getActions(),
                bean.getMatchType(), new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                        onSceneResult(result);
                    }

                    private void onSceneResult(SceneBean result) {
                        resultSuccess(1102, bean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1103, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void setEditingScene(final SmartSceneBean smartSceneBean) {
        // Copies each field the SDK's SceneBean needs from the edited bean, so the server receives
        // the id, conditions, actions and flags as they stand in it.
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());

        // modified is set before the asynchronous call, so it is true even if the modification
        // fails.
        modified = true;
        TuyaHomeSdk.newSceneInstance(bean.getId()).modifyScene(bean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                onSceneResult(result);
            }

            private void onSceneResult(SceneBean result) {
                resultSuccess(1106, smartSceneBean);
                // sceneBean is replaced only on success, after the 1106 result has been
                // dispatched. On failure it keeps the previous bean and 1107 is reported.
                sceneBean = smartSceneBean;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1107, errorCode, errorMessage);
            }
        });
    }

    @Override
    public List<SceneTask> getManualTasks() {

        // Builds a new list each call from the wrappers' tasks, calling setId(null) on each task
        // before adding it.
        List<SceneTask> list = new ArrayList<>();
        for (SceneDeviceTaskWapperBean wapperBean : taskWrappers) {
            SceneTask executorReqBean = wapperBean.getTask();
            executorReqBean.setId(null);
            list.add(executorReqBean);
        }
        return list;
    }

    @Override
    public void removeCondition(SceneDeviceConditionWapperBean wapperBean) {
        // Removes by equals and does not set dirty.
        modified = true;
        conditionWrappers.remove(wapperBean);
    }

    @Override
    public void addCondition(SceneDeviceConditionWapperBean wapperBean) {
        modified = true;
        conditionWrappers.add(wapperBean);
    }

    /**
     * A bean that matches no existing condition is not appended; addCondition does that. Only the
     * first match is replaced.
     */
    @Override
    public void updateCondition(SceneDeviceConditionWapperBean bean) {
        modified = true;
        final int len = conditionWrappers.size();
        for (int i = 0; i < len; i++) {
            SceneDeviceConditionWapperBean wrapper = conditionWrappers.get(i);
            // For entity type 3, a match needs equal entitySubIds and either the same non-empty
            // id, or empty ids on both with the same tempId.
            if (bean.getConditionReqBean().getEntityType() == 3) {
                // 相同 entitySubIds 时,按相同且非空的 id,或都为空 id 且 tempId 相同来替换
                if (TextUtils.equals(wrapper.getConditionReqBean().getEntitySubIds(), bean.getConditionReqBean().getEntitySubIds())) {
                    if (TextUtils.equals(wrapper.getConditionReqBean().getId(), bean.getConditionReqBean().getId()) && !TextUtils.isEmpty(wrapper.getConditionReqBean().getId())) {
                        conditionWrappers.set(i, bean);
                        break;
                    } else if (TextUtils.isEmpty(wrapper.getConditionReqBean().getId()) && TextUtils.isEmpty(bean.getConditionReqBean().getId()) && wrapper.getTempId() == bean.getTempId()) {
                        conditionWrappers.set(i, bean);
                        break;
                    }
                }
            } else if (bean.getConditionReqBean().getEntityType() == 1) {
                // Entity type 1 matches on both entityId and entitySubIds. Every other type
                // matches on entityId alone.
                if (TextUtils.equals(wrapper.getConditionReqBean().getEntityId(), bean.getConditionReqBean().getEntityId()) && TextUtils.equals(wrapper.getConditionReqBean().getEntitySubIds(), bean.getConditionReqBean().getEntitySubIds())) {
                    conditionWrappers.set(i, bean);
                    break;
                }
            } else {
                // 覆盖原条件
                if (TextUtils.equals(wrapper.getConditionReqBean().getEntityId(), bean.getConditionReqBean().getEntityId())) {
                    conditionWrappers.set(i, bean);
                    break;
                }
            }
        }
    }

    @Override
    public List<SceneCondition> getConditions() {
        // Builds a new list each call from the objects returned by each wrapper's
        // getConditionReqBean.
        List<SceneCondition> conditionReqBeanArrayList = new ArrayList<>();
        for (SceneDeviceConditionWapperBean wapperBean : conditionWrappers) {
            SceneCondition conditionReqBean = wapperBean.getConditionReqBean();
            conditionReqBeanArrayList.add(conditionReqBean);
        }
        return conditionReqBeanArrayList;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    @Override
    public List<SceneDeviceConditionWapperBean> getConditionWrappers() {
        return conditionWrappers;
    }

    @Override
    public boolean hasConditions() {
        // Returns the modified flag, which any task or condition edit sets.
        return modified;
    }

    @Override
    public void onDestroy() {
        // After this the local scene from LocalSceneHolder is gone, so setRepeatMode must not be
        // called until mergeTasks or setTasks has created a new one.
        lifecycle.onDestroy();
        LocalSceneHolder.clearLocalScene();
    }

    @Override
    public boolean isNewScene() {
        // Reads the bean's top flag, the same flag setChanged writes.
        return sceneBean.isTop();
    }

    @Override
    public void setChanged(boolean isChecked) {
        sceneBean.setTop(isChecked);
    }

    @Override
    public int getSceneType() {
        // Returns the bean's match type unchanged; setSceneType writes the same field.
        return sceneBean.getMatchType();
    }

    @Override
    public void setSceneType(int matchType) {
        sceneBean.setMatchType(matchType);
    }

    @Override
    public List<SceneTask> getSmartTasks() {
        // Returns the sceneTasks list itself; no method in this class fills it.
        return sceneTasks;
    }

    @Override
    public void mergeTasks(final List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        // The local scene is built from copies, while the callback works on the caller's addTasks
        // and deleteTasks lists and changes them.
        List<SceneTask> add = new ArrayList<>();
        add.addAll(addTasks);
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        LocalSceneHolder.createLocalScene(add, delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = LocalSceneHolder.getLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorKeyCode) {
                Map<String, Object> map = new HashMap<>();
                // Example: add [A,B], delete [C], and the callback reports [A,C]. addTasks becomes
                // [B], the failures, and list becomes [A], the added tasks that succeeded. The
                // caller's addTasks and the reported list are both changed.
                addTasks.removeAll(list);
                list.removeAll(deleteTasks);

                // Earlier results are cleared here, so setRepeatMode afterwards retries only the
                // failures of this run.
                successTasks.clear();
                failedTasks.clear();

                successTasks.addAll(list);
                failedTasks.addAll(addTasks);

                map.put("sucTasks", successTasks);
                map.put("failTasks", failedTasks);
                map.put("errorCode", errorKeyCode);
                // Reports 1112 when there is nothing in either list and no error codes, and 1108
                // otherwise. In both cases the map holds the shared lists, not copies.
                if (successTasks.isEmpty() && failedTasks.isEmpty() && errorKeyCode.isEmpty()) {
                    resultSuccess(1112, map);
                } else {
                    resultSuccess(1108, map);
                }
            }
        });
    }


    @Override
    public void setTasks(final List<SceneTask> deleteTasks) {

        // Configures a local scene that only deletes tasks, passing an empty add list.
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        LocalSceneHolder.createLocalScene(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = LocalSceneHolder.getLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorKeyCode) {
                Map<String, List<SceneTask>> map = new HashMap<>();
                // Example: delete [C,D] and the callback reports [C]. The caller's deleteTasks
                // becomes [D], so the results are success [C] and failed [D], reported as 1110.
                deleteTasks.removeAll(list); //删除失败

                successTasks.clear();
                failedTasks.clear();

                successTasks.addAll(list);
                failedTasks.addAll(deleteTasks);

                map.put("sucTasks", successTasks);
                map.put("failTasks", failedTasks);

                resultSuccess(1110, map);
            }
        });
    }


    @Override
    public void setRepeatMode(final int type) {
        // Retries a copy of the current failedTasks on the local scene created by the last
        // mergeTasks or setTasks; the shared list itself is only changed in the callback.
        List<SceneTask> fail = new ArrayList<>();
        fail.addAll(failedTasks);
        ITuyaZigBeeLocalScene localScene = LocalSceneHolder.getLocalScene();
        localScene.retrySendCommandTask(fail, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorKeyCode) {
                // Adds each newly succeeded task to successTasks once, skipping tasks it already
                // holds.
                for (SceneTask task : list) {
                    if (!successTasks.contains(task)) {
                        successTasks.add(task);
                    }
                }

                // Example: failed [B,D] and the retry reports [B]. successTasks gains B and
                // failedTasks becomes [D].
                failedTasks.removeAll(list);


                Map<String, Object> map = new HashMap<>();

                map.put("sucTasks", successTasks);
                map.put("failTasks", failedTasks);
                map.put("errorCode", errorKeyCode);

                // Reports 1111 when type is 60 and 1109 for any other value, with the same map
                // contents in both cases.
                if (type == 60) {
                    resultSuccess(1111, map);
                } else {
                    resultSuccess(1109, map);
                }

            }
        });
    }


    @Override
    public void replaceTaskWrappers(List<SceneDeviceTaskWapperBean> tasks) {
        // Removes every appPushTrigger and mobileVoiceSend action, then appends the given tasks at
        // the end. The other actions keep their order.
        markDirty();
        modified = true;
        List<SceneDeviceTaskWapperBean> deleteList = new ArrayList<>();
        // The matches are collected into deleteList and removed afterwards, so the index loop over
        // len never runs on a list that has shrunk.
        final int len = taskWrappers.size();
        for (int i = 0; i < len; i++) {
            SceneDeviceTaskWapperBean bean = taskWrappers.get(i);
            if (TextUtils.equals(bean.getTask().getActionExecutor(), "appPushTrigger")) {
                deleteList.add(bean);
            } else if (TextUtils.equals(bean.getTask().getActionExecutor(), "mobileVoiceSend")) {
                deleteList.add(bean);
            }
        }
        taskWrappers.removeAll(deleteList);
        taskWrappers.addAll(tasks);
    }

    /**
     * create scene bean
     */
    protected abstract SmartSceneBean createSceneBean();

    /**
     * create scene map
     */
    protected abstract Map<String, SmartSceneBean> createSceneMap();

    /**
     * create scene task list object
     */
    protected abstract List<SceneDeviceTaskWapperBean> createTaskWrappers();

    /**
     * create scene conditions list object
     */
    protected abstract List<SceneDeviceConditionWapperBean> createConditionWrappers();
}
