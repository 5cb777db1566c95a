/*
 * A static holder for the Application and its version info, set by init, plus calls that forward
 * to ServiceLocator's single instance. Several getters are plain aliases: the three context
 * getters return the same object, as do the two registry getters and the two service lookups.
 * Everything that reads the application needs init to have run first, or it gets null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.tuya.smart.common.ServiceLocator;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Holds the application for the modules and hands out the service registry.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static Application application;
    private static AppConfig appConfig;

    public static void init(Application app) {
        application = app;
        // AppConfig reads the version name once, here, from the package manager.
        appConfig = new AppConfig(app);
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static ServiceLocator getServiceManager() {
        return ServiceLocator.getInstance();
    }

    public static ServiceLocator getServiceRegistry() {
        return ServiceLocator.getInstance();
    }

    public Object getService(String name) {
        return ServiceLocator.getInstance().getService(name);
    }

    public Object findService(String name) {
        return ServiceLocator.getInstance().getService(name);
    }

    /**
     * The name of this process, from /proc; the package name when it can't be read.
     */
    public String getProcessName() {
        // cmdline holds the process name ended by a NUL. try-with-resources closes the reader on
        // every path.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"))) {
            String name = reader.readLine();
            if (name != null) {
                // trim also drops NULs at the ends, since they sort below space, and indexOf cuts
                // at any that remain. For example, "pkg:remote\0x" gives "pkg:remote".
                name = name.trim();
                int end = name.indexOf('\0');
                name = end >= 0 ? name.substring(0, end) : name;
                // Only a name that starts with the package name is accepted; anything else falls
                // back to the package name.
                if (name.startsWith(application.getPackageName())) {
                    return name;
                }
            }
        } catch (Exception ignored) {
        }
        return application.getPackageName();
    }

    public static class AppConfig {
        /**
         * Stays "" when the package info or its versionName can't be read.
         */
        private String versionName = "";

        AppConfig(Context context) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    versionName = info.versionName;
                }
            } catch (Exception ignored) {
            }
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
