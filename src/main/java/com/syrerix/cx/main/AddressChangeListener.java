/*
 * Forwards address lookups from AddressUtils to MainFragment. Each result updates the fragment's
 * location with the flag true, and the location listener handed over once it is ready is stored on
 * the fragment.
 */
package com.syrerix.cx.main;

import com.baidu.location.BDLocationListener;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.bean.AddressInfo;

class AddressChangeListener extends AddressUtils.AddressCallback {
    final MainFragment mainFragment;

    AddressChangeListener(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }

    @Override
    public void onAddressResult(AddressInfo addressInfo) {
        mainFragment.updateLocation(addressInfo, true);
    }

    @Override
    public void onListenerReady(BDLocationListener listener) {
        // The listener is kept on the fragment, so the fragment holds the reference from then on.
        mainFragment.locationListener = listener;
    }
}
