/*
 * Click handler that only finishes the given activity; TitleBarHelper binds it to the title bar's
 * back button.
 */
package com.syrerix.cx.utils.ui;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
