/*
 * A ThrottledClickListener subclass for a product image. On click it reports an event with the
 * item's position through AnalyseActivity, then sends the activity to the product through
 * ActionRouter.handleProduct.
 */
package com.syrerix.cx.adapter;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.main.ActionRouter;
import com.syrerix.cx.widget.ThrottledClickListener;

class ProductClickListener extends ThrottledClickListener {
    final ProductViewHolder adapter;
    final int position;
    final Activity activity;
    final ProductListInfo info;

    ProductClickListener(ProductViewHolder adapter, int _id, int position, Activity activity, ProductListInfo info) {
        super(_id);
        this.adapter = adapter;
        this.position = position;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onThrottledClick(View view) {
        // The event is reported before routing, even when the position is 0.
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(this.position));
        ActionRouter.handleProduct(this.activity, this.info);
    }
}
