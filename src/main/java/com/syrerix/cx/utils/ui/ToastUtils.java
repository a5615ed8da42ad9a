/*
 * Shows short or long toasts through the application context from AppSession, so callers need no
 * Context of their own. When that context is null, a warning is logged and no toast appears.
 */
package com.syrerix.cx.utils.ui;

import android.content.Context;
import android.widget.Toast;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;

public class ToastUtils {
    /**
     * 短Toast提示
     */
    public static void showShortToast(String message) {
        Context context = AppSession.getAppContext();
        if (null == context) {
            JLog.warn("Context error!");
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 长Toast提示
     */
    public static void showLongToast(String message) {
        Context context = AppSession.getAppContext();
        if (null == context) {
            JLog.warn("Context error!");
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }


}
