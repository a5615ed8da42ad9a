/*
 * Click handler that opens the comments through the activity's openComments, whatever view was
 * clicked.
 */
package com.syrerix.cx.productdetail;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    ReloadClickListener(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openComments();
    }
}
