package com.syrerix.cx.shopcart;

import android.content.Context;
import android.widget.ImageView;

/**
 * The red dot that CartAnimator flies from the add button to the cart icon.
 */
public class CartDotView extends ImageView {

    public CartDotView(Context context) {
        super(context);
    }
}
