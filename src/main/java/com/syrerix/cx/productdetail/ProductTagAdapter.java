/*
 * Builds one TextView per tag for a TagFlowLayout on the detail screen, using the activity's
 * inflater. Category tags use item_tag and show the category name; other tags use item_tag_dot at
 * 10 sp and show the tag name.
 */
package com.syrerix.cx.productdetail;

import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductTagInfo;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.flowlayout.TagFlowLayout;

import java.util.List;

class ProductTagAdapter extends com.syrerix.cx.widget.flowlayout.TagAdapter<ProductTagInfo> {
    final GoodsDetailActivity activity;
    final TagFlowLayout tagLayout;

    ProductTagAdapter(final GoodsDetailActivity goodsDetailActivity, final List<ProductTagInfo> goods, final TagFlowLayout locationLabels) {
        super(goods);
        activity = goodsDetailActivity;
        tagLayout = locationLabels;
    }

    @Override
    public View getView(FlowLayout parent, int position, ProductTagInfo tag) {
        TextView tv;
        if (tag.isCategory()) {
            // Inflating against tagLayout with attachToRoot false gives the view layout params
            // from that parent and leaves adding it to the flow layout.
            tv = (TextView) activity.inflater.inflate(R.layout.item_tag, tagLayout, false);
            tv.setText(tag.getCategoryName());
        } else {
            tv = (TextView) activity.inflater.inflate(R.layout.item_tag_dot, tagLayout, false);
            tv.setTextSize(10);
            tv.setText(tag.getTag_name());
        }
        return tv;
    }
}
