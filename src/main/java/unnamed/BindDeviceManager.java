/*
 * Holds the single active device activation task and routes start, stop and result queries to it.
 * getInstance lazily creates one shared manager with double-checked locking on the volatile field,
 * and destroy clears that field so the next getInstance call builds a fresh manager. Each start
 * method builds an activator for its mode (EZ, AP, or QR by uuid) and starts it at once. The
 * success presenter later reads successful devices and errors from whichever task is current.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {

    private static volatile BindDeviceManager instance;
    private DeviceActivator bindDeviceTask;
    private ConfigSession configSession = new ConfigSession();

    public static BindDeviceManager getInstance() {
        if (null == instance) {
            synchronized (BindDeviceManager.class) {
                if (null == instance) {
                    instance = new BindDeviceManager();
                }
            }
        }
        return instance;
    }

    private BindDeviceManager() {

    }

    public void startEZConfig(Activity activity, String ssid, String password, String token) {
        L.logInLocal("startEZConfig");
        // An earlier task is stopped and dropped before a new one is built, so at most one EZ or
        // AP activation runs through this manager.
        if (null != bindDeviceTask) {
            L.logInLocal("startEZConfig" + " mBindDevice != null");
            stopConfig();
            bindDeviceTask = null;
        }
        bindDeviceTask = new DeviceActivator.Builder()
                .setPassword(password)
                .setSsid(ssid)
                .setContext(activity)
                .setToken(token)
                .buildEzActivator();
        bindDeviceTask.startActivator();
    }

    public void startAPConfig(Activity activity, String ssid, String password, String token) {
        if (null != bindDeviceTask) {
            L.logInLocal("BindDeviceManager", "startAPConfig mBindDevice != null");
            stopConfig();
            bindDeviceTask = null;
        }
        L.logInLocal("BindDeviceManager", "startAPConfig");
        bindDeviceTask = new DeviceActivator.Builder()
                .setPassword(password)
                .setSsid(ssid)
                .setToken(token)
                .setContext(activity)
                .buildApActivator();
        bindDeviceTask.startActivator();
    }

    public void startConfigByUuid(Activity activity, String uuid) {

        // Replaces the current task with a QR activator that needs only a context; the uuid is
        // given when starting rather than to the builder.
        bindDeviceTask = new DeviceActivator.Builder()
                .setContext(activity)
                .buildQrActivator();

        bindDeviceTask.startQrCodeActivator(uuid);
    }

    public void stopConfig() {
        L.logInLocal("BindDeviceManager", "stopConfig");

        if (bindDeviceTask != null) {
            bindDeviceTask.stopConfig();
        }
    }

    /**
     * Callers still holding the old reference afterwards see no task, while getInstance returns a
     * new, empty manager.
     */
    public void destroy() {
        L.logInLocal("BindDeviceManager", "onDestroy");
        stopConfig();
        instance = null;
        bindDeviceTask = null;
    }

    public List<DeviceBean> getBindDevices() {
        List<DeviceBean> deviceBeans;
        // With no task, a fresh empty list is returned, so callers can iterate on this branch
        // without a null check.
        if (bindDeviceTask == null) {
            L.logInLocal("BindDeviceManager", "mBindDevice is null");
            deviceBeans = new ArrayList<>();
        } else {
            deviceBeans = bindDeviceTask.getSuccessDevices();
        }
        return deviceBeans;
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        if (bindDeviceTask == null) {
            return new ArrayList<>();
        }
        return bindDeviceTask.getConfigErrors();
    }
}
