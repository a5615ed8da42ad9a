/*
 * Animates a small red dot from a tapped view to the cart icon. flyToCart adds a full-screen
 * transparent overlay to the window's decor view, puts the dot at the start view's horizontal
 * centre, and slides it to the cart view's window position in one second. Calls are synchronized
 * on the class, and the overlay is given to ClearViewAnimationListener with the animation.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.syrerix.cx.R;

/**
 * 购物车动画
 */
public class CartAnimator {

    /**
     * Set true in the finally block after every flyToCart call, whether or not the flight started.
     */
    private static boolean animating = false;

    public synchronized static void flyToCart(Activity activity, View startView, View cartView) {

        FrameLayout animOverlay = createOverlay(activity, startView);
        try {
            animOverlay.removeAllViews();
            if (!animating) {
                startFlight(activity, startView, cartView, animOverlay);
            } else {
                animating = false;
                startFlight(activity, startView, cartView, animOverlay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            animating = true;
        }
    }

    private static FrameLayout createOverlay(Activity activity, View startView) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout animOverlay = new FrameLayout(activity);
        animOverlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animOverlay.setBackgroundResource(android.R.color.transparent);
        decorView.addView(animOverlay);
        // Tags the overlay with the start view it was made for.
        animOverlay.setTag(startView);
        return animOverlay;
    }

    private static View placeView(ViewGroup root, View dot, int[] start) {
        int dotX = start[0];
        int dotY = start[1];
        root.addView(dot);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dot is placed by margins inside a full-screen overlay on the decor view, so window
        // coordinates from getLocationInWindow can be used directly.
        lp.leftMargin = dotX;
        lp.topMargin = dotY;
        // Padding is in raw pixels, not dp.
        dot.setPadding(5, 5, 5, 5);
        dot.setLayoutParams(lp);
        return dot;
    }

    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) ((dp * density) + 0.5f);
    }

    private static void startFlight(Activity activity, View startView, View cartView, FrameLayout animOverlay) {

        // Unspecified measure specs give a width even for a view that has not been laid out; half
        // of it moves the start x to the view's centre.
        startView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = startView.getMeasuredWidth();
        int[] startLoc = new int[2];
        startView.getLocationInWindow(startLoc);
        startLoc[0] = startLoc[0] + width / 2;
        CartDotView dot = new CartDotView(activity);
        dot.setImageResource(R.drawable.cart_red_dot);
        View view = placeView(animOverlay, dot, startLoc);
        view.setAlpha(0.6f);

        int[] cartLoc = new int[2];
        cartView.getLocationInWindow(cartLoc);
        // 计算动画偏移量
        int x = cartLoc[0] - startLoc[0];
        int y = cartLoc[1] - startLoc[1];
        Animation tranAnim = new TranslateAnimation(0, x, 0, y);
        tranAnim.setDuration(1000);
        AnimationSet aniSet = new AnimationSet(true);
        // fillAfter keeps the dot at the cart position when the slide ends instead of snapping
        // back.
        aniSet.setFillAfter(true);
        aniSet.addAnimation(tranAnim);
        aniSet.setAnimationListener(new ClearViewAnimationListener(animOverlay));
        view.startAnimation(aniSet);
    }
}
