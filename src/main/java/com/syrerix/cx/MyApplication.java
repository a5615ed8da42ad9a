/*
 * Sets up process-wide state once in onCreate and then serves it to screens through the static
 * instance: the session and channel, screen sizes, the common request parameters, image loading,
 * crash reporting, analytics, push, chat and a location service. It also holds mutable shared
 * state (stock id, login flag, chosen address) that screens read and write through plain getters
 * and setters with no synchronisation. Until onCreate has run, getInstance returns null and
 * getLoginParams throws, because both go through instance.
 */
package com.syrerix.cx;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.huanxin.HuanxinHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;

import jd.wjlogin_sdk.model.ClientInfo;

/**
 * Application: session, network parameters, image pipeline, SDKs and the shared location state.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate and never cleared afterwards.
     */
    private static MyApplication instance;

    /**
     * Starts empty; MainFragment sends it as the loc parameter of the home header request.
     */
    private String stockId = "";

    /**
     * Copied from AppSession once at startup; nothing here reads the session again, so later
     * changes must go through setLoggedIn.
     */
    private boolean loggedIn;

    private AddressInfo addressInfo;

    private LocationService locationService;

    /**
     * Built on the first getTypeface call and then reused for the whole process.
     */
    private Typeface typeface;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialised ahead of every AppSession read below (version name and code, push
        // registration, login state).
        AppSession.init(this);
        // The same channel string goes to the session and to the network parameters, so the two
        // always match.
        String channel = "official";
        AppSession.setChannelInfo(channel);

        // Pixel sizes at startup; on a 1080x1920 screen the width and height fields get 1080 and
        // 1920, detailPicHeight gets 1080 (the width, not the height), and the resolution
        // parameter becomes "1080x1920".
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScreenUtils.width = ScreenUtils.screenWidth = dm.widthPixels;
        ScreenUtils.height = ScreenUtils.screenHeight = dm.heightPixels;
        ScreenUtils.detailPicHeight = dm.widthPixels;
        // Registered once as common parameters of the network client: version, device model,
        // platform, OS release, brand, channel and resolution.
        NetworkClient.setCommonParams(AppSession.versionName, AppSession.versionCode, Build.MODEL,
                "android", Build.VERSION.RELEASE, Build.BRAND, channel, dm.widthPixels + "x" + dm.heightPixels);

        Fresco.initialize(this);
        CrashReport.initCrashReport(this);
        // Bugly sets this only once it starts with an app id (BUGLY_APPID meta-data, absent here)
        InnerAPI.context = this;
        TCAgent.init(this);
        TalkingDataAppCpa.init(this);
        AppSession.registerPush();
        HuanxinHelper.getInstance().init2(this);
        // Constructing the service only configures the client; no locating starts until a screen
        // calls start().
        locationService = new LocationService(this);
        loggedIn = AppSession.isLoggedIn();
    }

    /** The app's identity for JD's login SDK. */
    public static ClientInfo getLoginParams() {
        // Only the app name is filled in, taken from the string resources.
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setAppName(instance.getString(R.string.app_name));
        return clientInfo;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getLocation() {
        return stockId;
    }

    // The data-saving switch of the settings screen
    public boolean checkFlowMode() {
        return AppSession.isNeedSaveFlow();
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return typeface;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    /**
     * The listener is removed before the client stops, so that caller gets no further fixes;
     * MainFragment.onStop calls this with its own listener.
     */
    public void stopLocation(BDLocationListener listener) {
        locationService.unregisterListener(listener);
        locationService.stop();
    }

    /** Baidu's location client as the address and city screens use it. */
    public static class LocationService {
        private final LocationClient client;

        /**
         * Address details are requested with each fix, so results carry the city and street
         * information.
         */
        LocationService(Application app) {
            client = new LocationClient(app);
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            client.setLocOption(option);
        }

        public void registerListener(BDLocationListener listener) {
            client.registerLocationListener(listener);
        }

        public void unregisterListener(BDLocationListener listener) {
            client.unRegisterLocationListener(listener);
        }

        public void start() {
            client.start();
        }

        public void stop() {
            client.stop();
        }
    }
}
