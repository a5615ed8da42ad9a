/*
 * Fills a FlowLayout of pre-made TextViews with a product item's tags, one child per tag, and
 * hides the children it does not use. The constructor fixes the layout height from the screen
 * width before the layout builds its children. Tag clicks go to TagClickListener with the tag's
 * name and id, and the more button goes to CategoryMoreClickListener.
 */
package com.syrerix.cx.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.TagListInfo;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.recyclerview.BindableViewHolder;

public class CategoryTagHolder extends BindableViewHolder {
    /**
     * 上下文
     */
    Context context5;

    private FlowLayout tagLayout;

    @Override
    public void bindData(Object o) {
        bindItem((ProductListInfo) o);
    }

    public CategoryTagHolder(Context context, View itemView) {
        super(context, itemView);
        context5 = context;
        tagLayout = (FlowLayout) getView(R.id.tagFlowLayout);
        ViewGroup.LayoutParams lp = tagLayout.getLayoutParams();

        int padding = DensityUtils.dp2px(itemView.getContext(), 7.5f);
        // Half the screen width after six paddings, e.g. a 1080 px screen with 15 px padding gives
        // (1080 - 90) / 2 = 495.
        int width = (ScreenUtils.screenWidth - padding * 2 * 3) / 2;

        lp.height = width + DensityUtils.dp2px(itemView.getContext(), 10f);
        tagLayout.setLayoutParams(lp);
        tagLayout.initViews();
    }

    public void bindItem(ProductListInfo good_recom) {
        int listSize = good_recom.getTagList().size();
        int count = tagLayout.getChildCount();

        // Binds only as many tags as there are children, so extra tags are dropped.
        for (int i = 0; i < listSize && i < count; i++) {
            TextView view = (TextView) tagLayout.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            TagListInfo tag = (TagListInfo) good_recom.getTagList().get(i);
            view.setText(tag.getName());
            view.setOnClickListener(new TagClickListener(this, 31, tag).putParam("tagName", tag.getName()).putParam("tagId", tag.getId()));
        }
        // Hides leftover children so that a reused holder shows no tags from a previous item.
        for (int i = listSize; i < count; i++) {
            tagLayout.getChildAt(i).setVisibility(View.GONE);
        }

        setOnClickListener2(R.id.ll_more, new CategoryMoreClickListener(this));
    }

}
