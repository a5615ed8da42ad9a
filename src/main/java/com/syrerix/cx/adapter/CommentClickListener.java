/*
 * Handles a click on a comment item. It opens GoodsDetailActivity with the product's id and expid,
 * the holder's image view and the image URI already loaded into that view, then reports the item's
 * position.
 */
package com.syrerix.cx.adapter;

import android.net.Uri;
import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;

class CommentClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final ProductListInfo info;
    final Uri uri;
    final int position;

    CommentClickListener(CommentViewHolder holder, ProductListInfo info, Uri uri, int position) {
        this.holder = holder;
        this.info = info;
        this.uri = uri;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        GoodsDetailActivity.openWithExpId(holder.itemView.getContext(), info.getId(), info.getExpid(), holder.image, uri.toString());
        // Position 0 is never reported. Any other position is sent as the event parameter.
        if (position != 0) {
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(position));
        }
    }
}
