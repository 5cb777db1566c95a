/*
 * Holds the null check used by the logging classes. It throws a bare NullPointerException that
 * carries no message.
 */
package com.tuya.smart.common;

/**
 * 日志工具的参数检查
 */
final class LoggerUtils {

    private LoggerUtils() {
        //no instance
    }

    /**
     * 为 null 时抛出 NullPointerException，否则原样返回
     */
    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
