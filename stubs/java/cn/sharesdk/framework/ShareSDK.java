// Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK): nothing to start or stop locally.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
