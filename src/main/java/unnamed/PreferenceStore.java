/*
 * Wraps one private SharedPreferences file named at construction, storing and reading string
 * values; one editor is created up front and reused by every put.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@SuppressWarnings({ "unused" })
	private PreferenceStore() {
	}

	public PreferenceStore(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void put(String key, String value) {
		// commit writes synchronously, so the value is persisted by the time put returns.
		editor.putString(key, value).commit();
	}

	public String get(String key, String defvalue) {
		return preferences.getString(key, defvalue);
	}

}
