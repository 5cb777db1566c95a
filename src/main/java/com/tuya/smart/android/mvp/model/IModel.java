package com.tuya.smart.android.mvp.model;

/**
 * MVP 中 model 的基础接口
 */
public interface IModel {

    /**
     * 释放 model 持有的请求和回调
     */
    void onDestroy();
}
