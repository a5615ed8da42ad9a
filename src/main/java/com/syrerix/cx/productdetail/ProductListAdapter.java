/*
 * Recommendation grid adapter for the detail screen: every row is a ProductPriceHolder built from
 * item_card, and convert asks the activity for padding by the item's data position before binding
 * the product.
 */
package com.syrerix.cx.productdetail;

import android.content.Context;
import android.view.ViewGroup;

import com.syrerix.cx.R;
import com.syrerix.cx.adapter.product.ProductPriceHolder;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;

import java.util.List;

class ProductListAdapter extends BaseRecyclerAdapter<ProductListInfo> {
    final GoodsDetailActivity activity;

    ProductListAdapter(final GoodsDetailActivity goodsDetailActivity, final Context context, final int layoutId, final List<ProductListInfo> datas) {
        super(context, layoutId, datas);
        activity = goodsDetailActivity;
    }


    @Override
    protected BaseViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        // convert casts holders back to ProductPriceHolder, so holders must come from this
        // factory.
        return new ProductPriceHolder(activity, inflateView(R.layout.item_card, parent));
    }


    @Override
    protected void convert(BaseViewHolder holder, ProductListInfo item) {
        // The adapter position is passed through getDataPosition before the activity chooses
        // padding for it.
        activity.setItemPadding(holder.itemView, getDataPosition(holder.getAdapterPosition()));
        ((ProductPriceHolder) holder).bindItem(item);
    }
}
