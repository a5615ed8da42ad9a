/*
 * Favorite callback for the cart adapter; it shows a short toast when the favorite call returns a
 * result.
 */
package com.syrerix.cx.shopcart;

import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.utils.ui.ToastUtils;

class ShopcartActivityCollectCallback implements CollectionFragment.FavoriteCallback {

    final ShopcartAdapter host;
    
    ShopcartActivityCollectCallback(ShopcartAdapter host) {
        this.host = host;
    }
    
    @Override
    public void onResult() {
        ToastUtils.showShortToast("\u6536\u85cf\u6210\u529f");
    }

    /**
     * Sync completion needs no action here.
     */
    @Override
    public void onSynced() {
        
    }
    
}
