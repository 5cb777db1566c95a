/*
 * Static front end for logging. Every call forwards to one shared Printer, which is a
 * LoggerPrinter until setPrinter swaps it, so all callers in the process share its adapters and
 * settings. The priority constants 2 to 7 match the values of android.util.Log's VERBOSE through
 * ASSERT. This lets a priority pass straight to Log.println, as AndroidLogWriter does.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 日志打印/保存工具类
 */
public final class Logger {

    /**
     * 详细
     */
    public static final int VERBOSE = 2;

    /**
     * 调试
     */
    public static final int DEBUG = 3;

    /**
     * 内容
     */
    public static final int INFO = 4;

    /**
     * 警告
     */
    public static final int WARN = 5;

    /**
     * 错误
     */
    public static final int ERROR = 6;

    /**
     * 断言
     */
    public static final int ASSERT = 7;

    /**
     * 初始化保存log的方法
     */
    @NonNull
    private static Printer printer = new LoggerPrinter();

    private Logger() {
        //no instance
    }

    /**
     * Replaces the shared printer for every later call; adapters added to the old printer are not
     * carried over.
     */
    public static void setPrinter(@NonNull Printer printer) {
        Logger.printer = LoggerUtils.checkNotNull(printer);
    }

    /**
     * Goes to whichever printer is current at the time of the call.
     */
    public static void addAdapter(@NonNull LogAdapter adapter) {
        printer.addAdapter(LoggerUtils.checkNotNull(adapter));
    }

    public static void clearAdapters() {
        printer.clearAdapters();
    }

    /**
     * Returns the printer's own result, so a tag and a message can be chained in one statement.
     */
    public static Printer tag(@Nullable String tag) {
        return printer.tag(tag);
    }

    public static void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        printer.log(priority, tag, message, throwable);
    }

    public static void verbose(@NonNull String message, @Nullable Object... args) {
        printer.verbose(message, args);
    }

    public static void logObject(@Nullable Object object) {
        printer.logObject(object);
    }


    /**
     * Routes through logWithThrowable with a null throwable rather than through Printer.debug.
     */
    public static void debug(@NonNull String message, @Nullable Object... args) {
        printer.logWithThrowable(null, message, args);
    }

    public static void logWithThrowable(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        printer.logWithThrowable(throwable, message, args);
    }

    public static void info(@NonNull String message, @Nullable Object... args) {
        printer.info(message, args);
    }

    public static void warn(@NonNull String message, @Nullable Object... args) {
        printer.warn(message, args);
    }

    public static void error(@NonNull String message, @Nullable Object... args) {
        printer.error(message, args);
    }

    public static void wtf(@NonNull String message, @Nullable Object... args) {
        printer.wtf(message, args);
    }

    public static void json(@Nullable String json) {
        printer.json(json);
    }

    public static void xml(@Nullable String xml) {
        printer.xml(xml);
    }
}
