/*
 * Sends the token to every gateway at once through HardwareConfigManager.bindByToken and gathers
 * the replies with an atomic counter and a failure flag. Exactly one result message reaches the
 * handler per call. After onDestroy, messages are dropped, though binds already started keep
 * running.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 把配网 token 发给局域网里找到的网关（TOKEN_BIND）。全部回复成功后给 handler 发 BIND_SUCCESS，
 * obj 是 Result(网关 id 列表，空列表也算)；有一个失败就发一次 BIND_FAILURE，obj 是 Result(错误码, 错误)。
 */
public class ActiveSender {

    public static final int BIND_FAILURE = 6;
    public static final int BIND_SUCCESS = 7;

    private final Handler handler;
    private volatile boolean destroyed;

    public ActiveSender(Context context, Handler handler) {
        this.handler = handler;
    }

    public void bindDevices(final ArrayList<String> gwIds, String token) {
        // A copy, so the id list carried in BIND_SUCCESS does not follow later changes to the
        // caller's list.
        final ArrayList<String> ids = new ArrayList<>(gwIds);
        if (ids.isEmpty()) {
            send(BIND_SUCCESS, new Result<>(ids));
            return;
        }
        // Example with three gateways: left starts at 3, and success is sent only when the third
        // success brings it to 0 with no error seen; if the second fails, BIND_FAILURE is sent and
        // later successes send nothing.
        final AtomicInteger left = new AtomicInteger(ids.size());
        final AtomicBoolean failed = new AtomicBoolean();
        for (String gwId : ids) {
            HardwareConfigManager.bindByToken(gwId, token, new IResultCallback() {
                @Override
                public void onSuccess() {
                    if (left.decrementAndGet() == 0 && !failed.get()) {
                        send(BIND_SUCCESS, new Result<>(ids));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // compareAndSet lets only the first error through, even when callbacks arrive
                    // on different threads.
                    if (failed.compareAndSet(false, true)) {
                        send(BIND_FAILURE, new Result<>(errorCode, errorMsg));
                    }
                }
            });
        }
    }

    private void send(int what, Object obj) {
        // After onDestroy the message is silently discarded rather than posted.
        if (!destroyed) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
