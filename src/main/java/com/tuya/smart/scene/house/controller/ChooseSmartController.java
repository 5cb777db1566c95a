/*
 * Works like the manual chooser but fetches with requestData(1), passes 2 when saving, and also
 * tracks whether each scene is enabled. When the list is built, a scene ticked by a matching task
 * in the business data's "scenes" entry is marked enabled only if that task's action executor is
 * "ruleEnable". Row events tick scenes, toggle ticks, or switch a scene on or off. Each one pushes
 * the updated list into the shared state map through updateState.
 */
package com.tuya.smart.scene.house.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.bean.ChooseSceneBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.view.IChooseSmartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

public class ChooseSmartController extends ItemController implements IChooseSmartView {
    private Context mContext;
    private ChooseSmartPresenter mPresenter;
    private List<SceneTask> mChecks;
    private List<ChooseSceneBean> mSmartList = new ArrayList<>();

    /**
     * Seeded from the business data by initialState; later receives "data" and "show" and is
     * pushed through updateState after every change.
     */
    private Map map = new HashMap<>();
    public ChooseSmartController(MistItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistContext().context;
        mPresenter = new ChooseSmartPresenter(mContext,this);

    }

    public void onViewShow(NodeEvent event, Object data) {
        mPresenter.requestData(1);

    }


    /**
     * Has no body, so the empty-view node event has no effect here.
     */
    public void onEmptyView(NodeEvent event, Object value) {
    }

    @Override
    public TemplateObject initialState() {
        //构造state的初始值
        TemplateObject object = new TemplateObject();
        Map bizData = (Map) mistItem.getBizData();

        if (bizData != null) {
            map.putAll(bizData);
        }
        object.putAll(map);

        return object;
    }


    @Override
    public void updateData(List<SmartSceneBean> list) {
        mSmartList.clear();
        // Null when the business data has no "scenes" entry; then nothing starts ticked and each
        // scene keeps the enabled value it arrived with.
        mChecks = (List<SceneTask>)map.get("scenes");

        for(SmartSceneBean smartSceneBean : list){
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if(mChecks != null){
                // No break: every matching task is applied, so if two tasks share the scene's id
                // the later one decides enabled; e.g. "ruleEnable" followed by another executor
                // leaves the scene disabled.
                for(SceneTask sceneTask:mChecks){
                    if(TextUtils.equals(id, sceneTask.getEntityId())){
                        chooseSceneBean.setCheck(true);
                        if(TextUtils.equals(sceneTask.getActionExecutor(),"ruleEnable")){
                            smartSceneBean.setEnabled(true);
                        }else {
                            smartSceneBean.setEnabled(false);
                        }
                    }
                }
            }

            chooseSceneBean.setSceneBean(smartSceneBean);
            mSmartList.add(chooseSceneBean);
        }
        map.put("data", mSmartList);
        map.put("show", mSmartList.size() > 0);
        updateState(map);
    }
    public void choose() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (ChooseSceneBean chooseSceneBean : mSmartList) {
            if (chooseSceneBean.isCheck()) {
                list.add(chooseSceneBean.getSceneBean());
            }
        }

        // The flag is true only when the "scenes" entry held at least one task; the 2 here differs
        // from the 1 passed by the manual chooser.
        mPresenter.saveSceneTasks(list, mChecks != null && mChecks.size() > 0, 2);

    }

    @Override
    public void finishActivity() {
        ((Activity)mContext).finish();
    }

    public void onSmartClick(NodeEvent event, Object data) {
        int position = (int) data;

        boolean isCheck = mSmartList.get(position).isCheck();
        // Only ticks: tapping a row that is already ticked does nothing, and a newly ticked scene
        // is switched on.
        if (!isCheck){
            mSmartList.get(position).setCheck(!isCheck);
            mSmartList.get(position).getSceneBean().setEnabled(true);
            map.put("data", mSmartList);
            updateState(map);
        }

    }

    /**
     * Changes only the enabled flag; the row's tick state is left as it is.
     */
    public void onStart(NodeEvent event, Object data) {
        int position = (int) data;
        mSmartList.get(position).getSceneBean().setEnabled(true);
        map.put("data", mSmartList);
        updateState(map);
    }

    /**
     * Mirrors onStart, switching the scene off without unticking it.
     */
    public void onStop(NodeEvent event, Object data) {
        int position = (int) data;
        mSmartList.get(position).getSceneBean().setEnabled(false);
        map.put("data", mSmartList);
        updateState(map);
    }

    public void onCheck(NodeEvent event, Object data) {
        int position = (int) data;

        boolean isCheck = mSmartList.get(position).isCheck();
        // Ticking switches the scene on; unticking leaves its enabled flag unchanged.
        if (!isCheck){
            mSmartList.get(position).getSceneBean().setEnabled(true);
        }
        mSmartList.get(position).setCheck(!isCheck);
        map.put("data", mSmartList);
        updateState(map);

    }

    @Override
    public void destroy() {
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
