/*
 * Swaps the detail screen's tab content: each radio change empties the activity's container and
 * adds the view for the checked tab, using the layout params given at construction.
 */
package com.syrerix.cx.productdetail;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.syrerix.cx.R;

class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LinearLayout.LayoutParams layoutParams;
    final GoodsDetailActivity activity;


    CheckedChangeListener(final GoodsDetailActivity goodsDetailActivity, final LinearLayout.LayoutParams params) {
        activity = goodsDetailActivity;
        layoutParams = params;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing first keeps one panel in the container; without it, each tab switch would stack
        // another panel below the last.
        activity.containerLayout.removeAllViews();
        if (checkedId == R.id.rb_service) {
            activity.containerLayout.addView(activity.getServiceView(), layoutParams);
        } else if (checkedId == R.id.rb_sku) {
            activity.containerLayout.addView(activity.getSkuHeader(), layoutParams);
        } else {
            // Any id other than service or SKU falls through to the comment view.
            activity.containerLayout.addView(activity.getCommentView(), layoutParams);
        }
    }
}
