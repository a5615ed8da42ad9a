/*
 * Binds each commented product to a card image built from the small-image base URL plus its image
 * path. Tapping the image opens that comment's detail.
 */
package com.syrerix.cx.personal;

import android.content.Context;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.CommentProductInfo;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;

import java.util.List;

class CommentCardAdapter extends BaseRecyclerAdapter<CommentProductInfo> {
    /**
     * Lets CommentCardClickListener reach the fragment's context through parent.fragment.
     */
    final CommentsCallback parent;

    CommentCardAdapter(CommentsCallback parent, Context context, int layoutId, List<CommentProductInfo> datas) {
        super(context, layoutId, datas);
        this.parent = parent;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentProductInfo content) {
        holder.setImageUri(R.id.sdv_me_card, ImageUrls.getSmallImageUrl() + content.image);
        holder.getView(R.id.sdv_me_card).setOnClickListener(new CommentCardClickListener(this, content));
    }
}
