/*
 * Gathers static entry points of the account flow: each builds an Intent for the login, register,
 * reset-password, JD login or bind-phone page and starts it, mostly for a result under one of the
 * request codes at the bottom, so callers match those codes in their activity-result handling. The
 * requireLogin overloads fill in nulls and end in one session check that opens the login page only
 * when no user is logged in. bindValidationWatcher wires a FieldWatcher onto two inputs of a form.
 */
package com.syrerix.cx.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.account.jd.JDLoginActivity;
import com.syrerix.cx.account.usrinfo.BindPhoneActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.utils.AppSession;

public class LoginHelper {

    /** 跳转登录页面并结束当前页面 */
    public static void startLoginAndFinish(Activity activity, boolean cancelable) {
        Intent i = new Intent(activity, LoginActivity.class);
        // Started without a result because the caller finishes right away and could not receive
        // one.
        i.putExtra("CANCELABLE", cancelable);
        activity.startActivity(i);
        activity.finish();
    }

    /** 跳转到绑定手机页面;如果已绑定手机号，则结束当前页面 */
    public static void finishAfterBindPhone(Activity activity) {
        // The cart is cleared in both branches, before the guest-mode check.
        ShopcartManager.clearCart(activity);
        // Guest sessions go on to the bind-phone page and the caller stays open to get that
        // result; any other session returns RESULT_OK and closes.
        if (AppSession.isGuestMode()) {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            activity.startActivityForResult(intent, LoginHelper.REQUEST_CODE_BIND_PHONE);
        }
        else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /** 跳转到JD登录页面 */
    public static void startJdLogin(Activity activity) {
        Intent i = new Intent(activity, JDLoginActivity.class);
        activity.startActivityForResult(i, REQUEST_CODE_JD_LOGIN);
        activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    /** 跳转到注册页面 */
    public static void startRegister(Activity activity) {
        Intent i = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(i, REQUEST_CODE_REGISTER);
    }

    /** 跳转到重设密码页面 */
    public static void startResetPassword(Activity activity) {
        // Differs from startRegister only by the title extra, the transition animation and its
        // request code.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("title", "重设密码");
        activity.startActivityForResult(intent, REQUEST_CODE_RESET_PASSWORD);
        activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    /** 跳转登录页面 */
    public static void startLoginActivity(Context context, final boolean cancelable,
        final Bundle extras,
        AnalyticsPage page, String loginCancelDesc, String bindPhoneCancelDesc) {
        Intent i = new Intent(context, LoginActivity.class);
        // 保留额外参数
        if (extras != null) {
            // Copied first so the CANCELABLE and toast keys written after it replace any
            // same-named entries in extras.
            i.putExtras(extras);
        }
        i.putExtra("CANCELABLE", cancelable);
        if (!TextUtils.isEmpty(loginCancelDesc)) {
            i.putExtra("MSG_CANCEL_LONGIN_TOAST", loginCancelDesc);
        }
        if (!TextUtils.isEmpty(bindPhoneCancelDesc)) {
            i.putExtra("MSG_CANCEL_BIND_PHONE_TOAST", bindPhoneCancelDesc);
        }
        if (page != null) {
            AnalyticsPage.putPage(i, "KEY_PENDING_ACTIVITY", page);
        }
        // Only an Activity can receive a result; other contexts, such as a service or the
        // application, need FLAG_ACTIVITY_NEW_TASK to start an activity, and no result comes back.
        if  (context instanceof Activity) {
            Activity a = (Activity) context;
            a.startActivityForResult(i, REQUEST_CODE_LOGIN);
        }
        else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /** 跳转登录页面 */
    public static void startLogin(Context context) {
        // Cancelable, with no extras, tracked page or cancel messages.
        startLoginWithExtras(context, true, null);
    }

    /** 跳转登录页面 */
    public static void startLoginWithPending(Context context, AnalyticsPage page) {
        startLoginActivity(context, true, null, page, null, null);
    }

    /** 跳转登录页面并传递额外参数 */
    public static void startLoginWithExtras(Context context, boolean cancelable, Bundle extras) {
        startLoginActivity(context, cancelable, extras, null, null, null);
    }

    /** 对输入字段添加验证监听器;
     *
     * <p>所有字段完成时，提交按钮会被激活;清除第一个字段，第二个也会自动被清除
     */
    public static void bindValidationWatcher(Activity activity, int fid0,
        int fid1, int submitId) {

        // The ids must name an EditText, an EditText and a TextView in the activity's layout, or
        // the casts or listener calls fail.
        EditText input0 = (EditText) activity.findViewById(fid0);
        EditText input1 = (EditText) activity.findViewById(fid1);
        TextView submitButton = (TextView) activity.findViewById(submitId);
        // One shared watcher on both inputs, so an edit in either re-evaluates the pair.
        FieldWatcher watcher = new FieldWatcher(input0, input1, submitButton);
        input0.addTextChangedListener(watcher);
        input1.addTextChangedListener(watcher);
    }

    /** 请求登录 */
    public static boolean requireLogin(Context context) {
        return requireLogin(context, null);
    }

    /** 请求登录，并传递额外参数 */
    public static boolean requireLogin(Context context, Bundle extras) {
        return requireLogin(context, extras, null);
    }

    /** 请求登录，并传递额外参数 */
    public static boolean requireLogin(Context context, Bundle extras, AnalyticsPage page) {
        return requireLogin(context, extras, page, null, null);
    }

    /** 请求登录，并传递额外参数 & 用于统计模块事件日志 */
    public static boolean requireLogin(Context context, Bundle extras, AnalyticsPage page,
        String loginCancelDesc, String bindPhoneCancelDesc) {
        // Returns true only when already logged in; otherwise it opens a cancelable login page and
        // returns false, so the caller should stop its action and wait for the login result.
        if(!AppSession.isLoggedIn()) {
            startLoginActivity(context, true, extras, page, loginCancelDesc, bindPhoneCancelDesc);
            return false;
        }
        return true;
    }

    /** {@link LoginActivity}请求码 */
    public static final int REQUEST_CODE_EXTRA = 1105;

    /** {@link LoginActivity}请求码：登录 */
    public static final int REQUEST_CODE_LOGIN = 1101;

    /** {@link LoginActivity}请求码：注册 */
    public static final int REQUEST_CODE_REGISTER = 1102;

    /** {@link LoginActivity}请求码：JD Login */
    public static final int REQUEST_CODE_JD_LOGIN = 1103;

    /** 绑定手机页面请求码 */
    public static final int REQUEST_CODE_BIND_PHONE = 1104;

    /** 其它请求码 */
    public static final int REQUEST_CODE_MISC = 3000;

    /** 重设密码 */
    public static final int REQUEST_CODE_RESET_PASSWORD = 1;
}
