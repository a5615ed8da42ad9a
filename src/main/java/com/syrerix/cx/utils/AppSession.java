/*
 * Keeps process-wide state in static fields: the build environment and version read from the
 * manifest, the server host chosen from that environment, cached device identifiers, and two
 * settings stores, one shared (commonSettings) and one per user (userSettings). init must run
 * before nearly every other method, because they dereference commonSettings or userSettings, and
 * getUuid needs appContext. The per-user store's file name is built from the saved jvid, or from
 * the installation uuid when no jvid is saved, plus the environment name. Login in
 * handleLoginResponse and logout in clearLoginState therefore swap userSettings to a different
 * file. Most other methods forward one value to or from one of the two stores.
 */
package com.syrerix.cx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.PopupWindowCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.syrerix.cx.account.usrinfo.UserInfoJsonParser;
import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.main.AccountLoginGuard;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.preferences.AppSettings;
import com.syrerix.cx.utils.preferences.UserSettings;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

// Global application state: environment, device info and user session settings
public class AppSession {
    
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2"; 
    public static final String TYPE_THREE = "3";
    public static final String TYPE_FOUR = "4";
    
    public static String versionName;
    
    public static int versionCode;
    
    /**
     * Defaults to the debug environment. readAppMetadata changes these flags only when the
     * manifest yields a meta-data bundle, so without one the debug host and the "debug" settings
     * file names stay in use.
     */
    public static boolean isDebug = true;
    public static boolean isBeta = false;
    
    // API server hosts for the different environments
    private static final String DEBUG_HOST = "http://192.168.148.45";
    
    private static final String WISH_HOST_HTTPS = "https://shop.example";
    
    private static final String MEISHI_HOST_HTTPS = "https://store.example";
    
    private static final String WISH_HOST_HTTP = "http://shop.example";
    
    private static final String MEISHI_HOST_HTTP = "http://store.example";
    
    /**
     * Filled lazily by getUuid and kept for the process.
     */
    private static String uuid;
    
    /**
     * Stays null until a device id is actually read. After that it is never queried again.
     */
    private static String deviceId = null;
    
    private static Context appContext;
    
    private static AppSettings commonSettings;
    
    private static UserSettings userSettings;
    
    /**
     * -1 until setEntryType is called. getEntryTypeCode maps it, like any value other than 0, to
     * "0".
     */
    private static int entryType = -1;
    
    private static String channelInfo;
    
    /**
     * Built on the first call to getMaInitInfo and then reused, so its fields keep the values they
     * had at that moment.
     */
    private static MaInitCommonInfo maInitInfo;
    
    /**
     * Built once by getDeviceInfo and cached for the process.
     */
    private static String deviceInfo;
    /**
     * Must be called before any other method here. The context passed in is kept as appContext and
     * later used to build settings stores and to register push.
     */
    public static void init(Context context) {
        // Runs first because it sets isDebug and isBeta, and getBuildEnv, which names both
        // settings files below, depends on those flags.
        readAppMetadata(context);
        // Assigned before the uuid-keyed branch below, because getUuid reads the installation id
        // through getAppContext.
        appContext = context;

        // Settings file names depend on the build environment
        commonSettings = new AppSettings(context, "common_setting_" + getBuildEnv());
        
        // An empty jvid means no login was saved. Example: jvid "42" in the beta environment gives
        // the user file "user_42_setting_beta".
        String jvid = commonSettings.getCurrentJvid();
        
        if(jvid.length() > 0) {
            userSettings = new UserSettings(getAppContext(), "user_" + jvid + "_setting_" + getBuildEnv());
        } else{
            // No user logged in: settings are keyed by the uuid
            userSettings = new UserSettings(getAppContext(), "user_" + getUuid() + "_setting_" + getBuildEnv());
        }
    }

    public static void saveGuideVersion() {
        commonSettings.setGuideVersion();
    }

    public static boolean isGuideOutdated() {
        return commonSettings.isGuideOutdated();
    }

