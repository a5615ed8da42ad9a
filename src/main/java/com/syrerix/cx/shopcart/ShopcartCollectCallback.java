/*
 * Favorite callback for the cart fragment; it shows a short toast when the favorite call returns a
 * result.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.utils.ui.ToastUtils;

/**
 * The fragment reference is stored but not used by either method.
 */
class ShopcartCollectCallback implements CollectionFragment.FavoriteCallback {

    final ShopcartFragment fragment;
    
    ShopcartCollectCallback(ShopcartFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult() {
        ToastUtils.showShortToast("\u6536\u85cf\u6210\u529f");
    }

    @Override
    public void onSynced() {
        
    }
    
}
