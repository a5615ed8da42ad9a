/*
 * Binds one large product image sized to the screen width. The constructor computes a square pixel
 * size once. bindItem builds the image address from that size and sets the view's aspect ratio
 * from the item's width and height.
 */
package com.syrerix.cx.adapter.product;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.recyclerview.BindableViewHolder;

public class ProductImageHolder extends BindableViewHolder {
    public int imageSize = 0;

    @Override
    public void bindData(Object o) {
        bindItem((ProductListInfo) o);
    }

    public ProductImageHolder(Context context, View itemView) {
        super(context, itemView);
        int padding = DensityUtils.dp2px(itemView.getContext(),
                7.5f);
        // Screen width minus four paddings, e.g. 1080 - 4 × 15 = 1020 px.
        imageSize = ScreenUtils.screenWidth
                - padding * 2 * 2;
    }

    public void bindItem(ProductListInfo good_recom) {
        setImageUri(R.id.image_view, FormatUtils.format("http://img.shop.example/JV/s%dx%d_", imageSize, imageSize) + good_recom.getMajorImg());
        SimpleDraweeView draweeView = (SimpleDraweeView) getView(R.id.image_view);
        float aspectRatio = ImageUrls.getAspectRatio(good_recom.getWidth(), good_recom.getHeight());
        // The ratio is set only when it differs from the view's current one.
        if (draweeView.getAspectRatio() != aspectRatio) {
            draweeView.setAspectRatio(aspectRatio);
        }
    }
}
