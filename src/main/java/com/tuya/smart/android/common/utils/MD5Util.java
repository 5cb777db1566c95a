package com.tuya.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制字符串
 */
public class MD5Util {

    private MD5Util() {
    }

    public static String md5AsBase64(String text) {
        if (text == null) {
            return "";
        }
        return HexUtil.bytesToHexString(newDigest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 文件内容的 MD5；读取失败时抛出 IOException
     */
    public static String md5AsBase64(File file) throws IOException {
        MessageDigest digest = newDigest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return HexUtil.bytesToHexString(digest.digest());
        } finally {
            in.close();
        }
    }

    /**
     * 16 位 MD5（32 位摘要的中间 16 位）
     */
    public static String md5AsBase64For16(String text) {
        return md5AsBase64(text).substring(8, 24);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
