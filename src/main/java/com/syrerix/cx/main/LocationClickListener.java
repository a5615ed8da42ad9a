/*
 * Opens LocationActivity with the fragment's located address. The fragment's context is cast to
 * Activity, so it must be one.
 */
package com.syrerix.cx.main;

import android.app.Activity;
import android.view.View;

class LocationClickListener implements android.view.View.OnClickListener {

    final MainFragment mainFragment;

    LocationClickListener(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) mainFragment.context;
        LocationActivity.start(activity, mainFragment.locatedAddress);
    }
}
