/*
 * All timing runs through one main-looper Handler and one timeout Runnable. start clears the
 * success flags and reschedules the timeout; markConfigSuccess and markActiveSuccess set their
 * flag and remove it. The flags are volatile, so they can be set from callback threads while the
 * timeout runs on the main thread.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 一次配网的超时状态：start 起计时（timeOut 秒，小于等于 0 不计时），配网或激活成功、取消、出错时停；
 * 到时仍没成功就以 ERROR_TIMEOUT 调 onActiveError，子类在那里通知调用方。计时在主线程上。
 */
public abstract class BaseConfig {

    public static final String ERROR_TIMEOUT = "1004";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no timer until setTimeOut is called with a positive number of seconds.
     */
    private long timeOut = -1;
    private volatile boolean running;
    private volatile boolean configSuccess;
    private volatile boolean activeSuccess;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Checked again when the task fires, since a success flag or cancel may be set on
            // another thread after it was queued.
            if (running && !activeSuccess && !configSuccess) {
                onActiveError(ERROR_TIMEOUT, "config timeout");
            }
        }
    };

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void start() {
        running = true;
        configSuccess = false;
        activeSuccess = false;
        // Removing first keeps a repeated start from leaving two timeouts queued.
        handler.removeCallbacks(timeoutTask);
        if (timeOut > 0) {
            // Seconds to milliseconds: a timeOut of 100 fires after 100000 ms.
            handler.postDelayed(timeoutTask, timeOut * 1000);
        }
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(timeoutTask);
    }

    public void onDestroy() {
        cancel();
    }

    protected void markConfigSuccess() {
        configSuccess = true;
        handler.removeCallbacks(timeoutTask);
    }

    protected void markActiveSuccess() {
        activeSuccess = true;
        handler.removeCallbacks(timeoutTask);
    }

    public boolean isConfigSuccess() {
        return configSuccess;
    }

    public boolean isActiveSuccess() {
        return activeSuccess;
    }

    /**
     * 出错后不再计时；子类覆盖它时先调本方法再通知调用方
     */
    public void onActiveError(String errorCode, String errorMsg) {
        running = false;
        handler.removeCallbacks(timeoutTask);
    }
}
