/*
 * Typed wrapper over a private SharedPreferences file named after the instance id.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

public final class KeyValueStore {
	private final SharedPreferences preferences;

	public KeyValueStore(Context context, String name) {
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public final String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public final void putString(String key, String value) {
		// Each write is its own edit applied with apply(), so reads see it at once while the disk
		// write happens in the background.
		preferences.edit().putString(key, value).apply();
	}

	public final boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public final void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public final long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public final void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}
}
