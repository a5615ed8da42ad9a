/*
 * Posted by ParallaxScrollListener after the header collapses; it restores the title label and the
 * divider, reaching the activity through the listener.
 */
package com.syrerix.cx.productdetail;

/**
 * 运行延迟
 */
class ScrollDelayRunnable implements Runnable {
    final ParallaxScrollListener listener;

    ScrollDelayRunnable(ParallaxScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.headLayout.setCenterLabel("详情");
        listener.activity.headLayout.setDividerVisible(true);
    }
}
