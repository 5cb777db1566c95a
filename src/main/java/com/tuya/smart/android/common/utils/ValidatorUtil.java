package com.tuya.smart.android.common.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class ValidatorUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private ValidatorUtil() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
