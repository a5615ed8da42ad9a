// Stand-in for Umeng update SDK: the check answers "no update" unless System property umeng.update.version
// names a newer version; then it shows the update dialog (no download is rebuilt).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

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
        if (version == null || version.length() == 0 || !popup) return;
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
