package com.syrerix.cx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unsent drafts (e.g. a review being written), one JSON object per key.
 */
public class DraftStore {
    private final SharedPreferences prefs;

    private DraftStore(Context context) {
        prefs = context.getSharedPreferences("drafts", Context.MODE_PRIVATE);
    }

    /** The preferences are cached by the application context, so a store is cheap to make. */
    public static DraftStore getInstance(Context context) {
        return new DraftStore(context.getApplicationContext());
    }

    public void save(String key, JSONObject draft) {
        prefs.edit().putString(key, draft.toString()).apply();
    }

    /** The saved draft, or null when there is none. */
    public JSONObject load(String key) {
        String text = prefs.getString(key, null);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
