package com.tuya.smart.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具：时区、语言、应用市场
 */
public class TyCommonUtil {

    private TyCommonUtil() {
    }

    /**
     * 当前时区偏移，格式 +08:00
     */
    public static String getTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ROOT, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * 当前时区 id，例如 Asia/Shanghai
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getLang(Context context) {
        return TuyaUtil.getLang(context);
    }

    public static boolean isZh(Context context) {
        return TuyaUtil.isZh(context);
    }

    /**
     * 打开应用市场里本应用的页面，没有可用的市场时返回 false
     */
    public static boolean goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
