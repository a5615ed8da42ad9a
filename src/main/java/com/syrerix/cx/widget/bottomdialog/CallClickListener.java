/*
 * Handles the call dialog's dial button. It dismisses the alert, then opens the dialer with a tel:
 * URI built from the string cached under me_contact_phone, with a literal passed as the default.
 * ACTION_DIAL only fills in the number, so the user still places the call.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syrerix.cx.utils.RemoteStringCache;

class CallClickListener implements DialogInterface.OnClickListener {
    final BottomFeedbackDialog dialog;

    CallClickListener(BottomFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + RemoteStringCache.getStringOr("me_contact_phone", "4000000000")));
        dialog.getContext().startActivity(intent);
    }
}
