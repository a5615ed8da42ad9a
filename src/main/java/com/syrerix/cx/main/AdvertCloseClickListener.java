package com.syrerix.cx.main;

import android.view.View;

/**
 * Leaves the advert screen without the jump flag that SkipAdClickListener passes.
 */
class AdvertCloseClickListener implements View.OnClickListener {

    final AdvertActivity activity;

    AdvertCloseClickListener(AdvertActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain(false);
    }
}
