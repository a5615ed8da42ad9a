// Stand-in for Umeng update SDK: the check answers "no update" unless System property umeng.update.version
// names a version newer than the app's versionName; then it shows the update dialog (no download is rebuilt).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * update checks only while auto popup is on, forceUpdate always. The dialog is posted to the main
 * thread only when the property's version beats the installed versionName part by part, missing
 * parts counting 0 (1.10 beats 1.9); its buttons pass 5 or 7 to the listener.
 */
public class UmengUpdateAgent {
    public static final int UPDATE = 5, NOT_NOW = 7;
    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;
    private static UmengDialogButtonListener dialogListener;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        check(context, autoPopup);
    }

    public static void forceUpdate(Context context) {
        check(context, true);
    }

    private static void check(final Context context, final boolean popup) {
        final String version = System.getProperty("umeng.update.version");
        if (version == null || version.length() == 0 || !popup || !newer(version, installed(context))) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setTitle("发现新版本")
                        .setMessage("最新版本：" + version)
                        .setPositiveButton("立即更新", new Click(UPDATE))
                        .setNegativeButton("以后再说", new Click(NOT_NOW))
                        .setCancelable(false).show();
            }
        });
    }

    private static String installed(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** True when dotted version a is above b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static class Click implements DialogInterface.OnClickListener {
        private final int status;

        Click(int status) {
            this.status = status;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialogListener != null) dialogListener.onClick(status);
        }
    }
}
