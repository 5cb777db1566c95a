/*
 * Backs the settings page: the push switch, the language list with its chosen index, the settings
 * rows and the cache dirs. The default methods only forward to the lang methods, so an implementer
 * writes those alone.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * 设置：推送开关、缓存目录、语言和设置菜单
 */
public interface ISettingModel extends IModel {

    /** Reads the push state (from the cloud when online), then reports 909. */
    void refreshPushStatus();

    String[] getLangArray();

    int getLangIndex();

    void setLangIndex(int index);

    void setPushEnabled(boolean open);

    List<MenuBean> getSettingMenus();

    List<String> getCacheDirs();

    /** getLangArray under the name LanguageSettingPresenter uses. */
    default String[] getLanguages() {
        return getLangArray();
    }

    /**
     * Forwards to getLangIndex; the index points into the array that getLanguages gives.
     */
    default int getLanguageIndex() {
        return getLangIndex();
    }

    default void setLanguageIndex(int index) {
        setLangIndex(index);
    }
}
