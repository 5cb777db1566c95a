/*
 * Static helpers for account input, language, the status bar and message text, used across pages.
 * All phone checks go through the single pattern in isPhoneNumber. A language change rewrites the
 * resources' configuration, and relaunchApp restarts the app from its launcher page. Several
 * methods only forward to another under a second name.
 */
package unnamed;

import android.text.format.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Account and screen helpers.
 */
public class AccountUtil {

    /**
     * The status bar height in px from the system dimension; 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, which selects the 0 result.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A phone number: digits only, optionally with a leading "+" or an area code prefix such as
     * "86-", at least 5 digits.
     */
    public static boolean isPhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches requires the whole string to fit. "+86-13800000000" and "13800000000" pass;
        // "1234" (too short) and "86 13800000000" (space) fail.
        return str.matches("\\+?(\\d{1,4}-)?\\d{5,}");
    }

    /**
     * A number that can't be a phone's, see isPhoneNumber.
     */
    public static boolean isInvalidMobile(String mobile) {
        // Null or empty counts as invalid, because isPhoneNumber returns false for both.
        return !isPhoneNumber(mobile);
    }

    public static boolean isMobileNumber(String str) {
        // Same test as isPhoneNumber.
        return isPhoneNumber(str);
    }

    /**
     * Whether the phone is set to mainland China (its locale's country).
     */
    public static boolean isChina(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Reads the configuration's locale rather than the default locale and compares the country
        // case-insensitively. A locale with only a language has an empty country and gives false.
        return locale != null && "CN".equalsIgnoreCase(locale.getCountry());
    }

    /**
     * The account name of a mobile number: the number without its country code, e.g.
     * "86-13800000000" gives "13800000000".
     */
    public static String formatMobileAccount(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        // Only the text after the first dash is kept, e.g. "1-555-0100" gives "555-0100". A number
        // without a dash is returned as it is, and null or empty comes back unchanged.
        int dash = mobile.indexOf('-');
        return dash >= 0 ? mobile.substring(dash + 1) : mobile;
    }

    /**
     * Sets the app's language from the "TY_LANG" index: 0 the phone's, 1 Chinese, 2 English,
     * 3 Spanish.
     */
    public static void applyLanguage(Context context, int index) {
        Locale locale;
        switch (index) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                // Spanish has no Locale constant, so its locale is built from its language code.
                locale = new Locale("es");
                break;
            default:
                // Any other index, 0 and unknown values included, uses the default locale.
                locale = Locale.getDefault();
                break;
        }
        // A copy of the current configuration, so only the locale changes. updateConfiguration
        // applies it to this context's resources, and views already built keep their text until
        // they are recreated.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Starts the app again from its launcher page, in a new task.
     */
    public static void relaunchApp(Context context) {
        // Null when the package has no launcher activity; then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK finishes the existing task's activities before the
            // launcher page opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Colours the status bar (Android 5.0 and later; earlier ones keep theirs).
     */
    public static void setStatusBarColor(android.app.Activity activity, int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds for setStatusBarColor to take
            // effect.
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * A light status bar (dark icons on a light page) or a dark one (Android 6.0 and later).
     */
    public static void setStatusBarStyle(android.app.Activity activity, boolean light) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.view.View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; every other visibility flag keeps
            // its value.
            decor.setSystemUiVisibility(light ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** True when the app runs in Chinese, whose pages need no language parameter. */
    public static boolean useLocalLanguage() {
        // Checks the default locale's language, so a Chinese variant such as zh-TW also counts.
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    /**
     * Whether the phone shows times in 12-hour form.
     */
    public static boolean is12HourFormat(Context context) {
        // Follows the phone's 12/24-hour setting, inverted.
        return !DateFormat.is24HourFormat(context);
    }

    public static boolean isChineseLocale() {
        // For a language code, startsWith("zh") and equals("zh") agree, so this gives the same
        // answer as useLocalLanguage.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    /**
     * A number with at least two digits, e.g. 7 gives "07".
     */
    public static String padZero(int value) {
        // Only 0 to 9 get a leading zero: 7 gives "07", 12 gives "12", and -3 stays "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter per call, in the default locale and time zone; e.g. pattern "HH:mm"
        // gives the hour and minute of time, which is in milliseconds.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A name the cloud would refuse: one of blanks only.
     */
    public static boolean isInvalidName(String name) {
        // trim removes leading and trailing blanks, so "  " is invalid and " a " is not; name must
        // not be null.
        return name.trim().isEmpty();
    }

    /**
     * The days of a timer's repeat mode (seven '0'/'1' flags from Sunday) by their short names.
     */
    public static String formatRepeatDays(Context context, String mode) {
        // ConfigPresets.formatLoops does the work; e.g. "0111110" flags Monday through Friday.
        return ConfigPresets.formatLoops(context, mode);
    }

    /**
     * Screens narrower than 360dp, where long rows get less room.
     */
    public static boolean isSmallScreen(Context context) {
        // Uses the current configuration's width in dp, so the answer can change with rotation.
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    /**
     * Fills the text's %s place with the value (a text without one stays as it is).
     */
    public static String format(String text, String value) {
        // Only a text containing "%s" goes through String.format, e.g. "Delete %s?" with "Lamp"
        // gives "Delete Lamp?". A text with no %s comes back unchanged.
        return text.contains("%s") ? String.format(text, value) : text;
    }

    /**
     * What a device bound by scanning its code needs besides its id: the current home and the
     * phone's time zone.
     */
    public static java.util.Map<String, Object> getBindParam() {
        java.util.Map<String, Object> param = new java.util.HashMap<>();
        // The current home's id from FamilyManager goes under "gid", and timeZone is the default
        // zone's id, such as "Europe/Berlin".
        param.put("gid", com.syteno.stencil.manager.FamilyManager.getInstance().getCurrentHomeId());
        param.put("timeZone", java.util.TimeZone.getDefault().getID());
        return param;
    }

    public static void updateLanguage(Context context, int index) {
        // Another name for applyLanguage.
        applyLanguage(context, index);
    }

    public static void restartApp(Context context) {
        // Another name for relaunchApp.
        relaunchApp(context);
    }

    /**
     * Fills the message's %s place with the value, e.g. a device's name.
     */
    public static String formatMessage(String message, String value) {
        return format(message, value);
    }

    /**
     * Fills the message's %s place with the app's name.
     */
    public static String formatMessage(String message, Context context) {
        // The app's label, as the launcher shows it, fills the %s place.
        return format(message, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }
}
