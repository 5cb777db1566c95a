/*
 * Supplies icons, titles and colours for the navigation tabs keyed "home", "scene", "mall" and
 * "profile". setCustomResources installs custom drawable and title maps. Titles fall back to
 * built-in strings per key, while drawables come from separate custom and default lookups that the
 * caller chooses between. The two colours are resolved once and cached on the shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.tuya.smart.tab.config.R;

import java.util.Map;

public class TabConfig2 {

    private Map<String, Integer> drawableMap;
    private Map<String, Integer> titleMap;
    private Integer normalColor;
    private Integer navBarFontColor;
    private String configFileName = "tab_config.json";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile TabConfig2 instance;

    private TabConfig2() {

    }

    public static TabConfig2 getInstance() {
        if (instance == null) {
            synchronized (TabConfig2.class) {
                if (instance == null) {
                    instance = new TabConfig2();
                }
            }
        }
        return instance;
    }

    /**
     * Both maps are stored as given, replacing any earlier ones; passing null brings back the
     * fallbacks.
     */
    public void setCustomResources(Map<String, Integer> drawablesMap, Map<String, Integer> titleMap) {
        this.drawableMap = drawablesMap;
        this.titleMap = titleMap;
    }

    /**
     * Returns 0 when no map is set or the key is absent, so 0 signals that no custom drawable
     * exists.
     */
    public int getCustomDrawable(String key) {
        int result = 0;
        if (drawableMap != null && drawableMap.get(key) != null) {
            result = drawableMap.get(key);
        } else {
            AppLogger.debug("TabConfig", "no cuntom drawable found: " + key);
        }
        return result;
    }

    /**
     * Unknown keys log a warning and return 0.
     */
    public int getDefaultDrawable(String key) {
        int result = 0;
        switch (key) {
            case "home":
                result = R.drawable.tabconfig_ty_nav_home;
                break;
            case "scene":
                result = R.drawable.tabconfig_ty_nav_scene;
                break;
            case "mall":
                result = R.drawable.tabconfig_ty_nav_shop;
                break;
            case "profile":
                result = R.drawable.tabconfig_ty_nav_person;
                break;
            default:
                AppLogger.warn("TabConfig", "no default drawable found: " + key);
                break;
        }
        return result;
    }

    public int getNormalColor(Context context) {
        // Resolved with the first caller's context and reused for all later calls.
        if (normalColor == null) {
            normalColor = DrawableUtils.getColor(context, R.color.ty_tab_item_normal);
        }
        return normalColor;
    }

    public int getNavBarFontColor(Context context) {
        if (navBarFontColor == null) {
            // Reads the navbar_font_color attribute from the context's theme, falling back to the
            // orange_58 colour when the theme does not set it; the TypedArray is recycled straight
            // after.
            TypedArray arr = context.obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
            navBarFontColor = arr.getColor(0, DrawableUtils.getColor(context, R.color.orange_58));
            arr.recycle();
        }
        return navBarFontColor;
    }

    public String getTitle(Context context, String key) {
        String result;

        // A mapped custom title wins; otherwise the built-in string for the key is used, and an
        // unknown key yields an empty string with a warning.
        if (titleMap != null && titleMap.get(key) != null) {
            result = context.getString(titleMap.get(key));
        } else {
            switch (key) {
                case "home":
                    result = context.getString(R.string.ty_home_nav_family);
                    break;
                case "scene":
                    result = context.getString(R.string.ty_home_nav_scene);
                    break;
                case "mall":
                    result = context.getString(R.string.ty_home_nav_mall);
                    break;
                case "profile":
                    result = context.getString(R.string.ty_home_nav_me);
                    break;
                default:
                    result = "";
                    AppLogger.warn("TabConfig", "no default title found: " + key);
                    break;
            }
        }
        return result;
    }

    public String getConfigFileName() {
        return configFileName;
    }

}
