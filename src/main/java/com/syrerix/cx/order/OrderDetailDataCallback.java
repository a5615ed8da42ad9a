/*
 * Fills the order detail screen from a successful response, writing id, consignee, prices, time
 * and state text into views found on the activity. It also stores orderStatus, the pay-type value
 * and countdown fields on the activity for its other code. The order state then picks which bottom
 * buttons, pay-type row, countdown and after-sales block are shown, with a non-empty afs object
 * taking priority over the state. Some views, such as the bottom bar and pay button, are only ever
 * made visible here, so a later response does not hide them again.
 */
package com.syrerix.cx.order;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.SulLightTextView;
import com.syrerix.cx.widget.bottomdialog.PayDialog;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailDataCallback extends ApiCallback {
    final OrderDetailActivity activity;

    OrderDetailDataCallback(OrderDetailActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject rawJson, JSONObject data, JSONArray errors) {
        // Looked up on each response; the address view is cast to SulLightTextView, so the layout
        // must declare that type for this id.
        final TextView orderIdView = (TextView) activity.findViewById(R.id.tv_order_id);
        final TextView orderStateView = (TextView) activity.findViewById(R.id.tv_order_logistics_state);
        final TextView receiverNameView = (TextView) activity.findViewById(R.id.tv_order_receiver_name);
        final TextView receiverPhoneView = (TextView) activity.findViewById(R.id.tv_order_receiver_mobile);
        final SulLightTextView receiverAddressView = (SulLightTextView) activity.findViewById(R.id.tv_order_receiver_address);

        final TextView totalPriceView = (TextView) activity.findViewById(R.id.tv_order_price);
        final TextView discountView = (TextView) activity.findViewById(R.id.tv_order_discount);
        final TextView freightView = (TextView) activity.findViewById(R.id.tv_order_frieght_price);
        final TextView paymentView = (TextView) activity.findViewById(R.id.tv_order_total_price);
        final TextView orderTimeView = (TextView) activity.findViewById(R.id.tv_order_time);

        final View bottomBar = activity.findViewById(R.id.bottom_bar);
        final TextView skuAmountView = (TextView) activity.findViewById(R.id.tv_order_product_count);

        orderIdView.setText(FormatUtils.format("%d", JsonUtils.optLong(data, "orderId", -1L)));
        JSONObject consignee = JsonUtils.optJsonObject(data, "consignee");
        receiverNameView.setText(JsonUtils.optString(consignee, "name", ""));
        receiverPhoneView.setText(JsonUtils.optString(consignee, "mobile", ""));
        // The five address parts are joined with no separator, e.g. "A" and "B" give "AB".
        receiverAddressView.setText(String.format("%s%s%s%s%s",
                JsonUtils.optString(consignee, "province", ""),
                JsonUtils.optString(consignee, "city", ""),
                JsonUtils.optString(consignee, "county", ""),
                JsonUtils.optString(consignee, "street", ""),
                JsonUtils.optString(consignee, "address", "")));

        final long goodPrice = JsonUtils.optLong(data, "orderPayment", -1L);
        final long freightPrice = JsonUtils.optLong(data, "freightPrice", 0l);
        final long realDiscount = JsonUtils.optLong(data, "discount", 0l);

        freightView.setText(FormatUtils.format("￥%s", PriceFormatter.formatPrice(freightPrice)));


        // orderPayment is shown as the total paid, so the goods line is rebuilt as paid minus
        // freight plus discount: paid 10500, freight 500, discount 1000 show goods 11000. A
        // missing orderPayment makes this start from -1.
        final long showGoodsPrice = goodPrice - freightPrice + realDiscount;
        totalPriceView.setText(FormatUtils.format("￥%s", PriceFormatter.formatPrice(showGoodsPrice)));
        discountView.setText(FormatUtils.format("-￥%s", PriceFormatter.formatPrice(realDiscount)));

        paymentView.setText(FormatUtils.format("￥%s", PriceFormatter.formatPrice(goodPrice)));

        skuAmountView.setText(FormatUtils.format("%s件", JsonUtils.optString(data, "skuAmount", "1")));

        // startTime is taken as epoch milliseconds in the default time zone; a missing value gives
        // -1, a moment before the 1970 epoch, not a blank.
        long orderTime = JsonUtils.optLong(data, "startTime", -1L);
        Date orderDate = new Date(orderTime);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        orderTimeView.setText(format.format(orderDate));

        JSONArray skus = JsonUtils.optJsonArray(data, "skus");
        activity.renderItems(skus);
        // Stored on the activity before the switch and the after-sales branches below, which all
        // read it from there.
        activity.orderStatus = JsonUtils.optLong(data, "state", -1L);
        String stateStr = JsonUtils.optString(data, "stateDesc", "未知状态");
        orderStateView.setText(stateStr);
        // The long state is cast to int; states 6 and 1 show the bar and the pay button, 5 shows
        // the bar with the pay button left as the layout has it, and 16 makes the logistics row
        // ignore taps. Other states change nothing here.
        switch ((int) activity.orderStatus) {
            case 6://代表有倒计时
            case 1:
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.findViewById(R.id.btn_pay).setVisibility(View.VISIBLE);
                break;
            case 5:
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case 16:
                activity.findViewById(R.id.rl_order_logistics).setClickable(false);

        }

        // payType, default 3, is kept in maxRetries and also picks the pay-type label through
        // PayDialog.getPayTips.
        activity.maxRetries = JsonUtils.optInt(data, "payType", 3);
        ((TextView) activity.findViewById(R.id.tv_order_paytype))
                .setText(activity.getString(PayDialog.getPayTips(activity.maxRetries)));
        // In state 6 the pay-type row is hidden, and a positive remaindTime switches
        // activity.bottomBar to the countdown group.
        if (activity.orderStatus == 6) {
            ((RelativeLayout) activity.findViewById(R.id.rl_order_paytype)).setVisibility(View.GONE);
            Long finalTime = JsonUtils.optLong(data, "remaindTime", -1L);
            if (finalTime > 0) {
                activity.bottomBar = activity.findViewById(R.id.countdown_group);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.tipView = (TextView) activity.bottomBar.findViewById(R.id.countdown_timer);

                // The remaining time is handed to the activity in lastFetchId, then hideTipTask is
                // posted on the timer view so it runs on the UI thread after this pass.
                activity.lastFetchId = finalTime;
                activity.tipView.post(activity.hideTipTask);
            }
        }

        // show redpacket
        JSONObject redenv = JsonUtils.optJsonObject(data, "redenv");
        if (redenv != null) {
            activity.showRedPacket(redenv);
        }

        // 售后函数
        JSONObject afs = JsonUtils.optJsonObject(data, "afs");
        final Boolean supportsAfs = JsonUtils.optBoolean(data, "supportAfs", false);

        // An afs object with at least one key wins over every state branch; a missing or empty
        // afs, e.g. {} with state 9, falls through to the state checks.
        if (afs != null && afs.keys() != null && afs.keys().hasNext()) {
            showAfterSaleStatus(afs);
        } else if (activity.orderStatus >= 8 && activity.orderStatus <= 11) {//显示售后入口
            activity.findViewById(R.id.group_order_action).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.tv_order_action)).setText("申请取消");
            activity.findViewById(R.id.group_order_action).setOnClickListener(new ActionClickListener(this));
            activity.findViewById(R.id.group_order_status).setVisibility(View.VISIBLE);
            final String tip = RemoteStringCache.getStringOr("orderdetail_aftersale_rules", "");
            ((TextView) activity.findViewById(R.id.tv_order_status))
                    .setText(FormatUtils.format("暂无状态\n%s", tip));
        } else if (activity.orderStatus == 16) {
            activity.findViewById(R.id.group_order_status).setVisibility(View.GONE);
        } else if (activity.orderStatus == 17) {
            // Reached only with a null or keyless afs; showAfterSaleStatus still shows the status
            // group and hides the action, and its status text is then replaced on the next lines.
            showAfterSaleStatus(afs);

            activity.findViewById(R.id.group_order_status).setVisibility(View.VISIBLE);
            final String tip = RemoteStringCache.getStringOr("orderdetail_aftersale_rules", "");
            ((TextView) activity.findViewById(R.id.tv_order_status))
                    .setText(FormatUtils.format("暂无状态\n%s", tip));
        } else if (activity.orderStatus == 99) {
            // State 99 without after-sales support hides the status title and the action; with
            // support it offers the after-sales action instead.
            if (!supportsAfs) {
                activity.findViewById(R.id.group_order_status).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tv_status_title).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.tv_order_status)).setText("暂无售后");
                activity.findViewById(R.id.group_order_action).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.group_order_status).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.tv_order_status)).setText("暂无状态");
                activity.findViewById(R.id.group_order_action).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.tv_order_action)).setText("申请售后");
                activity.findViewById(R.id.group_order_action).setOnClickListener(new AfterSalesClickListener(this, 131));
            }
        }
    }

    /**
     * Shows the status block and hides the action group, so the two are not visible together after
     * this call.
     */
    private void showAfterSaleStatus(JSONObject afs) {
        activity.findViewById(R.id.group_order_status).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.group_order_action).setVisibility(View.GONE);
        // show time
        long ts = JsonUtils.optLong(afs, "ts", 0L);
        // A zero or missing ts leaves the time view as it was; only a non-zero value makes it
        // visible, formatted from epoch milliseconds.
        if (ts != 0L) {
            String timeStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", ts).toString();
            activity.findViewById(R.id.tv_status_time).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.tv_status_time)).setText(timeStr);
        }
        String stateDesc = JsonUtils.optString(afs, "stateDesc", "暂无售后状态");
        String note = JsonUtils.optString(afs, "note", "");
        // A non-empty note goes on its own line: state "X" and note "Y" show "X\nY".
        if (note.length() > 0) {
            stateDesc += '\n';
            stateDesc += note;
        }
        ((TextView) activity.findViewById(R.id.tv_order_status)).setText(stateDesc);
    }
}
