/*
 * Throttled click on the cart's login prompt that starts the login flow from the given activity.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.widget.ThrottledClickListener;

class LoginClickListener extends ThrottledClickListener {
    
    final Activity activity;
    /**
     * The adapter is stored, but onSingleClick uses only the activity.
     */
    final ShopcartAdapter host;
    
    LoginClickListener(ShopcartAdapter host, int interval, Activity activity) {
        super(interval);
        this.host = host;
        this.activity = activity;
    }
    
    @Override
    public void onSingleClick(View v) {
        LoginHelper.startLogin(activity);
    }
    
}
