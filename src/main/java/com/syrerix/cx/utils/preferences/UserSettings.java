/*
 * Typed accessors for the signed-in user's profile, auth token and search history, stored in a
 * SharedPreferences file through BasePreferences. The jvid value marks login: an empty jvid means
 * logged out, and jvid also names the avatar file. Search history is a JSON array of at most ten
 * keywords, newest first.
 */
package com.syrerix.cx.utils.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UserSettings extends BasePreferences {
    public static final String userAccountNameKey = "USER_ACCOUNT_NAME";
    public static final String jvidKey = "JVID";
    public static final String authTokenKey = "AUTH_TOKEN";
    public static final String sexKey = "SEX";
    public static final String phoneNumKey = "PHONE_NUM";
    public static final String provinceKey = "PROVINCE";
    public static final String provinceNameKey = "PROVINCE_NAME";
    public static final String headerPicPathKey = "HEADER_PIC_PATH";
    public static final String lastPayModeKey = "KEY_LAST_PAY_MODE";
    private static String defaultAuthToken = "YOUR_DEFAULT_AUTH_TOKEN";

    private Context context;

    public UserSettings(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    public boolean isLoggedOut() {
        // A missing jvid reads as the empty string, so a user with none stored counts as logged
        // out.
        return getJvid().length() == 0;
    }

    public void setUserAccountName(String userName) {
        putString(userAccountNameKey, userName);
    }

    public String getUserAccountName() {
        return getString(userAccountNameKey, "");
    }

    public void setJvid(String jvid) {
        putString(jvidKey, jvid);
    }

    public String getJvid() {
        return getString(jvidKey, "");
    }

    public void setAuthToken(String authToken) {
        putString(authTokenKey, authToken);
    }

    public String getAuthToken() {
        // Falls back to defaultAuthToken when no token has been stored.
        return getString(authTokenKey, defaultAuthToken);
    }

    public void setSex(int sex) {
        putInt(sexKey, sex);
    }

    public int getSex() {
        return getInt(sexKey, -1);
    }

    public void setPhoneNum(String phoneNum) {
        putString(phoneNumKey, phoneNum);
    }

    public String getPhoneNum() {
        // Returns null when unset, unlike the other string getters here.
        return getString(phoneNumKey, null);
    }

    public void setProvince(int province) {
        putInt(provinceKey, province);
    }

    public int getDefaultProvince() {
        // Returns the constant 1 without reading stored data.
        return 1;
    }

    public String getProvinceName() {
        return getString(provinceNameKey, "选择区域");
    }

    public void setProvinceName(String provinceName) {
        putString(provinceNameKey, provinceName);
    }

    public String getHeaderPicFilePath() {
        // Derived, not stored: for jvid abc it is <files dir>/abc.jpg, and with no jvid it becomes
        // <files dir>/.jpg.
        return context.getFilesDir() + "/" + getJvid() + ".jpg";
    }

    public String getHeaderPicPath() {
        return getString(headerPicPathKey, "");
    }

    public void setHeaderPicPath(String picPath) {
        putString(headerPicPathKey, picPath);
    }

    public void setLastPayMode(int payMode) {
        putInt(lastPayModeKey, payMode);
    }

    public int getLastPayMode() {
        return getInt(lastPayModeKey, 1);
    }

    public void clearSearchHistory() {
        putString("search_history", "");
    }

    public void addSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword))
            return;

        JSONArray array = JsonUtils.parseJsonArray(getString("search_history", ""));
        if (array == null)
            array = new JSONArray();
        // Leaves room for the new keyword plus the old entries, capped at 10; e.g. with 10 stored,
        // count is 10, so only the first 9 old entries are kept and the oldest drops off.
        int count = Math.min(array.length() + 1, 10);
        JSONArray newArray = new JSONArray();

        try {
            newArray.put(0, keyword);

            for (int i = 1; i < count; ++i) {
                String item = array.getString(i - 1);
                // An older copy of the same keyword is skipped so it appears only once, at the
                // front; e.g. adding a to [b, a, c] gives count 4 and the result [a, b, c].
                if (!keyword.equals(item))
                    newArray.put(item);
            }
        } catch (JSONException e) {
        }
        // After a JSON error, the entries collected so far are still saved.
        putString("search_history", newArray.toString());
    }

    public JSONArray getSearchHistory() {
        return JsonUtils.parseJsonArray(getString("search_history", ""));
    }
}
