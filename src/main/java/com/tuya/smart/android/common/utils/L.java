package com.tuya.smart.android.common.utils;

import android.util.Log;

/**
 * 日志工具：d/i/e 输出到控制台；logInLocal 和 logServer 也写到控制台，标记来源
 */
public class L {

    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 本地日志（需要留存的关键流程）
     */
    public static void logInLocal(String tag, String msg) {
        Log.i(tag, "[local] " + msg);
    }

    public static void logInLocal(String msg) {
        logInLocal("Local", msg);
    }

    /**
     * 需要上报的日志：type 为日志类型，data 为内容
     */
    public static void logServer(String type, Object data) {
        Log.i(type, "[server] " + data);
    }
}
