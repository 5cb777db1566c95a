package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：encrypt/decrypt 以十六进制字符串表示密文，WithBase64 以 Base64 表示，WithBytes 直接给字节
 */
public class AESUtil {

    private String algo = "AES";

    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public String encrypt(String data) throws Exception {
        return HexUtil.bytesToHexString(encryptWithBytes(data));
    }

    public byte[] encryptWithBytes(String data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public String encryptWithBase64(String data) throws Exception {
        return new String(Base64.encodeBase64(encryptWithBytes(data)), StandardCharsets.UTF_8);
    }

    public String decrypt(String hexData) throws Exception {
        byte[] bytes = HexUtil.hexStringToBytes(hexData);
        if (bytes == null) {
            throw new IllegalArgumentException("not a hex string");
        }
        return decrypt(bytes);
    }

    public String decrypt(byte[] data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    public String decryptWithBase64(String data) throws Exception {
        return decrypt(java.util.Base64.getDecoder().decode(data));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(mode, new SecretKeySpec(keyValue, "AES"));
        return cipher;
    }
}
