/*
 * Shows a long price as the ￥ sign followed by PriceFormatter's text, in the font inherited from
 * SulLightTextView.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.syrerix.cx.price.PriceFormatter;

public class PriceTextView extends SulLightTextView {

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(long price) {
        String formatPrice = PriceFormatter.formatPrice(price);
        String text = String.format("￥%s", formatPrice);
        setText(text);

    }
}
