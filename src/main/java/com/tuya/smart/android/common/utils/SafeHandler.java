package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 页面销毁后不再分发消息的 Handler：destroy() 之后丢掉所有消息和回调
 */
public class SafeHandler extends Handler {
    private static final String TAG = "SafeHandler";

    private static boolean debugMode;

    private Callback callback;

    private volatile boolean destroyed;

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Callback callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    /**
     * 调试模式下打印每条分发的消息
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (destroyed) {
            return;
        }
        if (debugMode) {
            L.d(TAG, "dispatchMessage what: " + msg.what);
        }
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /**
     * 清掉队列并断开回调，之后发来的消息都被丢弃
     */
    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
        callback = null;
    }
}
