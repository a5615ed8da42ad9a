/*
 * Routes a tap on the long-press menu to AddressActivity by item index, using the position
 * captured when the menu was built. Indexes other than 0 and 1 call nothing, and every tap
 * dismisses the dialog.
 */
package com.syrerix.cx.address;

import android.content.DialogInterface;

class MoreMenuClickListener implements DialogInterface.OnClickListener {
    final AddressActivity activity;
    final int position;

    MoreMenuClickListener(AddressActivity addressActivity, int pos) {
        activity = addressActivity;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.deleteAddress(position);
        } else if (which == 1) {
            activity.setDefaultAddress(position);
        }
        dialog.dismiss();
    }
}
