/*
 * A TextView that loads fonts/Sul Sans Medium.ttf from assets and applies it in each constructor.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SulMediumTextView extends TextView {
    public SulMediumTextView(Context context) {
        super(context);
        applyFont();
    }

    public SulMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public SulMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // A new Typeface is built from the asset for every instance, and a missing asset makes
        // createFromAsset throw.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Sul Sans Medium.ttf");
        setTypeface(customFont);
    }
}
