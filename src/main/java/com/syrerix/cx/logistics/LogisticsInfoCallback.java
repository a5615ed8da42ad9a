/*
 * Fills LogisticsActivity's views from the logistics response. The order id, order time and
 * carrier name are set first. Then one item_logistics row per entry in the response's items array
 * is inflated and appended to the ll_logistics_items container. Views are looked up on the held
 * activity when the response arrives, so the activity's layout must already be set.
 */
package com.syrerix.cx.logistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class LogisticsInfoCallback extends ApiCallback {

    /**
     * The activity whose views are filled; every lookup in onSuccess goes through it.
     */
    final LogisticsActivity activity;

    LogisticsInfoCallback(LogisticsActivity logisticsActivity) {
        this.activity = logisticsActivity;
    }

    @Override
    public void onFailure(Response response, Throwable errorMessage) {
    
    }

    @Override
    public void onSuccess(Response response, JSONObject data, JSONObject jsonObject, JSONArray array) {
        LinearLayout logisticsItems = (LinearLayout) activity.findViewById(R.id.ll_logistics_items);
        // 订单号
        TextView expressNumView = (TextView) activity.findViewById(R.id.tv_order_id);
        // 下单时间
        TextView orderTimeView = (TextView) activity.findViewById(R.id.tv_order_time);
        // 物流公司
        TextView companyView = (TextView) activity.findViewById(R.id.tv_order_logistics_comp);

        // Formats the long with %d; a missing jvOrderId shows as -1.
        expressNumView.setText(FormatUtils.format("%d",
                JsonUtils.optLong(jsonObject, "jvOrderId", -1L)));
        // Order time includes seconds; a missing time falls back to -1 and still formats as a date
        // just before the epoch.
        orderTimeView.setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(JsonUtils.optLong(jsonObject,
                        "time", -1L)))
        );
        companyView.setText((JsonUtils.optString(jsonObject, "logisticsName", "")));

        JSONArray items = JsonUtils.optJsonArray(jsonObject, "items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject temp = JsonUtils.getJsonObject(items, i);
            // The row is inflated without a parent, so its root layout params are ignored. addView
            // then applies the container's default params.
            View itemView = activity.getLayoutInflater().inflate(R.layout.item_logistics, null);
            ((TextView) itemView.findViewById(R.id.tv_item_detail)).setText(
                    JsonUtils.optString(temp, "content", "")); 
            long timesg = JsonUtils.optLong(temp, "pTime", -1L);
            Date date = new Date(timesg);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            ((TextView) itemView.findViewById(R.id.tv_item_time)).setText(sdf.format(date)); 
            // Rows are appended and the container is never cleared, so each successful response
            // adds its entries after any rows already present.
            logisticsItems.addView(itemView);
        }
    
    }
}
