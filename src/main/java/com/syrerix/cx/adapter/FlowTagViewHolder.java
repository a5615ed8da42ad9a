/*
 * A RecyclerView holder for a card of tag chips. The constructor sizes the card and its FlowLayout
 * from the screen width and attaches a category click listener. bindTags fills the child TextViews
 * the FlowLayout already holds, because it never adds children of its own.
 */
package com.syrerix.cx.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.TagListInfo;
import com.syrerix.cx.category.ProductItemBinder;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.flowlayout.FlowLayout;

public class FlowTagViewHolder extends RecyclerView.ViewHolder {

    public View view;
    public FlowLayout tagFlowLayout;
    private long categoryId;

    public FlowTagViewHolder(Activity activity, View view, long categoryId) {
        super(view);
        this.view = view;
        this.categoryId = categoryId;
        tagFlowLayout = (FlowLayout) view.findViewById(R.id.tagFlowLayout);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int margin = DensityUtils.dipToPx(view.getContext(), 7.5f);
        // width is one of two columns after six margins. For example, at density 2 the margin is
        // 15 px, so a 1080 px screen gives (1080 - 90) / 2 = 495. The card is then 194 + 495 = 689
        // px tall and the FlowLayout 495 + 90 = 585 px.
        int width = (ScreenUtils.screenWidth - margin * 2 * 3) / 2;
        params.height =  DensityUtils.dipToPx(view.getContext(), 97.0f) + width;
        view.setLayoutParams(params);

        ViewGroup.LayoutParams tagParams = tagFlowLayout.getLayoutParams();
        tagParams.height =  width + DensityUtils.dipToPx(view.getContext(), 45.0f);
        tagFlowLayout.reset();
        tagFlowLayout.setLayoutParams(tagParams);

        // The listener carries categoryId as a click parameter and passes click id 32 to the
        // throttled base.
        this.view.setOnClickListener(new CategoryClickListener(this, 32, activity, categoryId)
                .put("categoryId", categoryId));
    }

    public void bindTags(ProductListInfo product, int paddingPosition) {
        ProductItemBinder.applyItemPadding(itemView, paddingPosition);
        // getTagList() must not be null, and its elements are cast to TagListInfo.
        int tagsSize = product.getTagList().size();
        int count = tagFlowLayout.getChildCount();
        // Fills at most as many tags as there are child views; extra tags are dropped. Children
        // past tagsSize are hidden.
        for (int index = 0; index < tagsSize && index < count; index += 1) {
            TextView tagView = (TextView) tagFlowLayout.getChildAt(index);
            tagView.setVisibility(View.VISIBLE);
            final TagListInfo tag = (TagListInfo) product.getTagList().get(index);
            tagView.setText(tag.getName());
            // Each bound tag gets a new listener with click id 31 carrying tagName and tagId. It
            // replaces any earlier listener on that recycled child view.
            tagView.setOnClickListener(new TagItemClickListener(this, 31)
                    .put("tagName", tag.getName()).put("tagId", tag.getId()));
        }
        for (int index = tagsSize; index < count; index += 1) {
            tagFlowLayout.getChildAt(index).setVisibility(View.GONE);
        }
    }
}
