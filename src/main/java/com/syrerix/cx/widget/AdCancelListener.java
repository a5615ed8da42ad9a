/*
 * Handles cancellation of the ad picture dialog by passing the stored ad id to
 * ActionRouter.openUrl.
 */
package com.syrerix.cx.widget;

import android.content.DialogInterface;

import com.syrerix.cx.main.ActionRouter;

final class AdCancelListener implements DialogInterface.OnCancelListener {
    final String adId;

    AdCancelListener(String adId) {
        this.adId = adId;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ActionRouter.openUrl(adId);
    }
}
