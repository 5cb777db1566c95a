/*
 * Resolves module targets to the router class of the app that owns them and caches router
 * instances. The singleton's constructor inverts the configured app-to-targets map into
 * targetToApp and keeps the event-to-modules map, both read once from AppConfigManager, so later
 * configuration changes are not seen. getModuleApp looks a target up and hands the class name to
 * loadModuleApp, which creates the router by reflection and caches it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.framework.config.EventModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查找App Module
 *
 */
public class ModuleAppManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ModuleAppManager instance;
    // app缓存
    private LruCache<String, BaseRouter> appCache = new LruCache<>(20);

    // 模块与app对应关系Cache
    private Map<String, String> targetToApp;

    // 业务事件对应处理的模块
    private Map<String, List<EventModule>> eventModules;

    private ModuleAppManager() {
        targetToApp = new HashMap<>();
        // 解析Module对应的App数据
        Map<String, List<String>> moduleAppMap = AppConfigManager.getInstance().getModuleAppMap();
        if (moduleAppMap != null) {
            Set<Map.Entry<String, List<String>>> entrySet = moduleAppMap.entrySet();
            // If the same target is listed under two apps, the app whose entry is iterated last
            // wins, since put overwrites the earlier mapping.
            for (Map.Entry<String, List<String>> entry : entrySet) {
                List<String> targets = entry.getValue();
                String app = entry.getKey();
                if (targets != null) {
                    for (String target : targets) {
                        targetToApp.put(target, app);
                    }
                }
            }
        }

        //加载业务事件对应处理的模块
        eventModules = AppConfigManager.getInstance().getEventModuleMap();
    }

    public static ModuleAppManager getInstance() {
        if (instance == null) {
            synchronized (ModuleAppManager.class) {
                if (instance == null) {
                    instance = new ModuleAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据模块名获取它所属的App
     *
     * @param target
     * @return
     */
    public BaseRouter getModuleApp(String target) {
        if (targetToApp == null) {
            return null;
        }

        String moduleClass = targetToApp.get(target);
        if (TextUtils.isEmpty(moduleClass)) {
            // 增加日志，严重问题
            AppLogger.error("ModuleAppManager", "module not existed: " + target);
            return null;
        }

        // 加载此App
        BaseRouter moduleApp = loadModuleApp(moduleClass);
        return moduleApp;
    }

    /**
     * 加载App类
     *
     * @param moduleClass
     * @return
     */
    public BaseRouter loadModuleApp(String moduleClass) {
        // The cache holds at most 20 router instances keyed by class name; an evicted one is
        // rebuilt on its next request, so callers can get a different instance over time.
        BaseRouter app = appCache.get(moduleClass);
        if (app == null) {
            // 加载
            try {
                // Requires a public no-argument constructor and a BaseRouter subtype; any failure
                // is logged and null returned without caching, so the load is tried again on the
                // next call.
                BaseRouter moduleApp = (BaseRouter) getClass().getClassLoader().loadClass(moduleClass).newInstance();
                appCache.put(moduleClass, moduleApp);
                app = moduleApp;
            } catch (Exception e) {
                AppLogger.error("ModuleAppManager", "get module failed: " + moduleClass + ", " + e);
                app = null;
            }
        }
        return app;
    }

    /**
     * 获取eventName对应处理的模块
     *
     * @param eventName
     * @return
     */
    public List<EventModule> getEventModules(String eventName) {
        // Null comes back for a null name, for no configured event map, and for a name with no
        // entry, so callers cannot tell these cases apart.
        if (eventName == null || eventModules == null) {
            return null;
        }
        return eventModules.get(eventName);
    }

    /**
     * 获取模块对应的app
     *
     * @param target
     * @return
     */
    public String getAppForTarget(String target) {
        if (targetToApp == null) {
            return null;
        }

        return targetToApp.get(target);
    }

}
