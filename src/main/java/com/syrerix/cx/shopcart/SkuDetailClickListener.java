/*
 * Throttled click handler for a cart item's image that opens GoodsDetailActivity for the item's
 * jv_sku_id via the fragment's activity, then passes id, name and price to the inherited put.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.ThrottledClickListener;

import org.json.JSONObject;

class SkuDetailClickListener extends ThrottledClickListener{
    final ShopcartAdapter adapter;
    final JSONObject sku;

    SkuDetailClickListener(ShopcartAdapter adapter, int key, JSONObject item) {
        super(key);
        this.adapter = adapter;
        this.sku = item;
    }

    @Override
    public void onClick(View v) {
        Long skuId = JsonUtils.optLong(this.sku, "jv_sku_id", Long.valueOf(-1));
        GoodsDetailActivity.open(this.adapter.fragment.getActivity(), skuId);
        // Name and price default to the string ERROR; price is read as text here.
        put("skuid", skuId.longValue()).put(
            "name",
            JsonUtils.optString(this.sku, "sku_name", "ERROR")).put(
            "price",
            JsonUtils.optString(this.sku, "jvPrice", "ERROR"));
    }
}
