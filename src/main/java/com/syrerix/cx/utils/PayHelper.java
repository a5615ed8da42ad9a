/*
 * Drives checkout in two server calls. submitOrder creates the order, and the orderId and passKey
 * in its reply feed gotoPay, whose reply holds the payment parameters for startPayment. Each reply
 * goes to a PayStepCallback carrying that step's order data, and the owner's PayCallback hears the
 * outcome. Cash on delivery skips the second call.
 */
package com.syrerix.cx.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.Request;
import com.syrerix.cx.pay.PayWebviewActivity;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.bottomdialog.PayDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Places an order and hands it to the chosen payment: JD pay opens its web page (result on request
 * 3001), WeChat pay goes to the WeChat app (answer in wxapi/WXPayEntryActivity), cash on delivery
 * needs no payment. onSuccess means the order went to its payment; the paid state comes later
 * from the pay screens.
 */
public class PayHelper {
    public static final int REQUEST_PAY = 3001;

    public interface PayCallback {
        void onCancel();

        void onSuccess(String orderId, String passKey);

        void onError(int code);
    }

    private PayCallback callback;

    public PayHelper(Activity activity, PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Submits the selected cart items for the address; a coupon id of 0 or below means none.
     */
    public void submitOrder(Activity activity, String addressId, long couponId, int payType) {
        // Example: addressId "7", payType 2 and couponId 0 give
        // "/order/submitOrder?addressid=7&paytype=2" with no couponid parameter.
        String url = AppSession.getServerHost() + "/order/submitOrder?addressid=" + addressId + "&paytype=" + payType
                + (couponId > 0 ? "&couponid=" + couponId : "");
        // A null orderId marks this as the submit step, so the reply continues to gotoPay instead
        // of startPayment.
        NetworkClient.sendRequest(new ApiRequest(activity, url), new PayStepCallback(activity, null, null, payType));
    }

    public void gotoPay(Activity activity, String orderId, String passKey, int payType) {
        // Delivery orders need no payment call, so success is reported at once with the given ids.
        if (payType == PayDialog.TYPE_DELIVERY) {
            if (callback != null) callback.onSuccess(orderId, passKey);
            return;
        }
        // passKey is Uri-encoded because it travels in the query string.
        String url = AppSession.getServerHost() + "/order/gotoPay?orderId=" + orderId + "&passKey=" + Uri.encode(passKey)
                + "&paytype=" + payType;
        NetworkClient.sendRequest(new ApiRequest(activity, url), new PayStepCallback(activity, orderId, passKey, payType));
    }

    /** The owner is going away; later answers are dropped. */
    public void release() {
        // Both PayStepCallback hooks check this field, so replies arriving after release() do
        // nothing.
        callback = null;
    }

    private void startPayment(Activity activity, String orderId, String passKey, int payType, JSONObject data) {
        // TYPE_JD posts the server's postData in a web page and waits for the activity result.
        // Every other type is sent as a WeChat SDK PayReq.
        if (payType == PayDialog.TYPE_JD) {
            Intent intent = new Intent(activity, PayWebviewActivity.class);
            intent.putExtra(PayWebviewActivity.EXTRA_POST_DATA, JsonUtils.optString(data, "postData", ""));
            intent.putExtra("order_id", orderId);
            intent.putExtra("pass_key", passKey);
            activity.startActivityForResult(intent, REQUEST_PAY);
        } else {
            PayReq req = new PayReq();
            req.appId = JsonUtils.optString(data, "appid", "");
            req.partnerId = JsonUtils.optString(data, "partnerid", "");
            req.prepayId = JsonUtils.optString(data, "prepayid", "");
            req.nonceStr = JsonUtils.optString(data, "noncestr", "");
            req.timeStamp = JsonUtils.optString(data, "timestamp", "");
            req.packageValue = JsonUtils.optString(data, "package", "");
            req.sign = JsonUtils.optString(data, "sign", "");
            // extData packs the ids joined by a comma, e.g. "88,k", so the order travels with the
            // payment request.
            req.extData = orderId + "," + passKey;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            // When the app is missing or the request cannot be sent, the owner gets onCancel
            // instead of onSuccess.
            if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                ToastUtils.showShortToast("未能打开微信支付");
                callback.onCancel();
                return;
            }
        }
        callback.onSuccess(orderId, passKey);
    }

    /**
     * Reads the whole reply, so the error code (1010: the address is outdated) reaches onError.
     * Submitting (orderId null) continues with payment of the new order.
     */
    private class PayStepCallback extends ResponseCallback<String> {
        final Activity activity;
        final String orderId;
        final String passKey;
        final int payType;

        PayStepCallback(Activity activity, String orderId, String passKey, int payType) {
            // Asking for the whole reply keeps success and error_code readable here. Otherwise an
            // error reply would reach onError below, which reports code 0.
            super(true);
            this.activity = activity;
            this.orderId = orderId;
            this.passKey = passKey;
            this.payType = payType;
        }

        @Override
        public void onResponse(String body) {
            // Replies are dropped once released or when the activity is finishing, since the next
            // steps start activities and show toasts on it.
            if (callback == null || activity.isFinishing()) return;
            JSONObject reply = JsonUtils.parseJsonObject(body);
            if (!JsonUtils.optBoolean(reply, "success", false)) {
                int code = JsonUtils.optInt(reply, "error_code", 0);
                // Code 1010 goes to onError without a toast; every other failure shows the
                // server's error_msg first.
                if (code != 1010) {
                    ToastUtils.showShortToast(JsonUtils.optString(reply, "error_msg", "服务器未标识错误"));
                }
                callback.onError(code);
                return;
            }
            JSONObject data = JsonUtils.optJsonObject(reply, "data");
            // Example: a submit reply with data {"orderId":"88","passKey":"k"} leads to
            // gotoPay("88","k"), whose own callback then carries these ids into startPayment.
            if (orderId == null) {
                gotoPay(activity, JsonUtils.optString(data, "orderId", ""), JsonUtils.optString(data, "passKey", ""), payType);
            } else {
                startPayment(activity, orderId, passKey, payType, data);
            }
        }

        @Override
        public void onError(Request request, HttpError error) {
            if (callback == null || activity.isFinishing()) return;
            // Network, parse and HTTP status failures show their message, and the owner receives
            // code 0.
            error.showMessage(activity);
            callback.onError(0);
        }
    }
}
