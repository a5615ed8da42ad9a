/*
 * Handles clicks in the ad picture dialog: calls trackEvent with 44 for the image view or 45 for
 * any other view, lets ActionRouter act on the ad's JSON for image clicks, then passes the ad id
 * to ActionRouter.openUrl and dismisses the dialog.
 */
package com.syrerix.cx.widget;

import android.app.Activity;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.main.ActionRouter;
import com.syrerix.cx.utils.AppSession;

import org.json.JSONObject;

final class AdClickListener extends ThrottledClickListener {
    final Activity activity;
    final JSONObject adObject;
    final String adId;
    final PictureShowDialog dialog;

    AdClickListener(Activity activity, JSONObject adObject, String adId, PictureShowDialog dialog) {
        this.activity = activity;
        this.adObject = adObject;
        this.adId = adId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens at all while AppSession.isGuideOutdated() returns true.
        if (!AppSession.isGuideOutdated()) {
            if (view.getId() == R.id.iv_pic_show) {
                trackEvent(44);
                // If handleJson returns false the method stops here, so the dialog stays open and
                // openUrl is not called.
                if (!ActionRouter.handleJson(activity, adObject)) {
                    return;
                }
            } else {
                trackEvent(45);
            }
            ActionRouter.openUrl(adId);
            dialog.dismiss();
        }
    }
}
