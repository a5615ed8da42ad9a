/*
 * Opens the product list for a tapped SKU tag, passing type 1 for category tags and 2 otherwise.
 */
package com.syrerix.cx.productdetail;

import android.view.View;

import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.bean.ProductTagInfo;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.flowlayout.TagFlowLayout;

class TagClickListener implements TagFlowLayout.OnTagClickListener {
    final GoodsDetailActivity activity;

    TagClickListener(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The click position indexes productDetail.getSkuTags(), so the tag layout must be built
        // from that list in the same order.
        ProductTagInfo tag = activity.productDetail.getSkuTags().get(position);
        ProductListActivity.openRecommendByType(activity, tag.getId(), tag.getName(), tag.isCategory() ? 1 : 2);
        return false;
    }
}
