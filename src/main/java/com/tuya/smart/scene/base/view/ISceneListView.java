/*
 * A scene list presenter drives this view. List loads arrive between loadStart and loadFinish,
 * along with removals, execute dialogs, switch failures and cover lists. Toasts come from either a
 * string or a resource id.
 */
package com.tuya.smart.scene.base.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示场景列表的界面（场景 tab、首页的场景条）
 */
public interface ISceneListView extends IView {

    /**
     * key "manual" 为手动场景，"smart" 为自动化
     */
    void updateSceneList(Map<String, List<SmartSceneBean>> data);

    /**
     * The scene to remove is named by its menu entry: id, code and name.
     */
    void removeScene(SceneMenuBean removeBean);

    void loadStart();

    void loadFinish();

    void showExecuteDialog(SmartSceneBean sceneBean);

    /**
     * 自动化开关失败，界面把这一行改回去
     */
    void updateFail(int groupPosition, int position, String error);

    void showNoPermissionDialog();

    /**
     * 场景可选的默认背景图
     */
    void setBgs(ArrayList<String> bgs);

    void showToast(String msg);

    void showToast(int resId);
}