    // 统一处理登录逻辑
    public static void handleLoginResponse(JSONObject response, String account, int loginType) {
        // Processing stops after the warning below when jvid or token is empty.
        String jvid = JsonUtils.optString(response, "jvid", "");
        String token = JsonUtils.optString(response, "token", "");
        boolean isThirdPart = JsonUtils.optBoolean(response, "isThirdPart", false);
        
        // The user's base info is nested as infos.baseinfo. The case where it is absent is handled
        // after the account has been saved.
        JSONObject baseInfo = JsonUtils.optJsonObject(response, "infos");
        baseInfo = JsonUtils.optJsonObject(baseInfo, "baseinfo");
        
        if (jvid.length() == 0 || token.length() == 0) {
            JLog.warn("\u767b\u9646\u670d\u52a1 \u8fd4\u56de\u5185\u5bb9\u7f3a\u5931");
            ToastUtils.showShortToast("\u767b\u9646\u670d\u52a1 \u8fd4\u56de\u5185\u5bb9\u7f3a\u5931");
            return;
        }

        // Switching to the jvid-keyed store has to happen before saveJvid and saveToken, which
        // write into userSettings. Otherwise the token would land in the previous, uuid-keyed
        // file.
        userSettings = new UserSettings(getAppContext(), "user_" + jvid + "_setting_" + getBuildEnv());
        
        saveJvid(jvid);
        saveToken(token);
        
        String accountName = "";
        // For a third-party login the phone comes from the response, not from the caller's account
        // argument. saveAccount then also skips updating the shared last-login phone.
        if (isThirdPart) {
            // Third-party login: the phone number comes from baseinfo
            accountName = JsonUtils.optString(baseInfo, "tel", "");
        } else {
            accountName = account;
        }
        
        setLoginType(loginType);
        saveAccount(accountName, isThirdPart);
        setThirdPartyLogin(isThirdPart);
        
        if (baseInfo == null) {
            JLog.warn("\u7528\u6237\u57fa\u672c\u4fe1\u606f\u7f3a\u5931\uff01");
        } else {
            UserInfoJsonParser.parseUserInfo(baseInfo);
        }

        // Both calls run after the jvid is saved, so registerPush binds push to the new jvid
        // instead of the uuid.
        CollectionFragment.markIdsDirty();
        
        registerPush();
        
        TalkingDataAppCpa.onLogin(jvid);
    }

    /**
     * Writes the jvid to both stores and sets the landed flag. isLoggedIn checks both copies, so
     * both writes are needed for a session to count as logged in.
     */
    private static void saveJvid(String jvid) {
        JLog.warn("jvid:" + jvid);
        commonSettings.setCurrentJvid(jvid);
        commonSettings.markHaveLanded();
        userSettings.setJvid(jvid);
    }

    public static String getJvid() {
        return commonSettings.getCurrentJvid();
    }

    // 获取Jvid 或者 uuid，作为统计id使用
    public static String getUserId() {
        // Example: no saved login gives the installation uuid, while jvid "42" gives "42".
        String jvid = getJvid();
        return jvid.length() <= 0 ? getUuid() : jvid;
    }

    /**
     * The request URL is getServerHost() followed by "/user/user?cmd=8". LogoutCallback clears the
     * local session on both success and failure.
     */
    public static void logout(Activity activity) {
        String url = getServerHost() + "/user/user?cmd=" + "8";
        ApiRequest request = new ApiRequest(activity, url);
        NetworkClient.sendRequest(request, new LogoutCallback(activity));
    }

    /**
     * Only the shared jvid is emptied. The user's own file keeps its data, including the token,
     * and is opened again when the same jvid logs in later.
     */
    public static void clearLoginState(Activity activity) {
        commonSettings.setCurrentJvid("");
        
        // Back to the uuid-keyed settings
        userSettings = new UserSettings(getAppContext(), "user_" + getUuid() + "_setting_" + getBuildEnv());
        
        // Push is re-registered after the shared jvid has been emptied, so registerPush falls back
        // to the uuid.
        ShopcartManager.clearCart(activity);
        
        XGPushManager.unregisterPush(getAppContext());
        registerPush();
    }

    /**
     * Requires userSettings to exist and both the per-user and the shared jvid to be non-empty.
     * clearLoginState empties the shared copy, which alone is enough to make this false.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn = false;
        if (userSettings != null && userSettings.getJvid().length() > 0 && commonSettings.getCurrentJvid().length() > 0) {
            loggedIn = true;
        }

        return loggedIn;
    }

    /**
     * isDebug is tested before isBeta. In the debug case the "syrerix.host" system property
     * overrides the built-in debug host.
     */
    public static String getServerHost() {
        String host = null;
        if (isDebug) {
            // The debug server is set per machine (the shop stand-in in stubs/server)
            host = System.getProperty("syrerix.host", "http://192.168.148.45");
        } else if (isBeta) {
            host = "https://shop.example";
        } else {
            host = "https://store.example";
        }

        return host;
    }

