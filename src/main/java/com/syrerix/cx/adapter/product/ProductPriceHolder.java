/*
 * Binds a compact product card: the title through setProductInfo, the image, the promotion label
 * and tips, and a price that depends on whether the item is on promotion. Add-to-cart taps go to
 * ProductPriceCartClickListener and image taps to ProductPriceDetailClickListener, and both read
 * the context stored here. Unlike the comment card, this card never changes the price color, and
 * its original price has no currency sign.
 */
package com.syrerix.cx.adapter.product;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.recyclerview.BindableViewHolder;

public  class ProductPriceHolder extends BindableViewHolder {
    /**
     * 上下文
     */
    Context context4;

    @Override
    public void bindData(Object o) {
        bindItem((ProductListInfo) o);
    }

    public ProductPriceHolder(Context context, View itemView) {
        super(context, itemView);
        context4 = context;
    }

    public void bindItem(ProductListInfo good_recom) {
        TextView orgPrice = (TextView) getView(R.id.org_price);
        LabelView tagView = (LabelView) getView(R.id.tagView);
        TextView price = (TextView) getView(R.id.price);
        // Strike-through is OR-ed into the existing flags, so rebinding leaves it unchanged.
        orgPrice.setPaintFlags(orgPrice.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        setProductInfo(R.id.good_title, good_recom)
                .setImageUri(R.id.my_image_view, ImageUrls.getSmallImageUrl() + good_recom.getImg())
                .setOnClickListener2(R.id.add_shop_cart, new ProductPriceCartClickListener(this, good_recom))
                .setOnClickListener2(R.id.my_image_view, new ProductPriceDetailClickListener(this, good_recom));


        PromotionInfo promotionInfo = good_recom.getPromotionInfo();
        setPromotionInfo(R.id.tv_promotion, promotionInfo);

        tagView.setTips(good_recom.getPromotionTips());

        // Promotion items show the promotion price and the original price. Other items hide the
        // original price and show the current price, or blank text when there is no price info.
        if (good_recom.isPromotion()) {
            price.setText(String.format("￥%s", PriceFormatter.formatPrice(promotionInfo.promotionPrice)));
            orgPrice.setText(PriceFormatter.formatPrice(good_recom.getPriceInfo().getOrig_price()));
            orgPrice.setVisibility(View.VISIBLE);
        } else {
            orgPrice.setVisibility(View.GONE);
            if (good_recom.getPriceInfo() != null){
                price.setText(String.format("￥%s", PriceFormatter.formatPrice(good_recom.getPriceInfo().getCurr_price())));
            } else {
                price.setText("");
            }
        }
    }

}
