/*
 * AES helpers around the SDK's AESUtil, plus a preference write for a device's BLE versions. Both
 * encrypt methods turn their input into hex text, append one zero byte and return AESUtil's
 * output, or "" when encryption throws. Decryption hex-encodes the ciphertext and then trims or
 * zeroes the final byte of the plaintext.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.HexUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class BleAesUtil {

    /**
     * Stored under "ble_v" plus the device id as softVer and pvVer joined by "|", e.g. "1.2|3.0".
     */
    public static void saveBleVersion(String devId, String softVer, String pvVer) {
        PreferencesGlobalUtil.set("ble_v" + devId, softVer + "|" + pvVer);
    }

    public static String encryptBytes(byte[] input, byte[] aseKey) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue(aseKey);
        byte[] ascData = ConvertUtil.bytesToHex(input);
        // The extra slot stays 0, so the string given to AES ends with a NUL character after the
        // hex text.
        byte[] rawData = new byte[ascData.length + 1];
        System.arraycopy(ascData, 0, rawData, 0, ascData.length);
        rawData[rawData.length - 1] = 0;
        String encrypt = new String(rawData);
        String encryptOver = "";
        // Any exception is swallowed, so callers get "" rather than an error.
        try {
            encryptOver = aes.encrypt(encrypt);
        } catch (Exception e) {
        }
        return encryptOver;
    }

    public static String encryptHexString(String input, byte[] aseKey) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue(aseKey);
        // The hex input is decoded and re-encoded through HexUtil before encryption, so what gets
        // encrypted is HexUtil's rendering of those bytes rather than the caller's string as
        // given.
        byte[] inputStringBytes = ConvertUtil.hexToBytes(input);
        String inputTransfer = HexUtil.bytesToHexString(inputStringBytes);
        byte[] rawData = new byte[inputTransfer.getBytes().length + 1];
        System.arraycopy(inputTransfer.getBytes(), 0, rawData, 0, inputTransfer.getBytes().length);
        rawData[rawData.length - 1] = 0;
        String encrypt = new String(rawData);
        String encryptOver = "";
        try {
            encryptOver = aes.encrypt(encrypt);
        } catch (Exception e) {
        }
        return encryptOver;
    }

    public static String decryptBytes(byte[] input, byte[] aseKey, boolean addZero) {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue(aseKey);
        // AESUtil receives the ciphertext bytes as a hex string.
        String decrypt = HexUtil.bytesToHexString(input);
        String dec = null;
        try {
            dec = aes.decrypt(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = "";
        if (!TextUtils.isEmpty(dec)) {
            // Without addZero the last byte of the plaintext is dropped, so "ABC" plus a NUL
            // becomes "ABC". With addZero the length is kept but the last byte is overwritten with
            // 0. A null or empty result, including a failed decryption, yields "".
            if (!addZero) {
                byte[] src = new byte[dec.getBytes().length - 1];
                System.arraycopy(dec.getBytes(), 0, src, 0, dec.getBytes().length - 1);
                ret = new String(src);
            } else {
                byte[] src = new byte[dec.getBytes().length];
                System.arraycopy(dec.getBytes(), 0, src, 0, dec.getBytes().length - 1);
                src[src.length - 1] = 0;
                ret = new String(src);
            }
        }

        return ret;


    }
}
