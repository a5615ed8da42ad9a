/*
 * Click handler that AppSession.showAdPopup attaches to the ad image, holding the popup it belongs
 * to. For type 2 it broadcasts the same action as ImageUrls.ACTION_CLOSE_SEARCH and leaves the
 * popup open. Other types dismiss it and pass the type to updatePersonalTab, which records it as
 * shown.
 */
package com.syrerix.cx.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.PopupWindow;

// Click on the ad popup: type 2 closes the search, other types dismiss the popup
final class PopupClickListener implements View.OnClickListener {
    final int popupType;
    final Context context;
    final PopupWindow popupWindow;

    PopupClickListener(int popupType, Context context, PopupWindow popupWindow) {
        this.popupType = popupType;
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        if (popupType == 2) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.syrerix.app.closesearch"));
        } else {
            popupWindow.dismiss();
            AppSession.updatePersonalTab(popupType);
        }
    }
}
