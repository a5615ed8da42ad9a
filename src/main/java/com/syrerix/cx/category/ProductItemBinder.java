/*
 * Binds one product cell in a two-column product list: padding by column, then title, image, price
 * and promotion views, the add-to-cart button, and the tap that opens the detail screen. Click
 * handling goes to AddToCartClickListener and GoodsDetailClickListener, which share an optional
 * ThrottledClickListener. The detail listener writes the static selectedPosition.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.countdown.CountdownHelper;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.ThrottledClickListener;

public class ProductItemBinder {

    /**
     * Holds the position of the last product opened through GoodsDetailClickListener. It is -1
     * when nothing has been selected yet or the selection was cleared.
     */
    public static int selectedPosition = -1;

    public static void bindProductItem(final Activity activity, View view, final ProductListInfo
            productListInfo, final int position, final boolean selectedSame, final
    ThrottledClickListener listener) {
        // The cell root must be a FrameLayout, or the cast throws.
        applyItemPadding((FrameLayout) view, position);

        // 标题
        TextView tvTitle = (TextView) view.findViewById(R.id.good_title);
        // The appended newline gives the title at least two lines of text, even when the title
        // itself is short.
        tvTitle.setText(String.format("%s\n", productListInfo.getTitle()));

        // 图片
        Uri imageUri = Uri.parse(ImageUrls.getSmallImageUrl() +
                productListInfo.getImg());
        final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R
                .id.my_image_view);
        imageView.setImageURI(imageUri);
        imageView.setTag(imageUri.toString());
        PromotionInfo promotionInfo = productListInfo.getPriceInfo() == null ? null :
                productListInfo.getPriceInfo().getPromotionData();
        TextView priceTextView = (TextView) view.findViewById(R.id.price);
        TextView orgPrice = (TextView) view.findViewById(R.id.org_price);
        // OR-ing the flag is idempotent, so rebinding a recycled cell leaves the strike-through as
        // it was.
        orgPrice.setPaintFlags((orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG));
        LabelView labelView = (LabelView) view.findViewById(R.id.tagView);
        TextView timeTextView = (TextView) view.findViewById(R.id.hourly_deal);
        boolean showLabelTv = false;
        // There are three cases. Promotion data shows the promotion price and the struck-through
        // original price. Price info without a promotion shows the current price and hides the
        // original price and the timer. With no price info, neither branch runs, and these views
        // keep whatever they showed before.
        if (promotionInfo != null) {
            priceTextView.setText(String.format("￥%s",
                    PriceFormatter.formatPrice(promotionInfo.promotionPrice)));
            orgPrice.setText(String.format("￥%s", PriceFormatter.formatPrice
                    (productListInfo.getPriceInfo().getOrig_price())));
            String displayContent = promotionInfo.displayContent;
            // Only non-empty display content shows the label; its visibility is applied after the
            // branches.
            if (!TextUtils.isEmpty(displayContent)) {
                showLabelTv = true;
                labelView.setLabelText(displayContent);
            } else {
                showLabelTv = false;
            }
            if (promotionInfo.show_residue_time) {
                // The countdown runs toward promotion_end_time and writes into the timer text
                // view.
                CountdownHelper.startCountdown(promotionInfo.promotion_end_time, timeTextView,
                        null);
                timeTextView.setVisibility(View.VISIBLE);
            } else {
                timeTextView.setVisibility(View.GONE);
            }
            orgPrice.setVisibility(View.VISIBLE);
        } else if (productListInfo.getPriceInfo() != null) {
            priceTextView.setText(String.format("￥%s",
                    PriceFormatter.formatPrice(productListInfo.getPriceInfo().getCurr_price())));
            priceTextView.setTextColor(ContextCompat.getColor(activity, R.color.GY1));
            orgPrice.setVisibility(View.GONE);
            timeTextView.setVisibility(View.GONE);
        }

        labelView.setVisibility(showLabelTv ? View.VISIBLE : View.GONE);

        // 添加到购物车
        if (!selectedSame) {
            final View addToCart = view.findViewById(R.id.add_shop_cart);
            addToCart.setVisibility(View.VISIBLE);
            addToCart.setOnClickListener(new AddToCartClickListener(activity, productListInfo,
                    addToCart, listener));
        }

        // 商品详情页
        view.setOnClickListener(new GoodsDetailClickListener(selectedSame, position, activity,
                productListInfo, imageView, imageUri, listener));
    }

    /**
     * Picks the side from the position: even positions are the left column, odd the right. At
     * density 2.0, s is 15: a left cell gets padding 30,30,15,0; a right cell gets 15,30,30,0.
     */
    public static void applyItemPadding(View item, int position) {
        int s = DensityUtils.dp2px(MyApplication.getInstance(), 7.5f);
        if (position % 2 == 0) {
            // 如果是左边
            item.setPadding(s * 2, s * 2, s, 0);
        } else {
            // 如果是右边
            item.setPadding(s, s * 2, s * 2, 0);
        }
    }
}
