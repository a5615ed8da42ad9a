/*
 * Maps a pick in the sex dialog to a sex code and passes it, with the picked label, to updateSex.
 */
package com.syrerix.cx.account.usrinfo;

import android.content.DialogInterface;

class SexDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    final CharSequence[] sexItems;

    SexDialogListener(UserInfoActivity activity, CharSequence[] sexItems) {
        this.activity = activity;
        this.sexItems = sexItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The items are 男 then 女, so index 0 gives 1 and index 1 gives 0, the same codes
        // getSexLabel uses.
        int sex = which == 0 ? 1 : 0;
        activity.updateSex(sexItems[which], sex);
    }
}
