/*
 * Wraps one private SharedPreferences file as a process-wide singleton with typed getters and
 * setters; every write is applied asynchronously.
 */
package com.garmin.health;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides methods to persist config values
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "health_prefs";
    private static PreferenceStore instance;
    private SharedPreferences preferences;

    /**
     * Get PreferenceStore singleton
     * @return singleton instance
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        // Only the first caller's context is used to open the preferences; later contexts are
        // ignored.
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        // Booleans are stored as 1 or 0 so that getBoolean can tell a missing key, which reads as
        // -1, from false.
        preferences.edit().putInt(key, value ? 1 : 0).apply();
    }

    @androidx.annotation.Nullable
    public Boolean getBoolean(String key) {
        int value = preferences.getInt(key, -1);
        // Any stored int other than -1 or 1, such as 2, reads as false.
        return value == (-1) ? null : value == 1;
    }

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public Long getLong(String key) {
        return preferences.getLong(key,0);
    }

    public Long getLongOrNull(String key) {
        // Unlike getLong, which returns 0 for a missing key, this returns null when the key is
        // absent.
        if (!preferences.contains(key)) {
            return null;
        }
        return getLong(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
