/*
 * Draws each hot tag as a TextView inflated from item_tag_dot, showing the tag's name.
 */
package com.syrerix.cx.category;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductTagInfo;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.flowlayout.TagAdapter;

import java.util.List;

class ProductTagAdapter extends TagAdapter<ProductTagInfo> {
    final CategoryDataCallback owner;

    ProductTagAdapter(CategoryDataCallback owner, List datas) {
        super(datas);
        this.owner = owner;
    }

    @Override
    public View getView(FlowLayout parent, int position, ProductTagInfo tag) {
        // Passing hotTagLayout with attach set to false uses it only for layout parameters, so the
        // view is returned unattached.
        TextView view = (TextView) LayoutInflater.from(owner.activity).inflate(R.layout.item_tag_dot, owner.activity.hotTagLayout, false);
        view.setText(tag.getTag_name());
        return view;
    }
}
