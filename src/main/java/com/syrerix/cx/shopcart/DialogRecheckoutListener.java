/*
 * Positive button of the re-checkout dialog. It dismisses the dialog and then starts checkout
 * again on the same fragment.
 */
package com.syrerix.cx.shopcart;

import android.content.DialogInterface;

class DialogRecheckoutListener implements DialogInterface.OnClickListener {

    final CheckoutFailCallback owner;
    
    DialogRecheckoutListener(CheckoutFailCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        // Checkout runs even when the dialog reference is null.
        owner.fragment.checkout();
    }
}
