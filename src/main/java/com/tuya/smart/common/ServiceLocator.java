/*
 * Keeps one object per service name. An entry comes either from register or, lazily, from the
 * class name the app config maps to that name. Class-typed lookups key on the type's fully
 * qualified name and cast the result. getService is synchronized, so two first lookups cannot both
 * create an instance.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConfigManager;
import unnamed.AppLogger;

/**
 * The registry of micro-services and SDK plug-ins. A service is looked up by the name of the type
 * it is asked for; the "services" map of the app config names the class that serves it, which is
 * created once, on first use. A service may also be registered in code.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * A concurrent map, because register and unregister run without the lock that getService
     * holds.
     */
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    protected ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object service) {
        services.put(name, service);
    }

    public void unregister(String name) {
        services.remove(name);
    }

    /**
     * Gives null when no service is registered or configured under the name.
     */
    public synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            // The config is read only on a miss. A missing or empty class name gives null and logs
            // a warning.
            String className = AppConfigManager.getInstance().getServiceMap().get(name);
            if (TextUtils.isEmpty(className)) {
                AppLogger.warn("ServiceLocator", "no service for " + name);
                return null;
            }
            try {
                // The class needs a public no-argument constructor. The instance is cached under
                // the name, so later calls get the same object. Any failure, including a missing
                // class, is logged and gives null, and the next call tries again.
                service = ServiceLocator.class.getClassLoader().loadClass(className).newInstance();
                services.put(name, service);
            } catch (Throwable e) {
                AppLogger.error("ServiceLocator", "create service " + className + " failed: " + e);
                return null;
            }
        }
        return service;
    }

    public Object findService(String name) {
        return getService(name);
    }

    public Object findServiceByName(String name) {
        return getService(name);
    }

    public static <T> T getService(Class<T> type) {
        // type.cast throws ClassCastException when the object under that name is not a T; a null
        // result passes through as null.
        return type.cast(INSTANCE.getService(type.getName()));
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static <T> T getPlugin(Class<T> type) {
        return getService(type);
    }
}
