/*
 * Static helpers for the scene screens: labels for comparison operators and repeat patterns,
 * reading app meta-data, the current home id, navigation bar checks and a completeness test for
 * scene tasks. The navigation bar methods share cached screen metrics. hasNavigationBar records
 * them, and isNavigationBarShown reads the real height it stored, so it gives a meaningful answer
 * only after hasNavigationBar has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.manager.FamilyManager;

import java.lang.reflect.Method;
import java.util.Map;

public class SceneUtils {

    /**
     * Only "==", "<" and ">" become localized labels; any other operator is returned unchanged.
     * The argument must not be null, since a switch on a null string throws NullPointerException.
     */
    public static String getOperatorName(String chooseValue) {
        switch (chooseValue) {
            case "==":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            case "<":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            case ">":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
        }
        return chooseValue;
    }

    /**
     * Returns "" when the lookup throws, for example when the app has no meta-data bundle. Returns
     * null when the bundle exists but lacks the key.
     */
    public static String getMetaData(String key, Context context) {
        String data = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Every model here scopes its requests with this id from FamilyManager.
     */
    public static long getCurrentHomeId2() {
        long currentHomeId = FamilyManager.getInstance().getCurrentHomeId();
        return currentHomeId;
    }

    /**
     * Exact matches of the seven-character pattern map to the weekday, weekend, every-day and once
     * labels; any other value, null included, goes to ConfigPresets.formatLoops.
     */
    public static String getLoopDescription(String loops) {
        Context context = TuyaSdk.getApplication().getApplicationContext();
        // 工作日
        if (TextUtils.equals(loops, "0111110")) {
            return context.getString(com.tuya.smart.scene.R.string.weekday);
        }
        // 周末
        if (TextUtils.equals(loops, "1000001")) {
            return context.getString(com.tuya.smart.scene.R.string.weekend);
        }
        // 每天
        if (TextUtils.equals(loops, "1111111")) {
            return context.getString(com.tuya.smart.scene.R.string.everyday);
        }
        // 仅一次
        if (TextUtils.equals(loops, "0000000")) {
            return context.getString(com.tuya.smart.scene.R.string.clock_timer_once);
        }

        return ConfigPresets.formatLoops(context, loops);
    }


    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float density = 0;
    private static int realScreenHeight = 0;
    private static int realScreenWidth = 0;

    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;


        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is public from API 17; older systems reach it by reflection, and on
        // failure the metrics fall back to defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Class<?> clazz = Class.forName("android.view.Display");
                Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        realScreenHeight = realDisplayMetrics.heightPixels;
        realScreenWidth = realDisplayMetrics.widthPixels;

        boolean hasNavBarFun = false;
        Resources rs = activity.getResources();
        // The framework's config_showNavigationBar boolean is the default answer; if that resource
        // is absent, the default is false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBarFun = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property overrides the resource: "1" gives false, "0"
            // gives true, and anything else keeps the resource value. Any failure while reading it
            // returns false, even if the resource said true.
            String navBarOverrideStr = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverrideStr)) {
                return false;
            } else if ("0".equals(navBarOverrideStr)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return hasNavBarFun;
    }


    public static boolean isNavigationBarShown(WindowManager windowManager, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        display.getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A real height taller than the usable height means the bar takes space: real 2340 and
        // usable 2214 give 126, so the result is true. Without a prior hasNavigationBar call the
        // real height is 0, and the result is false.
        return realScreenHeight - screenHeight > 0;


    }


    /**
     * True only when the task's extra properties hold non-empty gid, gwId and sid. A null task or
     * map gives false, and a non-string value under those keys throws ClassCastException.
     */
    public static boolean isCompleteTask(SceneTask sceneTask) {
        if (sceneTask != null) {
            Map<String, Object> extraProperty = sceneTask.getExtraProperty();
            if (extraProperty != null) {
                String gid = (String) extraProperty.get("gid");
                String gwId = (String) extraProperty.get("gwId");
                String sid = (String) extraProperty.get("sid");
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(gwId) && !TextUtils.isEmpty(sid)) {
                    return true;
                }

            }
        }
        return false;
    }

}
