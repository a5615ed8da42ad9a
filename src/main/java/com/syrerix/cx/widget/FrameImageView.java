/*
 * Image view that plays, stops and reports on the frame animation set as its background; the
 * drawable is captured once inflation finishes.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放帧动画
 */
public class FrameImageView extends ImageView {

    private AnimationDrawable animation;

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The background must be an AnimationDrawable. It is read only here, so a view not
        // inflated from XML leaves animation null.
        animation = (AnimationDrawable) getBackground();
    }

    public void start() {
        animation.start();
    }

    public void stopAndReset() {
        animation.stop();
        animation.selectDrawable(0);
    }

    public boolean isRunning() {
        return animation.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
