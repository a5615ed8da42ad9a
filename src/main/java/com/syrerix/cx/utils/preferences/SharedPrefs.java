/*
 * Thin wrapper over one Android SharedPreferences file opened in private mode. Reads pass straight
 * through. Every write opens its own editor and calls commit(), which writes to disk on the
 * calling thread and returns whether it succeeded, so each put is a separate write.
 */
package com.syrerix.cx.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefs {
    public static final String defaultPrefsName = "sharepreference_discoverapp";
    private SharedPreferences prefs;

    public SharedPrefs(Context context, String name) {
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean putBoolean2(String key, boolean value) {
        // Uses commit rather than apply so the boolean result can be returned to callers, at the
        // cost of blocking until the write finishes.
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean putString2(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean putFloat2(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean putLong2(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean putInt2(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public Map getAll() {
        return prefs.getAll();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean delete(String key) {
        return prefs.edit().remove(key).commit();
    }

    public boolean clear2() {
        // Removes every key in this file, not just the keys of one settings class.
        return prefs.edit().clear().commit();
    }

}
