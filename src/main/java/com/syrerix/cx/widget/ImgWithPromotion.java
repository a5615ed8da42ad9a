/*
 * Compound view inflated from widget_img_with_promotion that shows a product image with a discount
 * label and a promotion text over it. Callers set the image URL and click handler through
 * setImage. They set the promotion through setPromotion, which drives both the label and the text.
 * getProductImage exposes the image view.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.PromotionInfo;

/**
 * 带促销活动的图片
 */
public class ImgWithPromotion extends RelativeLayout {

    private SimpleDraweeView productImage;
    private LabelView discountLabel;
    private PromotionTextView promotionText;

    /**
     * The shorter constructors chain to the three-argument one, so every construction path
     * inflates and binds the child views.
     */
    public ImgWithPromotion(Context context) {
        this(context, null);
    }

    public ImgWithPromotion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgWithPromotion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_img_with_promotion, this);
        bindViews(attrs);

    }

    private void bindViews(AttributeSet attrs) {
        productImage = (SimpleDraweeView) findViewById(R.id.iv_product);
        discountLabel = (LabelView) findViewById(R.id.lv_discount);
        promotionText = (PromotionTextView) findViewById(R.id.tv_promotion);
    }

    public void setImage(String url, View.OnClickListener clickListener) {
        if (productImage != null) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                productImage.setImageURI(uri);
            } else {
                // An empty or null URL clears the image rather than leaving a previous one, which
                // matters when the view is reused. The click listener is set either way.
                productImage.setImageURI((Uri) null);
            }
            productImage.setOnClickListener(clickListener);
        }
    }

    public void setPromotion(PromotionInfo promotion) {
        if (discountLabel != null) {
            if (promotion != null && !TextUtils.isEmpty(promotion.displayContent)) {
                discountLabel.setLabelText(promotion.displayContent);
                discountLabel.setVisibility(VISIBLE);
            } else {
                discountLabel.setVisibility(GONE);
            }
        }

        if (promotionText != null) {
            // The promotion text receives the promotion even when it is null, leaving that case to
            // PromotionTextView.
            promotionText.bind(promotion);
        }
    }

    public SimpleDraweeView getProductImage() {
        return productImage;
    }
}
