/*
 * Builds the personal page's order strip by flattening orders into line items, at most 11 per
 * response. Each item is stamped with its order's id, pass key and state text. A first-page
 * response with fewer than 10 items asks the fragment for page 1, sized to fill up to 11. That
 * second response appends to the same adapter and decides what is shown. Eleven or more items are
 * cut to 10, with a load-more limit and a footer leading to the order history.
 */
package com.syrerix.cx.personal;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.OrderInfo;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PersonalOrdersCallback extends ApiCallback {
    final PersonalFragment fragment;
    /**
     * 0 marks the first request, the only one that can trigger a follow-up load.
     */
    final int pageIndex;

    PersonalOrdersCallback(PersonalFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response response, JSONObject json, JSONObject data, JSONArray array) {
        boolean showMore = false;
        JSONArray orderJsonArray = JsonUtils.optJsonArray(data, "orders");
        Gson gson = new Gson();
        List<OrderInfo> orders = gson.fromJson(orderJsonArray.toString(), new OrderListTypeToken(this).getType());
        if (orders != null) {
            // A fresh list replaces the previous one on every response that parses. A null parse
            // keeps the old list.
            fragment.orders = new ArrayList<>();
            for (OrderInfo order : orders) {
                if (order.skus == null) {
                    continue;
                }
                for (OrderInfo.OrderSkuInfo sku : order.skus) {
                    // The break leaves only the current order's loop. Once 11 items are collected,
                    // each later order hits it on its first item. Orders with null skus are
                    // skipped.
                    if (fragment.orders.size() < 11) {
                        sku.orderId = order.orderId;
                        sku.passKey = order.passKey;
                        sku.orderState = order.stateDesc;
                        fragment.orders.add(sku);
                    } else {
                        break;
                    }
                }
            }
        }
        if (fragment.orderAdapter == null) {
            fragment.orderAdapter = new OrderCardAdapter(this, InnerAPI.context, R.layout.item_me_card, fragment.orders);
        } else {
            // On the follow-up response the new items are appended to the adapter created for page
            // 0.
            fragment.orderAdapter.addItems(fragment.orders);
        }

        // Example: page 0 yields 4 items, so page 1 is requested with size 7. The page 1 callback
        // then has 11 items, which are cut to 10 plus the footer.
        if (pageIndex == 0 && (fragment.orders == null || fragment.orders.size() < 10)) {
            int pageSize = 11 - (fragment.orders != null ? fragment.orders.size() : 0);
            fragment.loadOrders(1, pageSize);
        } else if (fragment.orderAdapter != null && fragment.orderAdapter.getDataCount() != 0) {
            fragment.emptyOrderView.setVisibility(View.GONE);
            fragment.orderList.setVisibility(View.VISIBLE);
            // Exactly 10 items show without a footer. 11 or more drop the last item and add the
            // footer.
            if (fragment.orderAdapter != null && fragment.orderAdapter.getDataCount() >= 11) {
                fragment.orderAdapter.removeItem(fragment.orderAdapter.getDataCount() - 1);
                fragment.orderAdapter.setLoadMoreLimit(10);
                showMore = true;
            }

            fragment.orderList.setAdapter(fragment.orderAdapter);
            if (showMore) {
                View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_me_card_more, null);
                v.setOnClickListener(new OrderMoreClickListener(this));
                fragment.orderAdapter.addFooterView(v);
            }
        } else {
            fragment.emptyOrderView.setVisibility(View.VISIBLE);
            fragment.orderList.setVisibility(View.GONE);
        }
    }
}
