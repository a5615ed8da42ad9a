// Stand-in for the JDMA analytics SDK: network type of the device ("wifi", "mobile" or "none").
package com.weltetia.jdmanew.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A failure, missing service or disconnected network gives none; other non-wifi connections,
 * mobile.
 */
public class NetUtils {
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    public static boolean isWifi(Context context) {
        return "wifi".equals(getNetworkType(context));
    }
}
