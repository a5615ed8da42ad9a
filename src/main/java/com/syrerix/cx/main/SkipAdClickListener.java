package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONObject;

/**
 * Handles the skip button on the advert screen.
 */
class SkipAdClickListener implements View.OnClickListener {

    final AdvertActivity activity;

    SkipAdClickListener(AdvertActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        JSONObject jo = JsonUtils.parseJsonObject(AppSession.getAdvertData());
        String type = JsonUtils.optString(jo, "action_type", "");
        // When the configured action_type is "skip" the click does nothing.
        if (!"skip".equals(type)) {
            activity.goToMain(true);
            // This flag stops AdvertTimeoutTask from navigating a second time.
            activity.jumping = true;
        }
    }
}
