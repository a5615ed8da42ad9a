/*
 * Wraps the activity's loadCommentSummary call as a Runnable, so it can be handed to anything that
 * runs Runnables.
 */
package com.syrerix.cx.productdetail;

class GoodsDetailRunnable implements Runnable {
    final GoodsDetailActivity activity;

    GoodsDetailRunnable(GoodsDetailActivity layoutInflaterActivity) {
        activity = layoutInflaterActivity;
    }

    @Override
    public void run() {
        activity.loadCommentSummary();
    }
}
