/*
 * Binds one product card with price, image, title, description, an optional user comment and
 * promotion labels. Add-to-cart taps go to ProductCommentCartClickListener and content taps to
 * ProductCommentDetailClickListener. The constructor sizes the left image block from the screen
 * width and remembers the price text's original colors. bindItem sets every conditional view in
 * both of its branches, so a recycled holder keeps no state from an earlier item.
 */
package com.syrerix.cx.adapter.product;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.recyclerview.BindableViewHolder;

public class ProductCommentHolder extends BindableViewHolder {
    /**
     * 上下文
     */
    Context context2;

    private final ColorStateList defaultPriceColors;

    @Override
    public void bindData(Object o) {
        bindItem((ProductListInfo) o);
    }

    public ProductCommentHolder(Context context, View itemView) {
        super(context, itemView);
        context2 = context;
        // Saved before any binding recolors the price, so a promotion item can restore the
        // layout's own color after a regular item has set GY1.
        defaultPriceColors = ((TextView) getView(R.id.price)).getTextColors();
        int padding = DensityUtils.dp2px(itemView.getContext(), 7.5f);
        // Half the screen width after six paddings; the height then keeps a 1.28 ratio, e.g. a
        // width of 495 px gives a height of 386 px.
        int width = (ScreenUtils.screenWidth - padding * 2 * 3) / 2;
        ViewGroup.LayoutParams lp = getView(R.id.rl_left).getLayoutParams();
        lp.width = width;
        lp.height = (int) ((float) lp.width / 1.28);
    }

    public void bindItem(ProductListInfo good_recom) {
        TextView orgPrice = (TextView) getView(R.id.org_price);
        LabelView tagView = (LabelView) getView(R.id.tagView);
        TextView price = (TextView) getView(R.id.price);
        // Strike-through is OR-ed into the existing flags, so the other flags are kept and
        // repeating this on rebind changes nothing.
        orgPrice.setPaintFlags(orgPrice.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        setText2(R.id.good_title, good_recom.getTitle())
                .setImageUri(R.id.my_image_view, ImageUrls.getSmallImageUrl() + good_recom.getImg())
                .setText2(R.id.tv_desc, good_recom.getDesc())
                .setText2(R.id.tv_post_fix, good_recom.getPostfix())
                .setOnClickListener2(R.id.add_shop_cart, new ProductCommentCartClickListener(this, good_recom))
                .setOnClickListener2(R.id.rl_content, new ProductCommentDetailClickListener(this, good_recom));

        // The comment block shows only when both the comment text and the user picture are
        // present; a comment without a picture hides all three views.
        if (!TextUtils.isEmpty(good_recom.getComment()) && !TextUtils.isEmpty(good_recom.getUserPic())) {
            setVisible(R.id.tv_comment, true);
            setVisible(R.id.iv_head, true);
            setVisible(R.id.tv_nick_name, true);
            setText2(R.id.tv_comment, good_recom.getComment());
            // The avatar address is the picture name appended to a formatted 80 by 80 image
            // prefix.
            setImageUri(R.id.iv_head, FormatUtils.format("http://img.shop.example/JV/s%dx%d_", 80, 80) + good_recom.getUserPic());
            setText2(R.id.tv_nick_name, good_recom.getUserName());
        } else {
            setVisible(R.id.tv_comment, false);
            setVisible(R.id.iv_head, false);
            setVisible(R.id.tv_nick_name, false);
        }

        PromotionInfo promotionInfo = good_recom.getPromotionInfo();
        setPromotionInfo(R.id.tv_promotion, promotionInfo);

        tagView.setTips(good_recom.getPromotionTips());

        // A promotion item shows the promotion price in the saved default colors, with the
        // original price struck through beside it.
        if (good_recom.isPromotion()) {
            price.setText(String.format("￥%s", PriceFormatter.formatPrice(promotionInfo.promotionPrice)));
            price.setTextColor(defaultPriceColors);
            orgPrice.setText(String.format("￥%s", PriceFormatter.formatPrice(good_recom.getPriceInfo().getOrig_price())));
            orgPrice.setVisibility(View.VISIBLE);
        } else {
            // A regular item shows its current price in GY1 and hides the original price; without
            // price info the price text is blank.
            if (good_recom.getPriceInfo() != null){
                price.setText(String.format("￥%s", PriceFormatter.formatPrice(good_recom.getPriceInfo().getCurr_price())));
                price.setTextColor(ContextCompat.getColor(context2,R.color.GY1));
                orgPrice.setVisibility(View.GONE);
            } else {
                price.setText("");
                orgPrice.setVisibility(View.GONE);
            }
        }
    }
}
