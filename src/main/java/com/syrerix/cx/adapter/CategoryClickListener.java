/*
 * A ThrottledClickListener subclass for a category card. On click it sends the local broadcast
 * action com.syrerix.app.closesearch and then starts CategoryActivity for the stored categoryId.
 */
package com.syrerix.cx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.syrerix.cx.category.CategoryActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

class CategoryClickListener extends ThrottledClickListener {

    final FlowTagViewHolder holder;
    final Activity activity;
    final long categoryId;

    CategoryClickListener(FlowTagViewHolder holder, int _id, Activity activity, long categoryId) {
        super(_id);
        this.holder = holder;
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void onThrottledClick(View v) {
        // The broadcast is sent before navigation starts. It reaches only receivers registered
        // through LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.syrerix.app.closesearch"));
        CategoryActivity.start(activity, true, categoryId);
    }
}
