/*
 * Throttled click handler for a category tag that passes signId to ThrottledClickListener. On a
 * click it opens the product list for the tag's id and name with type 2, using the holder's
 * context.
 */
package com.syrerix.cx.adapter.product;

import android.view.View;

import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.bean.TagListInfo;
import com.syrerix.cx.widget.ThrottledClickListener;

class TagClickListener extends ThrottledClickListener {
    final TagListInfo info;
    final CategoryTagHolder holder;

    TagClickListener(CategoryTagHolder holder, int signId, TagListInfo info) {
        super(signId);
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onViewClick(View v) {
        ProductListActivity.openRecommendByType(holder.context, info.getId(), info.getName(), 2);
    }
}
