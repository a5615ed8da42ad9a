/*
 * Applies the settlement reply to the checkout screen. It stores the sku list, count and formatted
 * prices on the activity, fills the price views, refreshes the pay button and gift coupons, and
 * finally refreshes the address view. On failure it refreshes the address view, zeroes the payable
 * amount and disables submit.
 */
package com.syrerix.cx.settlement;

import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class SettlementDataCallback extends ApiCallback {

    final SettlementActivity activity;

    SettlementDataCallback(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
        // refreshAddressView may enable submit, so the disabling step must come after it.
        activity.refreshAddressView();
        activity.payAmount = "0";
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray codes) {
        activity.skuArray = JsonUtils.optJsonArray(data, "skus");

        // With no skus the screen keeps its previous views, but skuArray is still replaced, so
        // finish sees the null or empty list.
        if (activity.skuArray == null || activity.skuArray.length() == 0) {
            ToastUtils.showShortToast("没有结算商品");
            return;
        }

        activity.skuAdapter = new SettlementAdapter(activity.skuArray);
        activity.goodsList.setAdapter(activity.skuAdapter);

        activity.skuCount = String.valueOf(JsonUtils.optInt(data, "skuAmount", 0));
        TextView count = (TextView) activity.findViewById(R.id.tv_total_count);
        count.setText(FormatUtils.format("%s件", activity.skuCount));

        // Prices arrive as long values and PriceFormatter turns them into display strings; missing
        // fields read as 0.
        activity.totalPrice = PriceFormatter.formatPrice(JsonUtils.optLong(data, "totalPrice", 0L));
        TextView price = (TextView) activity.findViewById(R.id.price);
        price.setText(FormatUtils.format("￥%s", activity.totalPrice));

        activity.totalDiscount = PriceFormatter.formatPrice(JsonUtils.optLong(data, "totalDiscount", 0L));
        TextView discount = (TextView) activity.findViewById(R.id.discount);
        discount.setText(String.format("- ￥%s", activity.totalDiscount));

        // A nonempty remote shipping rule is appended to the freight label in parentheses.
        String shippingRule = RemoteStringCache.getStringOr("check_shippingrule", "");
        if (shippingRule.length() > 0) {
            TextView label = (TextView) activity.findViewById(R.id.freight_label);
            label.setText(FormatUtils.format("配送费(%s)：", shippingRule));
        } else {
            TextView label = (TextView) activity.findViewById(R.id.freight_label);
            label.setText("配送费：");
        }

        activity.freightPrice = PriceFormatter.formatPrice(JsonUtils.optLong(data, "freightPrice", 0L));
        TextView freight = (TextView) activity.findViewById(R.id.freight_price);
        freight.setText(FormatUtils.format("￥%s", activity.freightPrice));

        TextView finalPrice = (TextView) activity.findViewById(R.id.final_price);
        finalPrice.setText(FormatUtils.format("￥%s", PriceFormatter.formatPrice(JsonUtils.optLong(data, "payment", 0L).longValue())));

        TextView payment = (TextView) activity.findViewById(R.id.tv_payment);
        payment.setText(FormatUtils.format("￥%s", PriceFormatter.formatPrice(JsonUtils.optLong(data, "payment", 0L).longValue())));

        // The payment value is stored in formatted form for trackPayment.
        activity.payAmount = PriceFormatter.formatPrice(JsonUtils.optLong(data, "payment", 0L));
        activity.refreshPayButton();

        // Gift coupons are applied after refreshPayButton. needIdCard is set before
        // refreshAddressView, which reads it for the id-card tip.
        activity.applyGiftCoupons(data);
        activity.needIdCard = JsonUtils.optBoolean(data, "needId", false);

        // Runs last, so its address-based enable check decides the final state of the submit
        // button.
        activity.refreshAddressView();
    }
}
