/*
 * Base for the typed settings classes: each instance wraps one SharedPrefs for the file name given
 * to the constructor, and subclasses read and write through the protected getters and putters. The
 * put methods, delete and clear return the commit result, which is true when the change reached
 * storage. getAll, contains, delete and clear are public, so outside code can inspect or wipe the
 * whole file.
 */
package com.syrerix.cx.utils.preferences;

import android.content.Context;

import java.util.Map;

public abstract class BasePreferences {
    private SharedPrefs sharedPrefs;

    public BasePreferences(Context context, String name) {
        this.sharedPrefs = new SharedPrefs(context, name);
    }

    /**
     * Read a key with the same type it was written with; SharedPreferences throws
     * ClassCastException otherwise.
     */
    protected String getString(String key, String defaultValue) {
        return this.sharedPrefs.getString(key, defaultValue);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return this.sharedPrefs.getBoolean(key, defaultValue);
    }

    protected float getFloat(String key, float defaultValue) {
        return this.sharedPrefs.getFloat(key, defaultValue);
    }

    protected int getInt(String key, int defaultValue) {
        return this.sharedPrefs.getInt(key, defaultValue);
    }

    protected long getLong(String key, long defaultValue) {
        return this.sharedPrefs.getLong(key, defaultValue);
    }

    protected boolean putBoolean(String key, boolean value) {
        return this.sharedPrefs.putBoolean2(key, value);
    }

    protected boolean putString(String key, String value) {
        return this.sharedPrefs.putString2(key, value);
    }

    protected boolean putFloat(String key, float value) {
        return this.sharedPrefs.putFloat2(key, value);
    }

    protected boolean putLong(String key, long value) {
        return this.sharedPrefs.putLong2(key, value);
    }

    protected boolean putInt(String key, int value) {
        return this.sharedPrefs.putInt2(key, value);
    }

    public Map getAll() {
        return this.sharedPrefs.getAll();
    }

    public boolean contains(String key) {
        return this.sharedPrefs.contains(key);
    }

    public boolean delete(String key) {
        return this.sharedPrefs.delete(key);
    }

    public boolean clear() {
        return this.sharedPrefs.clear2();
    }
}
