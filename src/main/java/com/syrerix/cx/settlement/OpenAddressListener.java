/*
 * Positive button of the address-changed dialog, opening address selection under
 * REQUEST_EDIT_ADDRESS so the result comes back to SettlementActivity.onActivityResult.
 */
package com.syrerix.cx.settlement;

import android.content.DialogInterface;

import com.syrerix.cx.address.SelectAddressActivity;

class OpenAddressListener implements DialogInterface.OnClickListener {

    final SettlementActivity activity;

    OpenAddressListener(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelectAddressActivity.startSelectAddress(activity, SettlementActivity.REQUEST_EDIT_ADDRESS, false);
    }
}
