/*
 * Static, non-instantiable facade that passes plugin lookups by type straight to ServiceLocator.
 */
package com.tuya.smart.common;

/**
 * SDK 内部取插件的入口，插件都登记在 ServiceLocator 里
 */
public final class PluginManager {

    private PluginManager() {
    }

    public static <T> T getPlugin(Class<T> type) {
        return ServiceLocator.getPlugin(type);
    }
}
