/*
 * Shared base for control-panel functions. Subclasses give an icon and a name resource id, and
 * this class builds one ControlFuncBean from them on first request. Later calls return that same
 * cached object, which subclasses then stamp with a status. The camera reference is kept for
 * subclasses to query.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

import unnamed.AppContextHolder;

/**
 * 功能操作类的基类，为具体的功能操作的实现服务。
 */
public abstract class BasePanelFunc implements IPanelFunc {

    /**
     * 功能操作类服务的对象引用。
     */
    protected ISyteNoCamera mTuyaCamera;

    /**
     * 对应功能的ControlFuncBean对象。
     */
    protected ControlFuncBean mControlFuncBean;

    /**
     * 构造方法。传递对象引用。
     */
    public BasePanelFunc(ISyteNoCamera smartCamera) {
        mTuyaCamera = smartCamera;
    }

    /**
     * 获得功能的唯一标识
     */
    @Override
    public String getID() {
        // The ID is the icon resource id as text, so functions sharing an icon share an ID.
        return String.valueOf(getIconResId());
    }

    /**
     * 构建对应的功能bean对象，即ControlFuncBean对象
     */
    @Override
    public ControlFuncBean getControlBean() {
        if (null == mControlFuncBean) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name id of 0 or less leaves the bean's name unset.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(AppContextHolder.getContext().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    /**
     * 获得功能对应的资源图片id。
     */
    protected abstract int getIconResId();

    /**
     * 获得功能对应的资源名称id。
     */
    protected abstract int getNameResId();
}
