/*
 * Opens the goods detail screen for one collected product when its card image is tapped, reaching
 * the fragment's context through the adapter's parent callback.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.bean.CollectionProductInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;

class CollectionCardClickListener implements View.OnClickListener {
    final CollectionCardAdapter adapter;
    final CollectionProductInfo product;

    CollectionCardClickListener(CollectionCardAdapter adapter, CollectionProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // product.id goes through Long.valueOf, so the detail screen receives a Long.
        GoodsDetailActivity.open(adapter.parent.fragment.getContext(), Long.valueOf(product.id));
    }

}
