/*
 * Receives the located address for the cart screen. It stores the location listener on the
 * fragment and reloads the cart once an address result arrives.
 */
package com.syrerix.cx.shopcart;

import com.baidu.location.BDLocationListener;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.bean.AddressInfo;

class ShopcartAddressCallback extends AddressUtils.AddressCallback {
    
    final ShopcartFragment fragment;
    
    ShopcartAddressCallback(ShopcartFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAddressResult(AddressInfo info) {
        // Only a fresh, non-cached address becomes current; a null or cached result still triggers
        // the reload.
        if (info != null && !info.isCache()) {
            AddressUtils.applyAsCurrent(info);
        }
        fragment.loadCart();
    }

    @Override
    public void onListenerReady(BDLocationListener listener) {
        // Kept on the fragment so the fragment holds the listener after this callback hands it
        // over.
        fragment.locationListener = listener;
    }
    
}
