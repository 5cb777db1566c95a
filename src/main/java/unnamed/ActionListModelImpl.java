/*
 * Loads a device's available task operations through the scene manager and turns them into two
 * forms: menu entries handed to resultSuccess, and ActionBeanWrapper objects kept in actionBeans.
 * requestActionList and requestActionListWithChoice both replace actionBeans wholesale on success
 * and then send handler message 1201, so whichever callback arrives last decides the list. The
 * second path also preselects values from an existing SceneTask. The lookup and update methods
 * then work on that shared list by id, and only see data once a request has succeeded.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.model.IActionListModel;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionListModelImpl extends BaseModel implements IActionListModel {
    /**
     * Filled by buildMenuBeans and keyed by task id; a later task with the same id replaces the
     * earlier entry.
     */
    private Map<Long, TaskListBean> taskListMap = new HashMap<>();
    private MiscDataBusiness dataBusiness = new MiscDataBusiness();
    /**
     * Shared result of the latest successful request; it is cleared and refilled in place rather
     * than reassigned, so the reference returned by getActionList stays the same object.
     */
    private List<ActionBeanWrapper> actionBeans = new ArrayList<>();

    public ActionListModelImpl(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Passes teardown on to the MiscDataBusiness helper.
        dataBusiness.onDestroy();
    }

    @Override
    public void requestActionList(String devId) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                onTaskListForMenu(result);
            }

            @Override
            public void onError(String code, String error) {
                // Both request paths report failures with the same code, 1202, passing the SDK's
                // own code and message through.
                resultError(1202, code, error);
            }

            // Menu entries are reported first with resultSuccess; actionBeans is then refilled
            // before message 1201 is sent, so a handler reading getActionList on that message sees
            // the new list.
            public void onTaskListForMenu(List<TaskListBean> result) {
                List<MenuBean> menuBeans = buildMenuBeans(result);
                resultSuccess(1201, menuBeans);

                List<ActionBeanWrapper> actionBeanWrappers = buildActionBeans(result);
                actionBeans.clear();
                actionBeans.addAll(actionBeanWrappers);
                mHandler.sendEmptyMessage(1201);
            }
        });

    }

    /**
     * Builds one MenuBean per task in input order, using the task id in string form as the tag (id
     * 7 gives "7") and an empty subtitle, and records each task in taskListMap.
     */
    private List<MenuBean> buildMenuBeans(List<TaskListBean> taskListBeans) {
        ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
        for (TaskListBean bean : taskListBeans) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(bean.getName());
            menuBean.setUri("mock");
            menuBean.setTag(bean.getId() + "");
            menuBean.setData(new IMenuBean());
            menuBean.setSubTitle(new SpannableString(""));
            menuBean.setData(new IMenuBean());
            menuBeanArrayList.add(menuBean);
            taskListMap.put(bean.getId(), bean);
        }
        return menuBeanArrayList;
    }

    /**
     * Maps each task to a wrapper. For "bool" and "enum" types the task map is split into parallel
     * rangeKeys and rangeValues filled in the same loop, so index i of both lists belongs to one
     * entry, in the HashMap's iteration order; a two-entry map gives two keys and two values. Any
     * other type leaves both lists empty and stores the value schema as a JSON string in actDetail
     * instead.
     */
    private List<ActionBeanWrapper> buildActionBeans(List<TaskListBean> taskListBeans) {
        List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        for (TaskListBean bean : taskListBeans) {
            ActionBeanWrapper actionBeanWrapper = new ActionBeanWrapper();
            actionBeanWrapper.setDpId(bean.getDpId());
            actionBeanWrapper.setId(bean.getId());
            actionBeanWrapper.setName(bean.getName());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                for (Object key : tasks.keySet()) {
                    rangeKeys.add(key);
                    rangeValues.add(tasks.get(key));
                }
            } else if (TextUtils.equals(type, "enum")) {
                for (Object key : bean.getTasks().keySet()) {
                    rangeKeys.add(key);
                    rangeValues.add(bean.getTasks().get(key));
                }
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                actionBeanWrapper.setActDetail(actDetail);
            }
            actionBeanWrapper.setType(type);
            actionBeanWrapper.setRangeKeys(rangeKeys);
            actionBeanWrapper.setRangeValues(rangeValues);
            actionBeanWrappers.add(actionBeanWrapper);
        }
        return actionBeanWrappers;
    }

    /**
     * Same mapping as buildActionBeans, plus a preselected chooseKey taken from the scene task's
     * executor properties; data must be non-null, since those properties are read before the loop.
     */
    private List<ActionBeanWrapper> buildActionBeansWithChoice(List<TaskListBean> taskListBeans, SceneTask data) {
        List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<>();

        Map<String, Object> executorProperty = data.getExecutorProperty();
        for (TaskListBean bean : taskListBeans) {
            ActionBeanWrapper actionBeanWrapper = new ActionBeanWrapper();
            actionBeanWrapper.setDpId(bean.getDpId());
            actionBeanWrapper.setName(bean.getName());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                for (Object key : tasks.keySet()) {
                    rangeKeys.add(key);
                    rangeValues.add(tasks.get(key));
                }
            } else if (TextUtils.equals(type, "enum")) {
                for (Object key : bean.getTasks().keySet()) {
                    rangeKeys.add(key);
                    rangeValues.add(bean.getTasks().get(key));
                }
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                actionBeanWrapper.setActDetail(actDetail);
            }

            // preselect the value already stored for this dp in the scene task
            Object choose = executorProperty.get(String.valueOf(bean.getDpId()));
            // With no stored value for this dp, chooseKey stays unset; the lookup key is the dpId
            // in string form, so dpId 1 is read from entry "1".
            if (choose != null) {
                actionBeanWrapper.setChooseKey(choose);
            }
            actionBeanWrapper.setType(type);
            actionBeanWrapper.setId(bean.getId());
            actionBeanWrapper.setRangeKeys(rangeKeys);
            actionBeanWrapper.setRangeValues(rangeValues);
            actionBeanWrappers.add(actionBeanWrapper);
        }
        return actionBeanWrappers;
    }

    @Override
    public void requestActionListWithChoice(String devId, SceneTask data) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                onTaskListForChoice(result);
            }

            @Override
            public void onError(String code, String error) {
                resultError(1202, code, error);
            }

            // Unlike requestActionList, no menu entries are reported; only actionBeans is
            // replaced, and message 1201 is sent afterwards.
            public void onTaskListForChoice(List<TaskListBean> result) {
                List<ActionBeanWrapper> actionBeanWrappers = buildActionBeansWithChoice(result, data);
                actionBeans.clear();
                actionBeans.addAll(actionBeanWrappers);
                mHandler.sendEmptyMessage(1201);
            }
        });
    }

    /**
     * Returns the live shared list, not a copy; it changes when a later request succeeds and is
     * empty until the first one does.
     */
    @Override
    public List<ActionBeanWrapper> getActionList() {
        return actionBeans;
    }

    /**
     * Linear scan returning the first wrapper whose id equals the argument, or null when none
     * matches or no request has finished yet.
     */
    @Override
    public ActionBeanWrapper getActionById(int id) {
        ActionBeanWrapper wrapper = null;
        for (ActionBeanWrapper bean : actionBeans) {
            if (id == bean.getId()) {
                wrapper = bean;
                break;
            }
        }
        return wrapper;
    }

    /**
     * Copies only the chooseKey of the given wrapper onto the first stored wrapper with the same
     * id and returns true; returns false and changes nothing when no id matches. The argument must
     * be non-null.
     */
    @Override
    public boolean updateChooseKey(ActionBeanWrapper actionBeanWrapper) {
        for (ActionBeanWrapper wrapper : actionBeans) {
            if (actionBeanWrapper.getId() == wrapper.getId()) {
                wrapper.setChooseKey(actionBeanWrapper.getChooseKey());
                return true;
            }
        }
        return false;
    }
}
