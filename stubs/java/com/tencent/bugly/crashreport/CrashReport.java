// Stand-in for Tencent Bugly: crash reporting is not rebuilt; init only keeps the context as the SDK does.
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.inner.InnerAPI;

public class CrashReport {
    public static void initCrashReport(Context context) {
        InnerAPI.context = context.getApplicationContext();
    }
}
