package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Android 日志，输出到控制台
 */
public class AndroidLogWriter implements LogWriter {

    /**
     * Used whenever the caller passes a null tag, so every console line carries a tag.
     */
    static final String DEFAULT_TAG = "NO_TAG";

    /**
     * 打印日志
     * @param priority log信息优先等级
     * @param tag      标记
     * @param message  内容
     */
    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        LoggerUtils.checkNotNull(message);

        // Priority goes straight to android.util.Log, so it should be one of its levels.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
    }
}
