/*
 * Pull-to-refresh handler that reloads the cart on the fragment.
 */
package com.syrerix.cx.shopcart;

import android.support.v4.widget.SwipeRefreshLayout;

class ShopcartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ShopcartFragment fragment;
    
    ShopcartRefreshListener(ShopcartFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
        // Each refresh gesture sends a new load.
        fragment.loadCart();
    }
    
}
