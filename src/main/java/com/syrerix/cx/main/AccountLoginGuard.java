/*
 * Keeps a static counter that decides whether a session that has landed but is not logged in is
 * sent to the login screen. enableLoginPrompt and disableLoginPrompt reset the counter to 1 or 0,
 * and each prompt uses it up.
 */
package com.syrerix.cx.main;

import android.app.Activity;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.AppSession;

public class AccountLoginGuard {

    private static int sPromptCount = 1;

    /**
     * 检查是否弹出登录页面的策略.
     * <p/>
     * 仅在提示计数未用尽时弹出一次登录页面.
     *
     * @param activity 调用的Activity
     * @return 始终返回 false
     */
    public static boolean checkLoginPrompt(Activity activity) {

        if (AppSession.hasLanded() && !AppSession.isLoggedIn()) {
            // The decrement happens after the test. A count of 1 fires once and leaves 0, and
            // later calls keep going below zero without prompting until enableLoginPrompt runs.
            if (sPromptCount-- > 0) {
                LoginHelper.startLoginAndFinish(activity, false);
            }
        }

        if (AppSession.isLoggedIn()) {
        }

        return false;
    }

    /**
     * 启用(打开)登录页面的提示.
     */
    public static void enableLoginPrompt() {
        sPromptCount = 1;
    }

    /**
     * 禁用(关闭)登录页面的提示.
     */
    public static void disableLoginPrompt() {
        sPromptCount = 0;
    }
}
