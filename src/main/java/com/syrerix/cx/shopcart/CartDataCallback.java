/*
 * Turns the cart-load reply into the cart screen's state. It writes the count, the first coupon
 * id, the item array and the adapter back into the shared ShopcartFragment. It then shows either
 * the empty layout or the totals, checkout button and select-all box. Listeners are reattached
 * last, so setting the widgets during the refresh never fires user actions.
 */
package com.syrerix.cx.shopcart;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CartDataCallback extends ApiCallback {

    /**
     * Shared with CheckoutClickListener and SelectAllCheckedListener, which reach the fragment
     * through this owner.
     */
    final ShopcartFragment fragment;
    
    CartDataCallback(ShopcartFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(Response response, Throwable throwable) {
        fragment.hideLoading();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onSuccess(Response response, JSONObject request, JSONObject data, JSONArray errorArray) {
        // The loading indicator is hidden before anything is parsed, so it also goes away when the
        // rest of the method finds an empty cart.
        fragment.hideLoading();

        // This uses skuTotalAmount, not the skuAmount key that the add, batch and update callbacks
        // read.
        ShopcartManager.setCount(JsonUtils.optInt(data, "skuTotalAmount", 0), false);
        JSONArray skus = JsonUtils.optJsonArray(data, "skus");
        CheckBox selectAll = (CheckBox) fragment.rootView.findViewById(R.id.select_all);
        // The listener is removed before any setChecked below. Otherwise restoring the box state
        // would call fragment.selectAll and report an analytics event as if the user had tapped
        // it. In the empty-cart branch it stays null.
        selectAll.setOnCheckedChangeListener(null);
        TextView cartTotalOrigin = (TextView) fragment.rootView.findViewById(R.id.total_price_origin);
        TextView cartTotalPrice = (TextView) fragment.rootView.findViewById(R.id.total_price);
        JSONArray couponArray = JsonUtils.optJsonArray(data, "availableCoupons");
        // Only the first available coupon is taken, with id 0 when couponid is missing. An empty
        // or absent list leaves the earlier couponId untouched.
        if (!JsonUtils.isEmptyArray(couponArray)) {
            JSONObject obj = JsonUtils.getJsonObject(couponArray, 0);
            fragment.couponId = JsonUtils.optInt(obj, "couponid", 0);
        }
        
        // The adapter is built once and later refreshed in place. It is reattached if the
        // RecyclerView has lost it.
        if (fragment.cartAdapter == null) {
            fragment.cartAdapter = new ShopcartAdapter(fragment, data);
            fragment.recyclerView.setAdapter(fragment.cartAdapter);
        } else {
            fragment.cartAdapter.updateData(data);
            if (fragment.recyclerView.getAdapter() == null) {
                fragment.recyclerView.setAdapter(fragment.cartAdapter);
            }
        }

        if (skus == null || skus.length() == 0) {
            JLog.warn("\u8d2d\u7269\u888b\u7a7a");
            fragment.rootView.findViewById(R.id.shopcart_empty).setVisibility(View.VISIBLE);
            fragment.finalReportView.setEnabled(false);
            cartTotalOrigin.setVisibility(View.GONE);
            // The empty cart shows a zero total formatted the same way as a real one, and the
            // select-all box is disabled.
            cartTotalPrice.setText(FormatUtils.format("\uffe5%s", PriceFormatter.formatPrice(0L)));
            selectAll.setChecked(false);
            selectAll.setEnabled(false);
        } else {
            // cartItems is replaced only for a non-empty reply; after an empty one the fragment
            // keeps the previous array.
            fragment.cartItems = skus;
            JLog.warn("\u8d2d\u7269\u888b:" + skus.length());

            fragment.rootView.findViewById(R.id.shopcart_empty).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.recylerView).setVisibility(View.VISIBLE);
            long cartTotalOriginPrice, cartTotalPayPrice;
            // Both prices default to 0. For example, with totalPrice 1000 and payment 800, the pay
            // label shows the formatted 800 and the origin label shows 1000 struck through. If
            // both are 1000, the origin label is hidden.
            cartTotalPayPrice = JsonUtils.optLong(data, "payment", Long.valueOf(0L));
            cartTotalOriginPrice = JsonUtils.optLong(data, "totalPrice", Long.valueOf(0L));
            String cartTotal = PriceFormatter.formatPrice(cartTotalPayPrice);
            String cartTotalOriginP = PriceFormatter.formatPrice(cartTotalOriginPrice);
            cartTotalPrice.setText(FormatUtils.format("\uffe5%s", cartTotal));
            if (cartTotalOriginPrice == cartTotalPayPrice) {
                cartTotalOrigin.setVisibility(View.GONE);
            } else {
                cartTotalOrigin.setVisibility(View.VISIBLE);
                cartTotalOrigin.setText(FormatUtils.format("\uffe5%s", cartTotalOriginP));
                // The strike-through flag is OR-ed onto the existing paint flags so other flags
                // are kept.
                cartTotalOrigin.getPaint().setFlags(cartTotalOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                cartTotalOrigin.getPaint().setAntiAlias(true);
            }

            // The scan stops at the first sku with select true. Entries that cannot be read as
            // objects are skipped.
            boolean hasSelectedItem = false;
            for (int i = 0; i < skus.length(); i++) {
                try {
                    JSONObject sku = skus.getJSONObject(i);
                    boolean selected = JsonUtils.optBoolean(sku, "select", false);
                    if (selected) {
                        hasSelectedItem = true;
                        break;
                    }
                } catch (JSONException e) {

                }
            }
            // Checkout stays disabled, and gets no new click listener, unless at least one item is
            // selected.
            fragment.finalReportView.setEnabled(hasSelectedItem);
            if (hasSelectedItem) {
                fragment.finalReportView.setEnabled(true);
                fragment.finalReportView.setOnClickListener(new CheckoutClickListener(this));
            }

            selectAll.setEnabled(true);
            // The box mirrors fragment.allSelected over the items just stored, so a partly
            // selected cart shows it unchecked.
            if (fragment.allSelected(fragment.cartItems)) {
                selectAll.setChecked(true);
            } else {
                selectAll.setChecked(false);
            }
            selectAll.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        }
    }

}
