/*
 * Callback for the logout request sent by AppSession.logout. A failure shows a toast and leaves
 * the user on the current screen. Success also turns off the login prompt, starts the login screen
 * and finishes the activity.
 */
package com.syrerix.cx.utils;

import android.app.Activity;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.main.AccountLoginGuard;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// Handles the logout response; the local session is cleared even if the request fails
final class LogoutCallback extends ApiCallback {
	
	/**
	 * Held until the response arrives. clearLoginState uses it to clear the cart, and it is
	 * finished after a successful logout.
	 */
	final Activity activity;

	LogoutCallback(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Response response, Throwable error) {
		ToastUtils.showShortToast("\u9000\u51fa\u767b\u5f55 \u5931\u8d25\uff01");
		AppSession.clearLoginState(activity);
	}

	@Override
	public void onSuccess(Response response, JSONObject data, JSONObject extra, JSONArray list) {
		AppSession.clearLoginState(activity);
		AccountLoginGuard.disableLoginPrompt();
		LoginHelper.startLoginAndFinish(activity, false);
		activity.finish();
	}
}
