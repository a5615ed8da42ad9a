/*
 * Switches the detail header between its expanded and collapsed looks as the parallax view
 * toggles, animating the header's TransitionDrawable background over 200 ms.
 */
package com.syrerix.cx.productdetail;

import android.graphics.drawable.TransitionDrawable;

import com.syrerix.cx.widget.parallax.ParallaxScrollView;

class ParallaxScrollListener implements ParallaxScrollView.OnParallaxToggleListener {
    final GoodsDetailActivity activity;

    ParallaxScrollListener(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onParallaxToggle(boolean expand) {
        TransitionDrawable td = (TransitionDrawable) activity.headLayout.getBackground();
        if (expand) {
            activity.headLayout.setDividerVisible(false);
            td.reverseTransition(200);
            activity.pendingFlag = false;
            activity.headLayout.setCenterLabel("");
        } else if (!activity.pendingFlag) {
            td.startTransition(200);
            activity.headLayout.postDelayed(new com.syrerix.cx.productdetail.ScrollDelayRunnable(this), 100);
            activity.pendingFlag = true;
        }

    }
}
