package com.tuya.smart.android.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 不抛异常的 substring：下标按字符串长度截断，null 返回 null
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        start = Math.max(0, Math.min(start, len));
        end = Math.max(start, Math.min(end, len));
        return str.substring(start, end);
    }
}
