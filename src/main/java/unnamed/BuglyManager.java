/*
 * Sets up the Bugly crash reporting SDK and wraps a few of its calls. init builds a user strategy
 * from the current process name, the app channel, version and package. It then starts crash
 * reporting with the app id resource and the debug flag, marks the device as a development device
 * in debug builds, and logs how long this took.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bugly.R;
import com.syteno.stencil.app.GlobalConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyManager {
    /**
     * 初始换Bugly异常统计SDK
     *
     */
    public static void init() {
        long t0 = System.currentTimeMillis();
        Context context = AppContextHolder.getAppContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process uploads: true when the process name equals the package name or
        // could not be read, so for package "com.example" a process "com.example:push" does not
        // upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));// 设置是否为上报进程
        strategy.setAppChannel(getChannel());
        strategy.setAppVersion(AppContextHolder.getAppConfig().getVersionName());
        strategy.setAppPackageName(packageName);
        CrashReport.initCrashReport(context, context.getString(R.string.bugly_appid), GlobalConfig.DEBUG, strategy);
        setDevelopmentDevice(AppContextHolder.getAppContext());
        long t1 = System.currentTimeMillis();
        // Elapsed setup time in milliseconds.
        L.i("BuglyManager", "usetime:" + (t1 - t0));
    }

    /**
     * android.os.Process.myPid()
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the arguments separated by NUL bytes with no newline, so readLine
            // returns the whole buffer and trim strips the trailing NULs, which sort below a
            // space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 是否是内测版本
     */
    public static void setDevelopmentDevice(Context context) {
        // Uses the same debug flag as initCrashReport.
        CrashReport.setIsDevelopmentDevice(context, GlobalConfig.DEBUG);
    }

    /**
     * 上报错误
     */
    public static void reportException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    public static void logError(String TAG, String log) {
        BuglyLog.e(TAG, log);
    }

    /**
     * 获取渠道
     */
    public static String getChannel() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = AppContextHolder.getAppContext().getPackageManager().getApplicationInfo(AppContextHolder.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String applicationName = null;
        // If the package lookup failed, the channel comes from the CHANNEL string resource;
        // otherwise it is read from the meta-data key, and is null when that key is absent.
        if (applicationInfo == null) {
            applicationName = AppContextHolder.getAppContext().getResources().getString(R.string.CHANNEL);
        } else {
            applicationName = applicationInfo.metaData.getString("UMENG_CHANNEL");
        }
        L.i("getChannel", applicationName);
        return applicationName;
    }
}
