package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * log 基础适配器接口
 */
public interface LogAdapter {

    /**
     * Reports whether this adapter accepts messages at this priority; tag may be null.
     */
    boolean isLoggable(int priority, @Nullable String tag);

    /**
     * 打印信息
     * @param priority 优先级
     * @param tag      标记
     * @param message  内容
     */
    void log(int priority, @Nullable String tag, @NonNull String message);
}
