/*
 * A TextView that sets the typeface returned by the application instance in each constructor, so
 * subclasses such as PriceTextView and ProductTitleTextView show the same font.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrerix.cx.MyApplication;

/**
 * 带默认字体的textView
 */
public class SulLightTextView extends TextView {
    public SulLightTextView(Context context) {
        super(context);
        applyFont();
    }

    public SulLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public SulLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        setTypeface(MyApplication.getInstance().getTypeface());
    }
}
