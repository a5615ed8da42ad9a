/*
 * Binds each order line item to a card showing its image, order status and title. Tapping the card
 * opens that order's detail.
 */
package com.syrerix.cx.personal;

import android.content.Context;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.OrderInfo;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;

import java.util.List;

class OrderCardAdapter extends BaseRecyclerAdapter<OrderInfo.OrderSkuInfo> {
    final PersonalOrdersCallback parent;

    OrderCardAdapter(PersonalOrdersCallback parent, Context context, int layoutId, List<OrderInfo.OrderSkuInfo> datas) {
        super(context, layoutId, datas);
        this.parent = parent;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderInfo.OrderSkuInfo order) {
        // The same item_me_card layout serves the collection and comment cards, which never touch
        // these two views. Here both are filled and set visible.
        holder.setImageUri(R.id.sdv_me_card, ImageUrls.getSmallImageUrl() + order.image)
                .setText2(R.id.tv_me_card_status, order.orderState).setVisible(R.id.tv_me_card_status, true)
                .setText2(R.id.tv_me_card_title, order.title).setVisible(R.id.tv_me_card_title, true);
        // The whole item view is clickable, not just the image as in the other card adapters.
        holder.itemView.setOnClickListener(new OrderCardClickListener(this, order));
    }

}
