/*
 * Handles taps in the hot-tag flow layout by opening the recommended product list for the tapped
 * tag and reporting an analytics event.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ProductTagInfo;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.flowlayout.TagFlowLayout;

import java.util.List;

class TagClickHandler implements TagFlowLayout.OnTagClickListener {
    final CategoryDataCallback owner;
    final List tags;

    TagClickHandler(CategoryDataCallback owner, List tags) {
        this.owner = owner;
        this.tags = tags;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The position indexes the same list that ProductTagAdapter drew from.
        ProductTagInfo tag = (ProductTagInfo) this.tags.get(position);
        ProductListActivity.openRecommendByType(owner.activity, tag.getTag_id(), tag.getTag_name(), 2);
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(147).put("tagName", tag.getTag_name()).put("tagId", tag.getTag_id()));
        // Returns false after opening the list and reporting event 147 with the tag's name and id.
        return false;
    }
}
