// Stand-in for Tencent XG push SDK: registration hands back a device token made from the account; no push server.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    /** Account registered last, and its token; null while unregistered. */
    public static String account;
    public static String token;

    public static void registerPush(Context context, final String acc, final XGIOperateCallback callback) {
        account = acc;
        token = UUID.nameUUIDFromBytes(("xg:" + acc).getBytes()).toString().replace("-", "");
        final String t = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(t, 0);
            }
        });
    }

    public static void unregisterPush(Context context) {
        account = null;
        token = null;
    }
}
