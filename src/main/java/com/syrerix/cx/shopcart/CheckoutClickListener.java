/*
 * Starts checkout on the fragment that the owning cart-load callback holds when the enabled
 * checkout button is tapped.
 */
package com.syrerix.cx.shopcart;

import android.view.View;

class CheckoutClickListener implements View.OnClickListener {

    final CartDataCallback owner;

    CheckoutClickListener(CartDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.checkout();
    }

}
