/*
 * Lazily copies the key and value list that AppSession keeps in the shared settings into a map,
 * then answers lookups with a caller-given fallback. The map is filled on a lookup that finds it
 * empty and reused until clearCache empties it, so the next lookup reloads from the currently
 * stored list. getStringOr and clearCache both lock on the map itself, so loading and reading
 * happen under the same lock.
 */
package com.syrerix.cx.utils;

import android.os.Build;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syrerix.cx.utils.net.JsonUtils;

// In-memory cache of the key/value strings stored in the app settings
public class RemoteStringCache {

    private static final Map<String, String> cache = createCacheMap();
    
    private static Map<String, String> createCacheMap() {
        if (Build.VERSION.SDK_INT >= 19) {
            return new ArrayMap<>();
        } else {
            return new HashMap<>();
        }
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    // Fills the cache from the stored list on first use
    private static Map<String, String> getCacheMap() {
        // If the stored list is empty the map stays empty, and every lookup tries the load again.
        // Items that fail to parse are skipped, and a missing key or value becomes an empty
        // string. For duplicate keys the last item wins.
        if (cache.size() <= 0) {
            JSONArray list = AppSession.getAppKeyValueList();
            int index = 0;

            while(index < list.length()) {
                try {
                    JSONObject item = list.getJSONObject(index);
                    cache.put(JsonUtils.optString(item, "key", ""), JsonUtils.optString(item, "value", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ++index;
            }
        }

        return cache;
    }

    public static String getStringOr(String key, String defaultValue) {
        synchronized (cache) {
            String value = getCacheMap().get(key);
            // Null means the key is absent. A stored empty string is returned as is instead of the
            // fallback.
            if (value != null) {
                defaultValue = value;
            }

            return defaultValue;
        }
    }
}
