/*
 * Sets a product title that always ends with a newline. When a postfix exists, it is appended
 * after a full-width comma and colored GY2.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;

public class ProductTitleTextView extends SulLightTextView {


    public ProductTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindTitle(ProductListInfo info) {
        if (TextUtils.isEmpty(info.getPostfix())) {
            setText(String.format("%s\n", info.getTitle()));
        } else {
            String sb = info.getTitle() +
                    "，";
            // The span starts right after the comma and runs to the end, newline included. For
            // title "Tea", "Tea，" has length 4, so coloring starts at index 4.
            int startIndex = sb.length();
            SpannableString ss = new SpannableString(sb + info.getPostfix() + "\n");
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.GY2));
            ss.setSpan(foregroundColorSpan, startIndex, ss.length(),
                    33);
            setText(ss);
        }
    }
}
