/*
 * Collects constants and static helpers for the camera screens: picking Celsius or Fahrenheit from
 * the SIM country, checking or requesting runtime permissions, probing storage and microphone
 * access by actually using them, and zero-padding calendar fields. translateTemperatureUnit relies
 * on the private getCountryZipCode lookup. The helpers hold no state. requestPermission and
 * hasStoragePermission are static synchronized, so they share the class lock.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.R;

import java.io.File;
import java.text.DecimalFormat;

public final class Constants {

    public static final String EXTRA_HAS_FORMART_SDCARD = "extra_has_formart_sdcard";

    public static final String DUPLEX_MARK = "duplex";

    private Constants() {

    }

    /**
     * Fahrenheit = Celsius × TEMPERATURE_RATIO + TEMPERATURE_DIFF, as applied in
     * translateTemperatureUnit.
     */
    private static final float TEMPERATURE_RATIO = 1.8f;
    private static final int TEMPERATURE_DIFF = 32;

    public static final String CAMERA_CONFIG = "camera_config";

    public static final String CLOUD_CREATE = "create";
    public static final String CLOUD_RUNNING = "running";
    public static final String CLOUD_RELEASE = "release";
    public static final String CLOUD_EXPIRE = "expire";


    public static final int RESULT_REMOVE_DEVICE = 11102;
    public static final int RESULT_RESTART_DEVICE = 11103;
    public static final int RESULT_UPGRADE_SUCC = 11100;
    /**
     * 选择的时间，日期不存在
     **/
    public static final int SELECTED_WRONG_YEAR = -3;

    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    //录音
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;

    /**
     * Reads each CountryCodes entry as "code,ISO" and returns the code part of the entry whose ISO
     * part equals the SIM country ISO in upper case. The first match wins, and an empty string
     * means no entry matched.
     */
    private static String getCountryZipCode(Context mContext) {
        String CountryZipCode = "";
        TelephonyManager manager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 获取 SIM 卡所属国家的ISO编码
        String CountryID = manager.getSimCountryIso().toUpperCase();
        Log.d("ss", "CountryID--->>>" + CountryID);
        String[] countryNames = mContext.getResources().getStringArray(
                R.array.CountryCodes);
        for (int i = 0; i < countryNames.length; i++) {
            String[] mycountry = countryNames[i].split(",");
            if (mycountry[1].trim().equals(CountryID.trim())) {
                CountryZipCode = mycountry[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * Empty input or "0" yields "--". For the five listed country codes the whole-number Celsius
     * value is converted and shown with one decimal, e.g. "25" gives 25 × 1.8 + 32 = 77.0, shown
     * as "77.0℉". For any other code, "℃" is appended to the input as is.
     */
    public static String translateTemperatureUnit(Context context, String temperature) {
        String temperatureStr = "";
        if (!TextUtils.isEmpty(temperature) && !"0".equals(temperature)) {
            String code = getCountryZipCode(context);
            if ("1".equals(code) || "242".equals(code) || "501".equals(code) || "345".equals(code) || "680".equals(code)) {
                double result = (Integer.parseInt(temperature) * TEMPERATURE_RATIO) + TEMPERATURE_DIFF;
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                temperatureStr = decimalFormat.format(result) + "℉";
            } else {
                temperatureStr = temperature + "℃";
            }
        } else {
            temperatureStr = "--";
        }
        return temperatureStr;
    }

    /**
     * Returns true below Android 6.0 or when the permission is already held. Otherwise it returns
     * false after one of two actions: a short toast of the failTip string when a rationale should
     * be shown, or a system request whose answer reaches the Activity's permission callback with
     * reqCode. The context is cast to Activity for both calls.
     */
    public static synchronized boolean requestPermission(Context context, String permission, int reqCode, int failTip) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                Toast.makeText(context, context.getResources().getString(failTip), Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{permission},
                        reqCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Tests write access by creating and deleting a.log at the external storage root. The result
     * is true only if the file was absent and got created. An existing file is deleted and false
     * is returned, and any exception also gives false.
     */
    public static synchronized boolean hasStoragePermission() {
        boolean hasPermission = false;
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "a.log";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                boolean iscreate = file.createNewFile();
                if (iscreate) {
                    file.delete();
                    hasPermission = true;
                }
            } else {
                file.delete();
            }
        } catch (Exception e) {
        }

        return hasPermission;
    }


    /**
     * 尝试开始录音并读取一段数据，以此判断是否有录音权限
     */
    public static boolean hasRecordPermission() {

        // At 8000 Hz mono 16-bit, the 640-byte read below is 320 samples, or 40 ms of audio.
        final int BUFFER_SIZE = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final int AUDIO_BUFFER_SIZE = 640;
        byte[] buffer = new byte[AUDIO_BUFFER_SIZE];
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
        // Access counts as granted only when the recorder really entered the recording state and
        // the first read returned data. Each of these exits stops and releases the recorder.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            return false;
        } else if (audioRecord.read(buffer, 0, AUDIO_BUFFER_SIZE) <= 0) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            L.e("ss", "没有获取到录音数据，无录音权限");
            return false;
        }

        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        return true;
    }

    public enum CameraDirection {
        LEFT, RIGHT, UP, DOWN
    }

    /**
     * 7 gives "07"; 12 stays "12".
     */
    public static String formatCalender(int s) {
        return s < 10 ? "0" + String.valueOf(s) : String.valueOf(s);
    }

}
