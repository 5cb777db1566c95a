package com.tuya.smart.android.mvp.view;

/**
 * MVP 中 view 的基础接口
 */
public interface IView {
}
