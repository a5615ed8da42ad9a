/*
 * Lists the product's service items, binding each item's name and description into tv_name and
 * tv_desc of the row layout given at construction.
 */
package com.syrerix.cx.productdetail;

import android.content.Context;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductDetailInfo;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;

import java.util.List;

class ServiceAdapter extends BaseRecyclerAdapter<ProductDetailInfo.ServiceItem> {
    final GoodsDetailActivity activity;

    ServiceAdapter(final GoodsDetailActivity goodsDetailActivity, final Context context, final int layoutId, final List<ProductDetailInfo.ServiceItem> datas) {
        super(context, layoutId, datas);
        activity = goodsDetailActivity;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductDetailInfo.ServiceItem item) {
        // setText2 returns the holder, so the two bindings chain; the fields are cast to
        // CharSequence for that call.
        holder.setText2(R.id.tv_name, (CharSequence) item.name).setText2(R.id.tv_desc, (CharSequence) item.desc);
    }
}
