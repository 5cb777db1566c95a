package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 通用工具：语言、屏幕、国家码和固件版本比较
 */
public class TuyaUtil {

    private TuyaUtil() {
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    /**
     * 当前界面语言（ISO 639 小写，例如 zh、en）
     */
    public static String getLang(Context context) {
        Locale locale = context != null
                ? context.getResources().getConfiguration().locale
                : Locale.getDefault();
        return locale.getLanguage().toLowerCase(Locale.ROOT);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * SIM 卡的国家码，取不到时用系统区域，再取不到时用 defaultCode
     */
    public static String getCountryCode(Context context, String defaultCode) {
        String code = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(code) ? defaultCode : code.toLowerCase(Locale.ROOT);
    }

    /**
     * 网关版本不低于 minVersion 时为 true；版本为空或无法解析时为 false
     */
    public static boolean checkHgwVersion(String version, float minVersion) {
        Float v = parseVersion(version);
        return v != null && v >= minVersion;
    }

    /**
     * 网关版本低于 lastVersion（需要升级）时为 true；版本为空或无法解析时为 false
     */
    public static boolean checkHgwLastVersion(String version, float lastVersion) {
        Float v = parseVersion(version);
        return v != null && v < lastVersion;
    }

    /**
     * 协议版本低于 lastVersion 时为 true；版本为空或无法解析时为 false
     */
    public static boolean checkPvLastVersion(String pv, float lastVersion) {
        Float v = parseVersion(pv);
        return v != null && v < lastVersion;
    }

    /**
     * 取 "主.次" 两段，例如 "3.2.1" 得 3.2
     */
    private static Float parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        String[] parts = version.trim().split("\\.");
        String majorMinor = parts.length > 1 ? parts[0] + "." + parts[1] : parts[0];
        try {
            return Float.parseFloat(majorMinor);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
