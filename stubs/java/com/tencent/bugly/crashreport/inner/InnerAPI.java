// Stand-in for Tencent Bugly: the SDK's holder of the application context, set by CrashReport.initCrashReport.
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

public class InnerAPI {
    public static Context context;
}
