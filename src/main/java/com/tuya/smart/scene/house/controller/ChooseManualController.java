/*
 * Drives a selectable list of manual scenes inside a template-driven item. The presenter's
 * requestData(0) result arrives back through updateData. That method wraps each scene in a
 * ChooseSceneBean and pre-ticks those whose id matches an entity id in the "scenes" entry of the
 * item's business data. It then puts the list as "data" and its non-emptiness as "show" into the
 * shared state map. Taps toggle entries, and choose sends the ticked scenes back through the
 * presenter to be saved.
 */
package com.tuya.smart.scene.house.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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

public class ChooseManualController extends ItemController implements IChooseSmartView {
    private Context mContext;
    private ChooseSmartPresenter mPresenter;
    private List<SceneTask> mChecks;
    private List<ChooseSceneBean> mSeceneList = new ArrayList<>();

    /**
     * Shared state: seeded from the business data in initialState, then updated with "data" and
     * "show" and passed to updateState after each change.
     */
    private Map map = new HashMap<>();
    private View mEmptyView;

    public ChooseManualController(MistItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistContext().context;
        mPresenter = new ChooseSmartPresenter(mContext,this);

    }

    public void onViewShow(NodeEvent event, Object data) {
        mPresenter.requestData(0);

    }

    public void onEmptyView(NodeEvent event, Object value) {
        mEmptyView = event.view;
        // The empty view is shown only when there are no scenes to list.
        mEmptyView.setVisibility(mSeceneList.size() > 0 ? View.GONE : View.VISIBLE);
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
    public void finishActivity() {
        ((Activity)mContext).finish();
    }


    @Override
    public void updateData(List<SmartSceneBean> list) {
        mSeceneList.clear();
        // Depends on initialState having copied the business data first; without a "scenes" entry
        // mChecks is null and no scene starts ticked.
        mChecks = (List<SceneTask>)map.get("scenes");
        for(SmartSceneBean smartSceneBean : list){
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if(mChecks != null){
                for(SceneTask sceneTask:mChecks){
                    // Example: a scene with id "s1" and a task whose entity id is "s1" starts
                    // ticked; one match is enough, so the loop stops.
                    if(TextUtils.equals(id, sceneTask.getEntityId())){
                        chooseSceneBean.setCheck(true);
                        break;
                    }
                }
            }

            chooseSceneBean.setSceneBean(smartSceneBean);
            mSeceneList.add(chooseSceneBean);
        }
        map.put("data", mSeceneList);
        map.put("show", mSeceneList.size() > 0);
        updateState(map);
    }
    public void choose() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (ChooseSceneBean chooseSceneBean : mSeceneList) {
            if (chooseSceneBean.isCheck()) {
                list.add(chooseSceneBean.getSceneBean());
            }
        }

        // The flag is true only when the "scenes" entry held at least one task.
        mPresenter.saveSceneTasks(list, mChecks != null && mChecks.size() > 0, 1);

    }

    public void onItemClick(NodeEvent event, Object data) {
        // The data value is taken as the row index into mSeceneList; the flag flips in place and
        // the whole list is pushed again.
        int position = (int) data;
        boolean isCheck = mSeceneList.get(position).isCheck();
        mSeceneList.get(position).setCheck(!isCheck);
        map.put("data", mSeceneList);
        updateState(map);

    }

    @Override
    public void destroy() {
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
