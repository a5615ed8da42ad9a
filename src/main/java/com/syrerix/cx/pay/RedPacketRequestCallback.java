/*
 * Handles the red-packet lookup made after a successful payment. On success it stores the share
 * link, title, text and icon on the result activity. When a link came back, it shows a remotely
 * configured picture, or the share button if no picture is configured. The first failure posts one
 * delayed retry through the activity's message callback; a later failure only closes the loading
 * dialog.
 */
package com.syrerix.cx.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.PictureShowDialog;
import com.mob.tools.utils.UIHandler;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付成功后获取红包url
 */
class RedPacketRequestCallback extends ApiCallback {

    final PayResultActivity activity;
    final String orderId;
    final String passKey;

    RedPacketRequestCallback(PayResultActivity activity, String orderId, String passKey) {
        this.activity = activity;
        this.orderId = orderId;
        this.passKey = passKey;
    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray list) {
        // Results that arrive after the screen started finishing are dropped, since the dialogs
        // and views belong to it.
        if (activity.isFinishing()) return;
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // A null default keeps missing keys null, which the emptiness checks here and in
        // onShareClick treat as no link.
        activity.shareUrl = JsonUtils.optString(data, "url", null);
        activity.shareTitle = JsonUtils.optString(data, "title", null);
        activity.shareContent = JsonUtils.optString(data, "content", null);
        activity.shareIcon = JsonUtils.optString(data, "icon", null);
        // Without a link, the button stays hidden and nothing is offered for sharing.
        if (!TextUtils.isEmpty(activity.shareUrl)) {
            // An empty cached value means no picture, and the share button is shown directly.
            String url = RemoteStringCache.getStringOr("paysuccess_packets_img", "");
            if (!TextUtils.isEmpty(url)) {
                // Closing the picture reveals the share button; tapping the picture shares at
                // once.
                PictureShowDialog.showPicture(activity, url, new RedPacketDismissListener(this),
                        new RedPacketClickListener(this));
            } else {
                activity.showShareButton();
            }
        }
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        if (activity.isFinishing()) return;
        // Non-zero only until the first retry is posted, so each successful result gets at most
        // one retry.
        if (activity.payStartTime != 0) {
            // 距支付成功不足 2 秒时延迟到满 2 秒再重试
            long cost = System.currentTimeMillis() - activity.payStartTime;
            // For example, a failure 600 ms after payment gives next = 1400, while one after 2500
            // ms gives 0 and retries at once.
            long next = cost < 2000L ? 2000L - cost : 0;
            Bundle bundle = new Bundle();
            bundle.putString(PayResultActivity.EXTRA_ORDER_ID, orderId);
            bundle.putString(PayResultActivity.EXTRA_PASS_KEY, passKey);
            Message msg = Message.obtain();
            // Must equal PayResultActivity's fetch message code, which handleMessage routes back
            // to fetchRedPacket.
            msg.what = 1;
            msg.setData(bundle);
            // The activity is the Handler.Callback that receives this message.
            UIHandler.sendMessageDelayed(msg, next, activity);
            // Cleared before the retry runs, so a failure of that retry takes the else branch.
            activity.payStartTime = 0;
        } else {
            // Last failure: the loading dialog closes and the share button stays hidden.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        }
    }
}
