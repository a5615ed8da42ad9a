/*
 * Null-tolerant helpers around org.json and Gson. Each getter returns a default or null instead of
 * throwing when the source is null, the key is absent or the value has the wrong type. Most of
 * them print the JSONException stack trace; optJsonArray and parseJsonArray drop it silently. Gson
 * conversions build a fresh instance through createGson.
 */
package com.syrerix.cx.utils.net;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * An index out of range, or an element that isn't an object, raises a JSONException inside the
     * try, so the result is null.
     */
    public static JSONObject getJsonObject(JSONArray jsonArray, int index) {
        JSONObject jsonObject = null;
        try {
            if (jsonArray != null) {
                jsonObject = jsonArray.getJSONObject(index);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * has() is checked first, so a missing key returns defaultValue without printing a stack
     * trace.
     */
    public static String optString(JSONObject jsonObject, String key, String defaultValue) {
        String value = defaultValue;
        try {
            if (jsonObject != null) {
                if (jsonObject.has(key)) {
                    value = jsonObject.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike the has()-checked getters, a missing key reaches getJSONArray and throws; the
     * exception is dropped and null is returned.
     */
    public static JSONArray optJsonArray(JSONObject jsonObject, String key) {
        JSONArray value = null;
        try {
            if (jsonObject != null) {
                value = jsonObject.getJSONArray(key);
            }
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Null input returns null directly. Any text that isn't a JSON array, including an empty
     * string, fails to parse and also gives null.
     */
    public static JSONArray parseJsonArray(String jsonStr) {
        JSONArray value = null;
        try {
            if (jsonStr != null) {
                value = new JSONArray(jsonStr);
            }
        } catch (JSONException e) {
        }
        return value;
    }

    public static boolean isEmptyArray(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }

    /**
     * TextUtils.isEmpty skips parsing for null and empty strings, so these return null without a
     * stack trace.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // convert to jsonObject
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static int optInt(JSONObject jsonObject, String key, int defaultValue) {
        int value = defaultValue;
        try {
            if (jsonObject != null) {
                if (jsonObject.has(key))
                    value = jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The default is boxed, so a caller may pass null and get null back when the key is missing.
     */
    public static Long optLong(JSONObject jsonObject, String key, Long defaultValue) {
        Long value = defaultValue;
        try {
            if (jsonObject != null) {
                if (jsonObject.has(key))
                    value = jsonObject.getLong(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean optBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            if (jsonObject != null)
                if (jsonObject.has(key))
                    value = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static JSONObject optJsonObject(JSONObject jsonObject, String key) {
        JSONObject value = null;
        try {
            if (jsonObject != null) {
                if (jsonObject.has(key)) {
                    value = jsonObject.getJSONObject(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Joins the string forms of both arrays' elements with commas inside brackets, then parses the
     * text again. Example: [{"a":1}] and [{"b":2}] give [{"a":1},{"b":2}]. The comma between the
     * two parts is added only when both parts contribute elements. Two null or empty inputs give
     * an empty array, not null.
     */
    public static JSONArray mergeJsonArrays(JSONArray originalArray, JSONArray suffixArray) {
        JSONArray newArray = null;

        StringBuilder builder = new StringBuilder();
        try {

            int originLen = (originalArray != null) ? originalArray.length() : 0;
            for (int i = 0; i < originLen; i++) {
                // Each element is cast to JSONObject. An element of any other type throws
                // ClassCastException, and the catch turns that into a null result for the whole
                // merge.
                JSONObject object = (JSONObject) originalArray.get(i);
                if (i == originLen - 1) {
                    builder.append(object.toString());
                } else {
                    builder.append(object.toString()).append(",");
                }
            }

            int suffixLen = (suffixArray != null) ? suffixArray.length() : 0;
            if (suffixLen > 0 && builder.length() > 0) {
                builder.append(",");
            }
            for (int i = 0; i < suffixLen; i++) {
                JSONObject object = (JSONObject) suffixArray.get(i);
                if (i == suffixLen - 1) {
                    builder.append(object.toString());
                } else {
                    builder.append(object.toString()).append(",");
                }
            }

            builder.insert(0, "[").append("]");
            newArray = new JSONArray(builder.toString());
        } catch (Exception e) {
            newArray = null;
        }

        return newArray;
    }

    /**
     * 在android 6.0上用Gson剔除static, final, transient fields
     */
    public static Gson createGson() {
        // Default Gson already skips static and transient fields, so the two branches differ only
        // in whether final fields are skipped.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create()
                : new Gson();
    }

    /**
     * Builds a new Gson on every call through createGson, so which fields are filtered follows the
     * running API level.
     */
    public static <T> T fromJson(String data, Class<T> tClass) {
        Gson gson = createGson();
        T t =null;
        try {
            t = gson.fromJson(data, tClass);
        }catch (JsonSyntaxException e){
            // malformed json yields null
        }
        return t;
    }
    /**
     * 容错
     */
    public static <T> T fromJsonType(String json, Type type) {

        Gson gson = createGson();
        T t =null;
        try {
            // The unchecked assignment to T relies on the caller's Type matching T. A mismatch
            // surfaces as a ClassCastException at the caller, not here.
            t = gson.fromJson(json, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return t;
    }
}
