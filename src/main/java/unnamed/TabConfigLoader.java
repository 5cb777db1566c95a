/*
 * Reads the tab list from a JSON asset and keeps it per asset path in a static concurrent map.
 * Later calls with the same path return the same list object without reading again. The list is
 * sorted by each config's index before it is cached.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabConfigLoader {

    private static Map<String, List<TabConfig>> cache = new ConcurrentHashMap<>();

    public static List<TabConfig> loadTabConfigs(Context context, String configPath) {
        List<TabConfig> configs = cache.get(configPath);
        if (configs == null) {
            JSONReader reader = null;
            try {
                // The asset is decoded as UTF-8 and bound to a TabModule by fastjson's streaming
                // reader.
                InputStream inputStream = context.getAssets().open(configPath);
                reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
                TabModule tabModule = reader.readObject(TabModule.class);
                if (tabModule != null && tabModule.tabList != null) {

                    Collections.sort(tabModule.tabList, new Comparator() {
                        @Override
                        public int compare(Object o,
                                           Object o1) {
                            return compareTabConfigs((TabConfig) o, (TabConfig) o1);
                        }

                        public int compareTabConfigs(TabConfig o, TabConfig t1) {
                            // Compares without subtraction, so large indexes cannot overflow;
                            // Collections.sort is stable, so equal indexes keep their file order.
                            return o.index < t1.index ? -1 : (o.index == t1.index ? 0 : 1);
                        }
                    });

                    cache.put(configPath, tabModule.tabList);
                    return tabModule.tabList;
                }

            } catch (Exception e) {
                AppLogger.error("AppShellConfigLoader", "getTabList error: " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            // A failed read or a missing tabList returns a fresh empty list and caches nothing, so
            // the next call tries the asset again.
            return new ArrayList<>();
        }
        return configs;
    }
}
