/*
 * Base presenter whose SafeHandler calls back into this object's handleMessage. The handler is
 * created in the constructor, so it exists before any model is built with it.
 */
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * presenter 基类：持有一个回调到自己的 SafeHandler，model 的结果经它回到 handleMessage
 */
public class BasePresenter implements Handler.Callback {

    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(this);
    }

    /**
     * The Context is ignored; this only runs the no-argument constructor.
     */
    public BasePresenter(Context context) {
        this();
    }

    /**
     * 子类处理自己的消息，不认识的交给 super
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled.
        return false;
    }

    /**
     * 页面销毁时调用，之后 handler 不再分发消息
     */
    public void onDestroy() {
        mHandler.destroy();
    }
}
