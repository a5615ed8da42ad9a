/*
 * Animation listener that empties a FrameLayout once the animation finishes.
 */
package com.syrerix.cx.shopcart;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class ClearViewAnimationListener implements Animation.AnimationListener {
    
    final FrameLayout layout;
    
    ClearViewAnimationListener(FrameLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Children are removed only at the end, so the animated views stay visible for the whole
        // run.
        layout.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
}
