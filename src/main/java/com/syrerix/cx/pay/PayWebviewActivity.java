/*
 * Runs the payment page in a web view built in code, loading the payment address with the intent's
 * post data appended as its query. PayWebViewClient catches the success or failure marker URLs. On
 * success it notifies the order system with the success URL's parameters and opens
 * PayResultActivity with the order id and passKey forwarded from its own intent; on failure it
 * opens the order history. Leaving before either marker, through back or the title-bar button,
 * first asks for confirmation and then counts as a failure.
 */
package com.syrerix.cx.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.HeadLayout;

public class PayWebviewActivity extends AnalyseActivity implements View.OnClickListener {

	/**
	 * Matched by prefix in PayWebViewClient and never loaded, since that client consumes both.
	 */
	public static final String SUCCESS_URL_PREFIX = "http://jvsuccess/";
	public static final String FAIL_URL_PREFIX = "http://jvfail/";
	/**
	 * Intent extra holding the query string appended to the payment URL.
	 */
	public static final String EXTRA_POST_DATA = "POSTDATA";

	/**
	 * Package-private so PayWebViewClient can check it.
	 */
	WebView webView;

	// 供 PayWebViewClient 调用私有的 handlePaySuccess
	static void dispatchPaySuccess(PayWebviewActivity activity, String url) {
		activity.handlePaySuccess(url);
	}

	@Override
	protected AnalyticsPage getPage() {
		return AnalyticsPage.PayWebviewActivity;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);
		// Created in code and added to the container, so onDestroy removes it from its parent
		// before destroying it.
		webView = new WebView(this);
		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.parent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		containerLayout.addView(webView, params);
		HeadLayout headLayout = (HeadLayout) findViewById(R.id.head_layout);
		headLayout.setCenterLabel("京东支付");

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// 100 matches the 0–100 range WebChromeClient reports.
		progressBar.setMax(100);
		webView.setWebChromeClient(new PayWebChromeClient(this, progressBar));
		webView.setWebViewClient(new PayWebViewClient(this, progressBar));
		String postData = getIntent().getStringExtra(EXTRA_POST_DATA);
		// The post data is concatenated as is; a missing extra becomes the text "null" in the
		// query.
		String initUrl = "https://m.jdpay.com/wepay/web/pay?" + postData;
		JLog.warn("京东支付url " + initUrl);
		webView.loadUrl(initUrl);
		headLayout.getLeftText().setOnClickListener(this);
	}

	private void handlePaySuccess(String url) {
		// The notification is asynchronous, and navigation continues whatever it returns.
		notifyOrderSystem(url);
		ToastUtils.showShortToast("支付成功");
		Intent intent = new Intent(PayWebviewActivity.this, PayResultActivity.class);
		intent.putExtra(PayResultActivity.EXTRA_PAY_SUCCESS, true);
		// Copied from this activity's own intent, so the launcher must supply them under
		// PayResultActivity's keys.
		intent.putExtra(PayResultActivity.EXTRA_ORDER_ID, getIntent().getStringExtra(PayResultActivity.EXTRA_ORDER_ID));
		intent.putExtra(PayResultActivity.EXTRA_PASS_KEY, getIntent().getStringExtra(PayResultActivity.EXTRA_PASS_KEY));
		intent.putExtra(PayResultActivity.EXTRA_PAY_MODE, 3);
		startActivity(intent);
		setResult(1);
		finish();
	}

	final void handlePayFailure() {
		ToastUtils.showShortToast("支付失败");
		// Shared by the failure marker and the exit confirmation.
		OrderHistoryActivity.start(PayWebviewActivity.this, 0);
		setResult(-1);
		finish();
	}

	private void notifyOrderSystem(String url) {
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showShortToast("订单通知异常,请到订单列表查看订单状态");
			return;
		}
		// Takes the part after the success prefix and renames every "token=" to "jpToken="; for
		// example, a remainder "?a=1&token=x" becomes "?a=1&jpToken=x". This string goes straight
		// after the path, so it supplies its own "?".
		String data = url.replace(SUCCESS_URL_PREFIX, "").replace("token=", "jpToken=");
		ApiRequest apiRequest = new ApiRequest(this, AppSession.getServerHost() + "/order/jdPaySuccess" + data);
		JLog.warn("通知订单系统 " + apiRequest.url);
		NetworkClient.sendRequest(apiRequest, new PayNotifyCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first steps through the web view's history; only at the first page does the key
		// reach the activity, whose onBackPressed asks for confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// WebView.onPause and onResume exist only from API 11, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, including the first one right after the page is loaded in
		// onCreate.
		webView.reload();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Detached before destroy, because destroy applies to a web view that is no longer
		// attached.
		ViewGroup parent = (ViewGroup) webView.getParent();
		if (parent != null) {
			parent.removeView(webView);
		}
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish with a confirmation; only its positive button leaves the
		// page.
		showExitDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			showExitDialog();
			break;

		default:
		}
	}

	private void showExitDialog() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setTitle("确认退出?");
		builder.setMessage("支付还未完成\n退出将取消支付");
		builder.setPositiveButton("确认离开", new ExitConfirmListener(this));
		// With no listener, this button only closes the dialog and the payment page stays.
		builder.setNegativeButton("继续支付", null);
		builder.create().show();
	}
}
