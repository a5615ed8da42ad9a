/*
 * Opens order detail for one line item, using the orderId and passKey that PersonalOrdersCallback
 * copied onto it from its parent order.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.bean.OrderInfo;
import com.syrerix.cx.order.OrderDetailActivity;

class OrderCardClickListener implements View.OnClickListener {
    final OrderCardAdapter adapter;
    final OrderInfo.OrderSkuInfo sku;

    OrderCardClickListener(OrderCardAdapter adapter, OrderInfo.OrderSkuInfo sku) {
        this.adapter = adapter;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        // The fragment itself, not a context, is passed to start.
        OrderDetailActivity.start(adapter.parent.fragment, sku.orderId, sku.passKey, true);
    }
}
