/*
 * Typed accessors for app-wide settings kept in one SharedPreferences file through
 * BasePreferences. Each getter supplies its own default for a missing key, and each setter writes
 * at once with a synchronous commit. JSON lists are stored as text and parsed back by
 * loadJsonArray, which turns missing or malformed text into an empty array. Some keys are named
 * constants, others are literals in place, and popup flags derive one key per id.
 */
package com.syrerix.cx.utils.preferences;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings extends BasePreferences {
    public static final String currentJvidKey = "CURRENT_JVID";
    public static final String haveLandedKey = "HAVE_LANDED";
    public static final String basicSettingFinishKey = "BASIC_SETTING_FINISH";
    public static final String lastLoginPhoneKey = "LAST_LOGIN_PHONE";
    public static final String thirdPartyLoginKey = "IS_THIRDPARTY_LOGIN";
    public static final String categoryListKey = "CATOGRY_LIST";
    public static final String urlFilterListKey = "URLFILTER_LIST";
    public static final String appKeyValueListKey = "APP_KEY_VALUE_LIST";
    private static final String banderListKey = "BANDER_LIST";
    private static final String keng3ListKey = "KENG3_LIST";
    private static final String lamuAdListKey = "LAMUAD_LIST";
    private static final String lastLamuAdIdKey = "LAST_LAMU_AD_ID";
    private static final String signDialogKey = "SHOW_SIGN_DIALOG";
    private static final String advertPicPathKey = "ADVERT_PIC_PATH";
    private static final String defaultAddressStockIdKey = "DEFAULT_ADDRESS_STOCK_ID";
    private static final String defaultAddressNameKey = "DEFAULT_ADDRESS_NAME";
    private static final String defaultAddressRealIdKey = "DEFAULT_ADDRESS_REAL_ID";
    private static final String permissionShowCountKey = "PERMISSION_SHOW_COUNT";
    private static final String guideIdKey = "GUIDE_ID";
    private static final String wxAppIdKey = "KEY_WX_APP_ID";

    private String pendingJvid;

    public AppSettings(Context context, String name) {
        super(context, name);
    }

    /**
     * Returns an empty string when no value has been stored.
     */
    public String getCurrentJvid() {
        return getString(currentJvidKey, "");
    }

    public void setCurrentJvid(String newJvid) {
        putString(currentJvidKey, newJvid);
    }

    public void markBasicSettingFinished() {
        putBoolean(basicSettingFinishKey, true);
    }

    public boolean isBasicSettingFinish() {
        return getBoolean(basicSettingFinishKey, false);
    }

    public void markHaveLanded() {
        putBoolean(haveLandedKey, true);
    }

    public boolean isHaveLanded() {
        return getBoolean(haveLandedKey, false);
    }

    public void setLastLoginPhone(String phoneNum) {
        putString(lastLoginPhoneKey, phoneNum);
    }

    public void markOpen() {
        putBoolean("isOpen", true);
    }

    public boolean isOpen() {
        return getBoolean("isOpen", false);
    }

    public String getLastLoginPhone() {
        return getString(lastLoginPhoneKey, "");
    }

    /**
     * Stores the same literal that isGuideOutdated compares against, so both must change together;
     * raising the literal in both makes every earlier install outdated until this runs again.
     */
    public void setGuideVersion() {
        putString(guideIdKey, "2.0");
    }

    public boolean isGuideOutdated() {
        // Also true when nothing is stored yet, because the default empty string never equals the
        // literal.
        return !"2.0".equals(getString(guideIdKey, ""));
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        putBoolean(thirdPartyLoginKey, thirdPartyLogin);
    }

    public boolean isThirdPartyLogin() {
        return getBoolean(thirdPartyLoginKey, false);
    }

    public void setCategoryList(JSONArray categorys) {
        // The argument must be non-null; its toString() text is what gets stored, and
        // getCategoryList parses it back.
        putString(categoryListKey, categorys.toString());
    }

    public JSONArray getCategoryList() {
        return loadJsonArray(categoryListKey);
    }

    public void setUrlFilterList(JSONArray urlFilters) {
        putString(urlFilterListKey, urlFilters.toString());
    }

    public JSONArray getUrlFilterList() {
        return loadJsonArray(urlFilterListKey);
    }

    public void setAppKeyValueList(JSONArray appkeyValues) {
        putString(appKeyValueListKey, appkeyValues.toString());
    }

    public JSONArray getAppKeyValueList() {
        return loadJsonArray(appKeyValueListKey);
    }

    public void setBanderList(JSONArray banderList) {
        putString(banderListKey, banderList.toString());
    }

    public void setKeng3List(JSONArray keng3List) {
        putString(keng3ListKey, keng3List.toString());
    }

    public JSONArray getBanderList() {
        return loadJsonArray(banderListKey);
    }

    public JSONArray getKeng3List() {
        return loadJsonArray(keng3ListKey);
    }

    /**
     * Never returns null: missing or empty text gives a new empty array, and text that fails to
     * parse prints the exception and also gives an empty array, though the stored text stays as it
     * was.
     */
    private JSONArray loadJsonArray(String listKey) {
        String array = getString(listKey, "");
        JSONArray retArray;
        if (TextUtils.isEmpty(array)) {
            retArray = new JSONArray();
        } else {
            try {
                retArray = new JSONArray(array);
            } catch (JSONException e) {
                e.printStackTrace();
                retArray = new JSONArray();
            }
        }
        return retArray;
    }


    public void setLamuAdList(JSONArray datas) {
        putString(lamuAdListKey, datas.toString());
    }

    public JSONArray getLamuAdList() {
        return loadJsonArray(lamuAdListKey);
    }

    public void setLastLamuAdId(String id) {
        putString(lastLamuAdIdKey, id);
    }

    public String getLastLamuAdId() {
        return getString(lastLamuAdIdKey, "");
    }

    public boolean isSignDialogShown() {
        return getBoolean(signDialogKey, false);
    }

    public void markSignDialogShown() {
        putBoolean(signDialogKey, true);
    }

    public void setAdvertPicPath(String path) {
        putString(advertPicPathKey, path);
    }

    public String getAdvertPicPath() {
        return getString(advertPicPathKey, "");
    }

    public void setAdvertCreateTime(long time) {
        putLong("advert_create_time", time);
    }

    public long getAdvertCreateTime() {
        // Returns 0 until setAdvertCreateTime has stored a value; the unit is whatever the caller
        // passed.
        return getLong("advert_create_time", 0);
    }

    public void setAdvertEndTime(long time) {
        putLong("advert_end_time", time);
    }

    public long getAdvertEndTime() {
        return getLong("advert_end_time", 0);
    }

    public String getAdvertData() {
        // Returns the raw string as given; no parsing happens here.
        return getString("advert_data", "");
    }

    public void setAdvertData(String jsonData) {
        putString("advert_data", jsonData);
    }


    public void setHotSearch(JSONObject jsonArray) {
        // A null object is stored as an empty string, which getHotSearch reads back as an empty
        // object.
        putString("hot_search", jsonArray == null ? "" : jsonArray.toString());
    }

    public JSONObject getHotSearch() {
        String array = getString("hot_search", "");
        JSONObject retArray;
        try {
            // An empty or malformed string throws JSONException here, so callers always get an
            // object.
            retArray = new JSONObject(array);
        } catch (JSONException e) {
            retArray = new JSONObject();
        }
        return retArray;
    }


    public void setNeedSaveFlow(boolean needSaveFlow) {
        putBoolean("needSaveFlow", needSaveFlow);
    }

    public boolean isNeedSaveFlow() {
        // Defaults to true, so a fresh install behaves as if the flag were set.
        return getBoolean("needSaveFlow", true);
    }

    public int getLoginType() {
        // -1 signals that no login type has been stored.
        return getInt("login_type", -1);
    }

    public void setLoginType(int type) {
        putInt("login_type", type);
    }

    public void markChatTime() {
        // Stores wall-clock milliseconds at the time of the call; getChatTime returns 0 until this
        // has run once.
        putLong("chat_time", System.currentTimeMillis());
    }

    public long getChatTime() {
        return getLong("chat_time", 0);
    }

    public void setDefaultAddress(String stockId, String defaultName, int realId) {
        // Writes the three values in three separate commits, and the getters below read each one
        // independently.
        putString(defaultAddressStockIdKey, stockId);
        putString(defaultAddressNameKey, defaultName);
        putInt(defaultAddressRealIdKey, realId);
    }

    public int getDefaultAddressRealId() {
        return getInt(defaultAddressRealIdKey, 0);
    }

    public String getDefaultAddressStockId() {
        // Unlike most getters here, this and getDefaultAddressName return null when unset.
        return getString(defaultAddressStockIdKey, null);
    }

    public String getDefaultAddressName() {
        return getString(defaultAddressNameKey, null);
    }

    public void markPopupShown(int id) {
        // The key is built from the id, e.g. id 7 uses key popup7, so each popup has its own flag.
        putBoolean("popup" + id, true);
    }

    public boolean isPopupShown(int id) {
        return getBoolean("popup" + id, false);
    }

    public String getWxAppId() {
        return getString(wxAppIdKey, "");
    }

    public void setWxAppId(String appId) {
        putString(wxAppIdKey, appId);
    }

    public void incrementPermissionShowCount() {
        // Reads and then writes: a stored 1 becomes 2, and with nothing stored the default 0 makes
        // the first call store 1.
        int count = getPermissionShowCount();
        putInt(permissionShowCountKey, count + 1);
    }

    public int getPermissionShowCount() {
        return getInt(permissionShowCountKey, 0);
    }
}
