/*
 * Binds each collected product to a card whose image URL is the small-image base plus the item's
 * img path. A tap on that image opens the product's detail page.
 */
package com.syrerix.cx.personal;

import android.content.Context;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.CollectionProductInfo;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;

import java.util.List;

class CollectionCardAdapter extends BaseRecyclerAdapter<CollectionProductInfo> {
    /**
     * Kept so the click listener can reach the fragment's context through parent.fragment.
     */
    final CollectionCallback parent;

    CollectionCardAdapter(CollectionCallback parent, Context context, int layoutId, List<CollectionProductInfo> datas) {
        super(context, layoutId, datas);
        this.parent = parent;
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectionProductInfo content) {
        holder.setImageUri(R.id.sdv_me_card, ImageUrls.getSmallImageUrl() + content.img);
        holder.getView(R.id.sdv_me_card).setOnClickListener(new CollectionCardClickListener(this, content));
    }
}
