/*
 * Base for activities with a cart badge. While the activity is resumed and shouldSyncCart() is
 * true, it listens to ShopcartManager and pushes counts into the subclass's HeadLayout. It
 * unregisters in onStop(). It also turns results for request code 1101 into onPayResult() calls.
 */
package com.syrerix.cx.main;

import android.content.Intent;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.widget.HeadLayout;

public abstract class BaseShopCartActivity extends AnalyseActivity implements ShopcartManager.CartCountListener {

    @Override
    public void onCountChanged(int count, boolean isFromClick) {
        // Subclasses may return null, in which case count updates are skipped.
        if (getHeadLayout() != null) {
            getHeadLayout().setCartCountAnimated(count, isFromClick);
        }
    }

    protected abstract HeadLayout getHeadLayout();

    @Override
    protected void onResume() {
        super.onResume();
    
        if (shouldSyncCart()) {
            ShopcartManager.addListener(this);
            // Pushes the current count right away without animation, since changes made while
            // stopped were not delivered.
            onCountChanged(ShopcartManager.getCount(), false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    
        // Registration happens in onResume() and removal in onStop(). An override of
        // shouldSyncCart() must return the same value at both points, or a listener can stay
        // registered.
        if (shouldSyncCart()) {
            ShopcartManager.removeListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101) {
            // Any result other than RESULT_OK, including a cancel, is reported as a failure.
            onPayResult(resultCode == RESULT_OK);
        }
    }

    public void onPayResult(boolean success) {
    
    }

    public boolean shouldSyncCart() {
        return true;
    }
	
}
