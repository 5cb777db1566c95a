/*
 * Extends IView with the sort page's callbacks: new list data, toasts by resource id or text,
 * removal after a delete, and closing.
 */
package com.tuya.smart.scene.house.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * 场景排序页：手动场景或自动化列表，可拖动排序、滑动删除
 */
public interface ISceneSortView extends IView {

    void updateData(List<SmartSceneBean> scenes);

    void showToast(int resId);

    void showToast(String msg);

    /**
     * 删除成功后把删掉的一项移出列表
     */
    void removeSuc();

    void finishActivity();
}
