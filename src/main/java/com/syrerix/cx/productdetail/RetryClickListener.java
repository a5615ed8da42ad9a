/*
 * Click handler that calls the activity's openComments on any click, the same action as
 * ReloadClickListener.
 */
package com.syrerix.cx.productdetail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    RetryClickListener(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openComments();
    }
}
