/*
 * Opens the adapter's delete dialog for the pressed cart item and returns true, consuming the long
 * press so no ordinary click follows it.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import org.json.JSONObject;

/**
 * 长按商品
 */

class ItemLongClickListener implements View.OnLongClickListener {

    final ShopcartAdapter cartAdapter;
    final JSONObject item;

    ItemLongClickListener(ShopcartAdapter cartAdapter, JSONObject item) {
        this.cartAdapter = cartAdapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        cartAdapter.showDeleteDialog(item);
        return true;
    }
}
