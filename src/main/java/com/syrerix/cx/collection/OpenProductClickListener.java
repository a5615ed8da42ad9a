/*
 * Opens GoodsDetailActivity for the SKU captured when the product card was bound, using the
 * context of the holder's item view.
 */
package com.syrerix.cx.collection;

import android.view.View;

import com.syrerix.cx.productdetail.GoodsDetailActivity;

class OpenProductClickListener implements View.OnClickListener {

    final CollectionAdapter.ItemViewHolder holder;
    final long skuId;

    OpenProductClickListener(CollectionAdapter.ItemViewHolder holder, long skuId) {
        this.holder = holder;
        this.skuId = skuId;
    }

    @Override
    public void onClick(View v) {
        GoodsDetailActivity.open(holder.itemView.getContext(), skuId);
    }
}
