// Stand-in for the WeChat Open SDK factory: there is no WeChat app, so nothing gets paid.
// A test may set wxInstalled to true; sent requests are kept in sentRequests.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static boolean wxInstalled = false;
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!wxInstalled) {
                    return false;
                }
                sentRequests.add(req);
                return true;
            }
        };
    }
}
