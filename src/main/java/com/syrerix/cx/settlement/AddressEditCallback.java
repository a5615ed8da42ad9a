/*
 * Closes the settlement screen's tracked alert dialog once an address edit has been saved, and
 * clears the field so later dialog code sees no open dialog.
 */
package com.syrerix.cx.settlement;

import com.syrerix.cx.address.EditAddressActivity;

class AddressEditCallback implements EditAddressActivity.AddressEditListener {

    final SettlementActivity activity;

    AddressEditCallback(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditFinished() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
