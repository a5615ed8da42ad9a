/*
 * Deferred keyboard request posted by showKeyboardDelayed; when run, it calls showKeyboard, which
 * skips the request if the view or the input manager is null.
 */
package com.syrerix.cx.utils.ui;

import android.content.Context;
import android.view.View;

final class ShowKeyboardTask implements Runnable {
    final Context context;
    final View view;

    ShowKeyboardTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(context, view);
    }
}
