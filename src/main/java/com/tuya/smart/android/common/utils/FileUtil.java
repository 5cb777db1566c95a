package com.tuya.smart.android.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    private FileUtil() {
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }
}
