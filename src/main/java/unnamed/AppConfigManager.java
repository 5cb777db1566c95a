/*
 * Loads the app's module, event, pipeline and service tables from a JSON asset once, on the first
 * use of getInstance, and hands them out as maps. Each section is read into its own typed map. A
 * missing section, or any failure in reading, leaves the empty map in its place, so callers still
 * get a map.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.framework.config.EventModule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads assets/app_config.json: "modules" (router class -> targets), "events" (event name ->
 * modules), "pipelines" (pipeline key -> classes) and "services" (service name -> class).
 */
public class AppConfigManager {

    private static final String CONFIG_FILE = "app_config.json";

    private static volatile AppConfigManager instance;

    private Map<String, List<String>> moduleAppMap = new HashMap<>();
    private Map<String, List<EventModule>> eventModuleMap = new HashMap<>();
    private Map<String, List<String>> pipeLineMap = new HashMap<>();
    private Map<String, String> serviceMap = new HashMap<>();

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built instance.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    private AppConfigManager() {
        try {
            // Needs AppContextHolder.init to have run, because the asset is opened through the
            // application.
            InputStream in = AppContextHolder.getAppContext().getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            JSONObject config = JSON.parseObject(out.toString("utf-8"));
            Map<String, List<String>> modules = read(config, "modules", new TypeReference<Map<String, List<String>>>() {});
            Map<String, List<EventModule>> events = read(config, "events", new TypeReference<Map<String, List<EventModule>>>() {});
            Map<String, List<String>> pipeLines = read(config, "pipelines", new TypeReference<Map<String, List<String>>>() {});
            Map<String, String> services = read(config, "services", new TypeReference<Map<String, String>>() {});
            // All four assignments come after all four reads, so an error in any one section
            // leaves every map empty.
            if (modules != null) moduleAppMap = modules;
            if (events != null) eventModuleMap = events;
            if (pipeLines != null) pipeLineMap = pipeLines;
            if (services != null) serviceMap = services;
        } catch (Exception e) {
            AppLogger.error("AppConfigManager", "read " + CONFIG_FILE + " failed: " + e);
        }
    }

    private static <T> T read(JSONObject config, String key, TypeReference<T> type) {
        String value = config.getString(key);
        // The section is taken back out as JSON text and parsed again with the full generic type.
        // For example, {"a":["B"]} becomes a map from "a" to ["B"].
        return value == null ? null : JSON.parseObject(value, type);
    }

    /**
     * These getters return the live maps, not copies.
     */
    public Map<String, List<String>> getModuleAppMap() {
        return moduleAppMap;
    }

    public Map<String, List<EventModule>> getEventModuleMap() {
        return eventModuleMap;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }

    public Map<String, String> getServiceMap() {
        return serviceMap;
    }
}
