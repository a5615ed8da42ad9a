/*
 * Binds a promotion card showing the image, a user comment, the nickname, a promotion label and
 * tips. Its add-to-cart and image-tap listeners read the context stored in this holder. It sets no
 * price and changes no visibility, so every view keeps its layout visibility.
 */
package com.syrerix.cx.adapter.product;

import android.content.Context;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.recyclerview.BindableViewHolder;

public  class ProductPromoHolder extends BindableViewHolder {
    /**
     * 上下文
     */
    Context context3;


    @Override
    public void bindData(Object o) {
        bindItem((ProductListInfo) o);
    }

    public ProductPromoHolder(Context context, View itemView) {
        super(context, itemView);
        context3 = context;
    }

    public void bindItem(ProductListInfo good_recom) {
        // A trailing newline is added after the comment text before it is set.
        setImageUri(R.id.my_image_view, ImageUrls.getSmallImageUrl() + good_recom.getImg())
                .setText2(R.id.tv_comment, good_recom.getComment() + "\n")
                .setText2(R.id.tv_nick_name, good_recom.getUserName())
                .setPromotionInfo(R.id.tv_promotion, good_recom.getPromotionInfo())
                .setOnClickListener2(R.id.add_shop_cart, new ProductPromoCartClickListener(this, good_recom))
                .setOnClickListener2(R.id.my_image_view, new ProductPromoDetailClickListener(this, good_recom));

        LabelView tagView = (LabelView) getView(R.id.tagView);
        tagView.setTips(good_recom.getPromotionTips());
    }
}