    /**
     * Same environment choice as getServerHost, but returns the plain-http hosts outside debug.
     * The debug branch is identical in both methods.
     */
    public static String getServerHttpHost() {
        String host = null;
        if (isDebug) {
            // The debug server is set per machine (the shop stand-in in stubs/server)
            host = System.getProperty("syrerix.host", "http://192.168.148.45");
        } else if (isBeta) {
            host = "http://shop.example";
        } else {
            host = "http://store.example";
        }

        return host;
    }

    /**
     * Depends on appContext, so it is only usable after init has assigned it.
     */
    public static String getUuid() {
        if (uuid == null) {
            uuid = InstallationId.getInstallationId(getAppContext());
        }

        return uuid;
    }

    public static boolean hasLanded() {
        return commonSettings.isHaveLanded();
    }

    public static boolean isOpen() {
        return commonSettings.isOpen();
    }

    public static void markOpen() {
        commonSettings.markOpen();
    }

    public static boolean hasUserSex() {
        boolean hasSex = false;
        // -1 marks an unset value in the field written by setUserSex.
        if (userSettings.getSex() != -1) {
            hasSex = true;
        }

        return hasSex;
    }

    /**
     * These strings are part of every settings file name, so changing one makes data stored under
     * the old name unreachable.
     */
    public static String getBuildEnv() {
        String env = null;
        if (isDebug) {
            env = "debug";
        } else if (isBeta) {
            env = "beta";
        } else {
            env = "official";
        }

        return env;
    }

    /**
     * Stays null until getDeviceId has succeeded.
     */
    public static String getCachedDeviceId() {
        return deviceId;
    }

    /**
     * The telephony service is queried only while nothing is cached and READ_PHONE_STATE is
     * granted (0 is PERMISSION_GRANTED). Without the permission this returns null, and the next
     * call tries again.
     */
    public static String getDeviceId(Context context) {
        if (deviceId == null && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            deviceId = telephonyManager.getDeviceId();
        }

        return deviceId;
    }

