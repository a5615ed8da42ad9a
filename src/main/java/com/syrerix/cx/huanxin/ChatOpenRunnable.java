/*
 * Runs on the UI thread after a successful login. It hides the progress dialog unless the activity
 * is already finishing, opens ChatActivity with the image-selected and message-to values, then
 * finishes the login screen.
 */
package com.syrerix.cx.huanxin;

import android.content.Intent;

class ChatOpenRunnable implements Runnable {
    final HXLoginActivity activity;

    ChatOpenRunnable(HXLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }

        activity.startActivity((new Intent(activity, ChatActivity.class))
                .putExtra(HuanxinConstants.KEY_IMG_SELECTED, activity.imageSelected)
                .putExtra(HuanxinConstants.KEY_MESSAGE_TO, activity.messageTo));
        activity.finish();
    }
}
