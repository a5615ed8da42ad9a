/*
 * Handles a tap on a product's add-to-cart button. With a stock id present, it adds the product's
 * sku through ShopcartManager, passing along the tapped view and the activity's right_icon view.
 * It then forwards the click to the optional ThrottledClickListener as click type 1 and resets
 * that listener.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.main.LocationActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.widget.ThrottledClickListener;

final class AddToCartClickListener implements View.OnClickListener {
    final Activity activity;
    final ProductListInfo product;
    final View view;
    final ThrottledClickListener listener;

    AddToCartClickListener(Activity activity, ProductListInfo product, View view, ThrottledClickListener listener) {
        this.activity = activity;
        this.product = product;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a stock id the user is sent to pick a location instead, and nothing is added.
        if (TextUtils.isEmpty(MyApplication.getInstance().getStockId())) {
            LocationActivity.start(activity, null);
        } else {
            View imageHost = activity.findViewById(R.id.right_icon);
            // True only when the activity has no right_icon view, and this flag is what
            // addSkuWithAnimation receives.
            boolean hasAnimation = imageHost == null;

            ShopcartManager.addSkuWithAnimation(activity, product.getId(), view, imageHost, hasAnimation);

            if (listener != null) {
                listener.setClickType(1);
                listener.onClick(v);
            }

            // The listener is reset only after it has handled this click.
            if (listener != null) {
                listener.reset();
            }
        }
    }
}
