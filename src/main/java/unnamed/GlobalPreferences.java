/*
 * Lazily created singleton over one private SharedPreferences file, offering string put and get.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalPreferences {

    private SharedPreferences preferences;
    private static GlobalPreferences instance;

    private GlobalPreferences(Context appContext) {
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("preferences_global_key", Context.MODE_PRIVATE);
        }
    }

    /**
     * Not synchronized; the first caller's context opens the file and contexts passed later are
     * ignored.
     */
    public static GlobalPreferences getInstance(Context appContext) {
        if (instance == null) {
            instance = new GlobalPreferences(appContext);
        }
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public String getString(String key) {
        // Missing keys read as "".
        return preferences.getString(key, "");
    }
}