    /**
     * Builds one comma-separated string of label and value pairs from the Build fields, and
     * formats the build time through DateUtils2.
     */
    public static String getDeviceInfo() {
        if (deviceInfo == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\u4e3b\u677f\uff1a").append(Build.BOARD);
            buffer.append(",\u7cfb\u7edf\u542f\u52a8\u7a0b\u5e8f\u7248\u672c\u53f7\uff1a").append(Build.BOOTLOADER);
            buffer.append(",\u7cfb\u7edf\u5b9a\u5236\u5546\uff1a").append(Build.BRAND);
            buffer.append(",cpu\u6307\u4ee4\u96c6\uff1a").append(Build.CPU_ABI);
            buffer.append(",cpu\u6307\u4ee4\u96c62:").append(Build.CPU_ABI2);
            buffer.append(",\u8bbe\u7f6e\u53c2\u6570\uff1a").append(Build.DEVICE);
            buffer.append(",\u663e\u793a\u5c4f\u53c2\u6570\uff1a").append(Build.DISPLAY);
            buffer.append(",\u65e0\u7ebf\u7535\u56fa\u4ef6\u7248\u672c\uff1a").append(Build.getRadioVersion());
            buffer.append(",\u786c\u4ef6\u8bc6\u522b\u7801\uff1a").append(Build.FINGERPRINT);
            buffer.append(",\u786c\u4ef6\u540d\u79f0\uff1a").append(Build.HARDWARE);
            buffer.append(",HOST:").append(Build.HOST);
            buffer.append(",\u4fee\u8ba2\u7248\u672c\u5217\u8868\uff1a").append(Build.ID);
            buffer.append(",\u786c\u4ef6\u5236\u9020\u5546\uff1a").append(Build.MANUFACTURER);
            buffer.append(",\u7248\u672c\uff1a").append(Build.MODEL);
            buffer.append(",\u786c\u4ef6\u5e8f\u5217\u53f7\uff1a").append(Build.SERIAL);
            buffer.append(",\u624b\u673a\u5236\u9020\u5546\uff1a").append(Build.PRODUCT);
            buffer.append(",\u63cf\u8ff0Build\u7684\u6807\u7b7e\uff1a").append(Build.TAGS);
            buffer.append(",TIME:").append(DateUtils2.formatDateTime(Build.TIME));
            buffer.append(",builder\u7c7b\u578b\uff1a").append(Build.TYPE);
            buffer.append(",USER:").append(Build.USER);
            deviceInfo = buffer.toString();
        }

        return deviceInfo;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // Reads the version and the DEBUG_MODE meta-data from the manifest
    private static void readAppMetadata(Context context) {
        ApplicationInfo appInfo = null;
        PackageInfo packageInfo = null;
        try {
            // If either lookup throws, the variable still null keeps its part skipped below.
            // versionName then stays null and versionCode stays 0.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }

        if (appInfo != null) {
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                // DEBUG_MODE "beta" selects beta and "official" selects production. "dev", any
                // other value, or a missing key all select debug.
                String debugMode = metaData.getString("DEBUG_MODE");
                if (debugMode != null) {
                    if ("dev".equals(debugMode)) {
                        isDebug = true;
                        isBeta = false;
                    } else if ("beta".equals(debugMode)) {
                        isDebug = false;
                        isBeta = true;
                    } else if ("official".equals(debugMode)) {
                        isDebug = false;
                        isBeta = false;
                    } else {
                        isDebug = true;
                        isBeta = false;
                    }
                } else {
                    isDebug = true;
                    isBeta = false;
                }
            }
        }
    }

    public static void setUserSex(int sex) {
        // setUserSex, getUserSex and hasUserSex all use the same stored field.
        userSettings.setSex(sex);
    }

    public static int getUserSex() {
        return userSettings.getSex();
    }

    public static void setUserProvince(int province) {
        userSettings.setProvince(province);
    }

    public static int getUserProvince() {
        return userSettings.getDefaultProvince();
    }

    public static void setUserProvinceName(String provinceName) {
        userSettings.setProvinceName(provinceName);
    }

    public static String getUserProvinceName() {
        return userSettings.getProvinceName();
    }

    /**
     * Only a normal login updates the shared last-login phone, which survives logout. The per-user
     * phone is always written, even when a third-party tel is empty.
     */
    public static void saveAccount(String account, boolean isThirdPart) {
        if (!isThirdPart) {
            commonSettings.setLastLoginPhone(account);
        }

        userSettings.setPhoneNum(account);
    }

    public static String getUserPhoneNum() {
        return userSettings.getPhoneNum();
    }

    public static void setThirdPartyLogin(boolean thirdPartyLogin) {
        commonSettings.setThirdPartyLogin(thirdPartyLogin);
    }

    public static int getLoginType() {
        return commonSettings.getLoginType();
    }

    public static void setLoginType(int loginType) {
        commonSettings.setLoginType(loginType);
    }

    public static boolean isThirdPartyLogin() {
        return commonSettings.isThirdPartyLogin();
    }

    /**
     * A third-party login with no phone on record counts as guest. A normal login never does.
     */
    public static boolean isGuestMode() {
        boolean guest = false;
        if (isThirdPartyLogin() && TextUtils.isEmpty(getUserPhoneNum())) {
            guest = true;
        }

        return guest;
    }

    public static void setUserAccountName(String value) {
        userSettings.setUserAccountName(value);
    }

    public static String getUserAccountName() {
        return userSettings.getUserAccountName();
    }

    // 和服务器通信的token
    private static void saveToken(String token) {
        JLog.warn("token updated");
        userSettings.setAuthToken(token);
    }

    public static String getUserToken() {
        return userSettings.getAuthToken();
    }

    /**
     * Clears cached favorites and re-enables the login prompt before sending the user to the
     * launcher with a HOME intent. The activity itself is not finished.
     */
    public static void goHome(Activity activity) {
        Intent intent;
        CollectionFragment.clearCachedFavorites();
        AccountLoginGuard.enableLoginPrompt();
        intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static String getLastLoginPhone() {
        return commonSettings.getLastLoginPhone();
    }

    public static String getUserAvatar() {
        return userSettings.getHeaderPicFilePath();
    }

    public static void setUserHeaderPicPath(String path) {
        userSettings.setHeaderPicPath(path);
    }

    public static String getUserHeaderPicPath() {
        return userSettings.getHeaderPicPath();
    }

    public static String getImageBaseUrl() {
        return "http://img30.cdn.example/JV/";
    }

    public static void saveCategoryList(JSONArray array) {
        commonSettings.setCategoryList(array);
    }

    public static JSONArray getCategoryList() {
        return commonSettings.getCategoryList();
    }

    public static void saveAppKeyValueList(JSONArray array) {
        commonSettings.setAppKeyValueList(array);
    }

    public static JSONArray getAppKeyValueList() {
        return commonSettings.getAppKeyValueList();
    }

    public static void saveBanderList(JSONArray array) {
        commonSettings.setBanderList(array);
    }

    public static JSONArray getBanderList() {
        return commonSettings.getBanderList();
    }

    /**
     * Banner data is kept under the shared store's ad-list entry, separate from the list written
     * by saveBanderList.
     */
    public static void saveBannerList(JSONArray array) {
        commonSettings.setLamuAdList(array);
    }

    public static JSONArray getBannerList() {
        return commonSettings.getLamuAdList();
    }

    public static void saveLastAdId(String key) {
        commonSettings.setLastLamuAdId(key);
    }

    public static String getLastAdId() {
        return commonSettings.getLastLamuAdId();
    }

    // 统计sdk的基本数据
    public static MaInitCommonInfo getMaInitInfo() {
        // uuid is the jvid when logged in, otherwise the installation uuid, and it is not
        // refreshed after a later login or logout. channelInfo is copied here, so setChannelInfo
        // has to run before the first call. The version fields come from literals, not from
        // versionName or versionCode.
        if (maInitInfo == null) {
            maInitInfo = new MaInitCommonInfo();
            maInitInfo.uuid = isLoggedIn() ? getJvid() : getUuid();
            maInitInfo.siteId = "YOUR_SITE_ID";
            maInitInfo.osPlant = "android";
            maInitInfo.appVersion = "2.0.2";
            maInitInfo.appVersionC = String.valueOf(18);
            maInitInfo.appBuild = "1";
            maInitInfo.channelInfo = getChannelInfo();
        }

        return maInitInfo;
    }

    // Registers for push with the jvid, or the uuid when not logged in
    public static void registerPush() {
        // Any earlier binding is dropped before registering again with the current account.
        XGPushManager.unregisterPush(getAppContext());
        XGPushConfig.enableDebug(getAppContext(), false);
        String pushAccount = getJvid();
        if (TextUtils.isEmpty(pushAccount)) {
            pushAccount = getUuid();
        }

        XGPushManager.registerPush(getAppContext(), pushAccount, new PushRegisterCallback());
    }

    public static void setLastPayMode(int payMode) {
        userSettings.setLastPayMode(payMode);
    }

    public static int getLastPayMode() {
        return userSettings.getLastPayMode();
    }

    public static void setEntryType(int type) {
        entryType = type;
    }

    public static int getEntryType() {
        return entryType;
    }

    public static boolean isSignDialogShown() {
        return commonSettings.isSignDialogShown();
    }

    public static void markSignDialogShown() {
        commonSettings.markSignDialogShown();
    }

    public static String getAdvertPicPath() {
        return commonSettings.getAdvertPicPath();
    }

    /**
     * Deletes the stored advert image file if the path is non-empty and the file exists, then
     * resets path, time and data, so getAdvertData afterwards holds an empty string.
     */
    public static void clearAdvert() {
        String path;
        path = getAdvertPicPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        commonSettings.setAdvertPicPath("");
        commonSettings.setAdvertCreateTime(0L);
        commonSettings.setAdvertData("");
    }

    public static void saveAdvert(String path, long createTime, String data) {
        commonSettings.setAdvertData(data);
        commonSettings.setAdvertPicPath(path);
        commonSettings.setAdvertCreateTime(createTime);
    }

    public static long getAdvertCreateTime() {
        return commonSettings.getAdvertCreateTime();
    }

    // 获取活动结束时间
    public static long getAdvertEndTime() {
        // Parses the stored advert JSON again on every call and passes -1 as the fallback for
        // end_time.
        return JsonUtils.optLong(JsonUtils.parseJsonObject(getAdvertData()), "end_time", Long.valueOf(-1L));
    }

    public static String getAdvertData() {
        return commonSettings.getAdvertData();
    }

    // 是否需要弹活动弹窗
    public static boolean isActivityUsageValid() {
        // Returns true unless activity_usage_valid_time equals 1. The fallback passed is 2, which
        // counts as valid.
        return JsonUtils.optInt(JsonUtils.parseJsonObject(getAdvertData()), "activity_usage_valid_time", 2) != 1;
    }

    public static void saveHotSearch(JSONObject object) {
        commonSettings.setHotSearch(object);
    }

    public static JSONObject getHotSearch() {
        return commonSettings.getHotSearch();
    }

    public static void clearSearchHistory() {
        userSettings.clearSearchHistory();
    }

    public static void addSearchHistory(String value) {
        userSettings.addSearchHistory(value);
    }

    public static JSONArray getSearchHistory() {
        return userSettings.getSearchHistory();
    }

    public static void setNeedSaveFlow(boolean enabled) {
        commonSettings.setNeedSaveFlow(enabled);
    }

    public static boolean isNeedSaveFlow() {
        return commonSettings.isNeedSaveFlow();
    }

    public static void markChatTime() {
        commonSettings.markChatTime();
    }

    public static long getChatTime() {
        return commonSettings.getChatTime();
    }

    /**
     * Uses type 0 when the caller gives none.
     */
    public static void saveDefaultAddress(String first, String second) {
        commonSettings.setDefaultAddress(first, second, 0);
    }

    public static void saveDefaultAddress(String first, String second, int type) {
        commonSettings.setDefaultAddress(first, second, type);
    }

    public static int getDefaultAddressRealId() {
        return commonSettings.getDefaultAddressRealId();
    }

    public static String getDefaultAddressStockId() {
        return commonSettings.getDefaultAddressStockId();
    }

    public static String getDefaultAddressName() {
        return commonSettings.getDefaultAddressName();
    }

    public static void updatePersonalTab(int popupType) {
        // 发送广播更新个人中心的显示
        if (popupType == 1 && !isLoggedIn() && getAppContext() != null) {
            LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(new Intent("com.syrerix.app.personal"));
        }

        commonSettings.markPopupShown(popupType);
    }

    public static boolean isPopupShown(int popupType) {
        return commonSettings.isPopupShown(popupType);
    }

    /**
     * Builds an image popup with a PopupClickListener attached and shows it at once. The caller's
     * location array is changed in place. Example for a non-2 type: if 15 dp converts to 30 px and
     * 50 dp to 100 px, {100, 400} becomes {130, 300}.
     */
    public static PopupWindow showAdPopup(int popupType, String imagePath, Context context, View anchor, int[] location) {
        PopupWindow popupWindow;
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        popupWindow = new PopupWindow(imageView);
        imageView.setOnClickListener(new PopupClickListener(popupType, context, popupWindow));
        popupWindow.setTouchable(true);
        // Taps outside do not dismiss the popup. For types other than 2, a tap on the image
        // dismisses it.
        popupWindow.setOutsideTouchable(false);
        // This prefix equals ImageUrls.IMAGE_JV_BASE, and imagePath is appended without a size
        // prefix.
        imageView.setImageURI(Uri.parse("http://img13.cdn.example/jv/" + imagePath));
        // Type 2 is 100x40 dp and drops down from the anchor, with the y offset raised by its
        // height. Other types are 100x50 dp and are placed in window coordinates, 15 dp right of
        // and 50 dp above the given point.
        if (popupType == 2) {
            popupWindow.setWidth(DensityUtils.dipToPx(context, 100.0F));
            popupWindow.setHeight(DensityUtils.dipToPx(context, 40.0F));
            location[1] = location[1] - DensityUtils.dipToPx(context, 40.0F);
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, location[0], location[1], Gravity.START);
        } else {
            popupWindow.setWidth(DensityUtils.dipToPx(context, 100.0F));
            popupWindow.setHeight(DensityUtils.dipToPx(context, 50.0F));
            location[0] = location[0] + DensityUtils.dipToPx(context, 15.0F);
            location[1] = location[1] - DensityUtils.dipToPx(context, 50.0F);
            popupWindow.showAtLocation(anchor, 0, location[0], location[1]);
        }

        return popupWindow;
    }

    /**
     * Entry type 0 maps to "1". Every other value, including the initial -1, maps to "0".
     */
    public static String getEntryTypeCode() {
        String code = "0";
        if (getEntryType() == 0) {
            code = "1";
        }

        return code;
    }

    public static String getWxAppId() {
        return commonSettings.getWxAppId();
    }

    public static void setWxAppId(String value) {
        commonSettings.setWxAppId(value);
    }

    public static int getPermissionShowCount() {
        return commonSettings.getPermissionShowCount();
    }

    public static void incrementPermissionShowCount() {
        commonSettings.incrementPermissionShowCount();
    }

    public static String getChannelInfo() {
        return channelInfo;
    }

    public static void setChannelInfo(String channel) {
        channelInfo = channel;
    }
}
