/*
 * Logging operations behind Logger: one method per level, plus raw log, json, xml and object
 * output, with addAdapter and clearAdapters to manage the LogAdapter targets.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 日志打印工具 高度包装类
 */
public interface Printer {

    /**
     * Returns a Printer so the next call can follow in the same statement.
     */
    Printer tag(@Nullable String tag);

    void verbose(@NonNull String message, @Nullable Object... args);

    void debug(@NonNull String message, @Nullable Object... args);

    void info(@NonNull String message, @Nullable Object... args);

    void warn(@NonNull String message, @Nullable Object... args);

    void error(@NonNull String message, @Nullable Object... args);

    void wtf(@NonNull String message, @Nullable Object... args);

    /**
     * 格式化打印json
     * <p>
     * 适用: 请求参数, 返回值
     */
    void json(@Nullable String json);

    /**
     * 格式化打印xml
     * <p>
     * 适用: 请求参数, 返回值
     */
    void xml(@Nullable String xml);

    /**
     * Logger passes its priority through unchanged, so callers use Logger's constants 2 to 7.
     */
    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    void logObject(@Nullable Object object);

    void logWithThrowable(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void clearAdapters();

    void addAdapter(@NonNull LogAdapter adapter);
}
