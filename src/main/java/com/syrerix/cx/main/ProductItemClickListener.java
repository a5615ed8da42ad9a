package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.widget.ThrottledClickListener;

class ProductItemClickListener extends ThrottledClickListener {
    final ProductListAdapter adapter;
    final ProductListInfo product;
    final int position;

    ProductItemClickListener(ProductListAdapter adapter, ProductListInfo product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onThrottledClick(View v) {
        // An item counts as discounted when its current price differs from its original price.
        // With source 1, a discounted item reports 34 and a full-price one 6; other sources report
        // 35 and 4.
        boolean isDiscounted =
                product.getPriceInfo().getOrig_price() != product.getPriceInfo().getCurr_price();
        setEventId(isDiscounted ? getSource() == 1 ? 34 : 35
                : getSource() == 1 ? 6 : 4);

        // Category id and index are always reported as 0 by this listener.
        putParam("skuid", String.valueOf(product.getId()))
                .putParam("name", product.getTitle())
                .putParam("index", String.valueOf(position))
                .putParam("categoryId", String.valueOf(0))
                .putParam("categoryIndex", String.valueOf(0))
                .putParam("expid", String.valueOf(product.getExpid()));
    }
}
