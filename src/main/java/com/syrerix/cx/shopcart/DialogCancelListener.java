/*
 * Negative button of the re-checkout dialog; it closes the dialog kept by CheckoutFailCallback and
 * does nothing else.
 */
package com.syrerix.cx.shopcart;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final CheckoutFailCallback owner;
    
    DialogCancelListener(CheckoutFailCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

}
