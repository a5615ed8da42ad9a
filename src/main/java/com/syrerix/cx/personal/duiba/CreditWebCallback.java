package com.syrerix.cx.personal.duiba;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.ClipboardUtils;

/**
 * Handles events from the credit web page on behalf of CreditActivity.
 */
class CreditWebCallback implements CreditActivity.CreditWebViewListener {

    final CreditActivity activity;

    CreditWebCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreditInfo(WebView webView, String uid, String timestamp, String appKey, String sign) {

    }

    @Override
    public void onLoginRequired(WebView webView, String loginUrl) {
        // The login URL is not used, and login goes through the app's own flow.
        LoginHelper.startLogin(activity);
    }

    /**
     * Copies the code first, then asks whether to open the exchange page. "是" opens it and "否"
     * only closes the dialog.
     */
    @Override
    public void onCopyCode(WebView webView, String originCode) {
        ClipboardUtils.copy(originCode, webView.getContext());
        new AlertDialog.Builder(webView.getContext())
                .setTitle("复制兑换码")
                .setMessage("兑换码已复制,是否跳转到兑换页面")
                .setPositiveButton("是", new ExchangeConfirmListener(this,webView))
                .setNegativeButton("否", new CancelClickListener(this))
                .show();
    }

    @Override
    public void onExchangeDone(WebView webView, String code) {
        // Only sets the result; the activity is not finished here.
        activity.setResult(Activity.RESULT_OK);
    }

}
