// Stand-in for the JDMA analytics SDK: log switch, session counter and the stored mobile-site parameters.
package com.weltetia.jdmanew.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

/**
 * Keeps everything in the private jdma_common preferences. initCurrSessionInfo raises the stored
 * counter once per process, so stored 3 gives session 4, and incSessionInfo adds one and stores it
 * again. getMpageParam gives null for absent utm and ad keys; the two save methods write them in
 * separate groups.
 */
public class MaCommonUtil {
    public static final String M_TO_APP_PRE_SESSION_PRMAN_KEY = "pre_session";
    public static final String M_TO_APP_PRE_SEQ_PRMAN_KEY = "pre_seq";
    public static final String M_TO_APP_UTM_SOURCE_PRMAN_KEY = "utm_source";
    public static final String M_TO_APP_UTM_CAMPAIN_PRMAN_KEY = "utm_campaign";
    public static final String M_TO_APP_UTM_MEDIUM_PRMAN_KEY = "utm_medium";
    public static final String M_TO_APP_UTM_TERM_PRMAN_KEY = "utm_term";
    public static final String M_TO_APP_CURRENT_URL_PRMAN_KEY = "current_url";
    public static final String M_TO_APP_ADK_KEY = "adk";
    public static final String M_TO_APP_ADS_KEY = "ads";
    public static final String M_TO_APP_RESAVER_EXT = "ext";
    public static final String M_TO_APP_PRE_APP_KEY = "pre_app";

    private static boolean debug;
    private static SessionParamInfo session;

    public static void setIsDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static void MaCommonUtilLog(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static String getCurrentMicrosecond() {
        return String.format(Locale.US, "%.6f", System.currentTimeMillis() / 1000.0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jdma_common", Context.MODE_PRIVATE);
    }

    /** The session of this process: the stored counter plus one, kept for the process's lifetime. */
    public static synchronized SessionParamInfo initCurrSessionInfo(Context context) {
        if (session == null) {
            session = new SessionParamInfo();
            session.curSession = prefs(context).getInt("session", 0) + 1;
            prefs(context).edit().putInt("session", session.curSession).apply();
        }
        return session;
    }

    public static synchronized void incSessionInfo(Context context) {
        initCurrSessionInfo(context).curSession++;
        prefs(context).edit().putInt("session", session.curSession).apply();
    }

    public static MparmInfo getMpageParam(Context context) {
        SharedPreferences p = prefs(context);
        MparmInfo m = new MparmInfo();
        m.mUtmSource = p.getString(M_TO_APP_UTM_SOURCE_PRMAN_KEY, null);
        m.mUtmCampain = p.getString(M_TO_APP_UTM_CAMPAIN_PRMAN_KEY, null);
        m.mUtmMedium = p.getString(M_TO_APP_UTM_MEDIUM_PRMAN_KEY, null);
        m.mUtmTerm = p.getString(M_TO_APP_UTM_TERM_PRMAN_KEY, null);
        m.mAdk = p.getString(M_TO_APP_ADK_KEY, null);
        m.mAds = p.getString(M_TO_APP_ADS_KEY, null);
        return m;
    }

    public static void mPageParamSave(Context context, MparmInfo m) {
        prefs(context).edit().putString(M_TO_APP_UTM_SOURCE_PRMAN_KEY, m.mUtmSource)
                .putString(M_TO_APP_UTM_CAMPAIN_PRMAN_KEY, m.mUtmCampain)
                .putString(M_TO_APP_UTM_MEDIUM_PRMAN_KEY, m.mUtmMedium)
                .putString(M_TO_APP_UTM_TERM_PRMAN_KEY, m.mUtmTerm).apply();
    }

    public static void adsInfoSave(Context context, MparmInfo m) {
        prefs(context).edit().putString(M_TO_APP_ADK_KEY, m.mAdk).putString(M_TO_APP_ADS_KEY, m.mAds).apply();
    }
}
