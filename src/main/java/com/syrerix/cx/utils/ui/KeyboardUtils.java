/*
 * Soft-keyboard helpers: hiding happens at once, while showing is deferred 500 ms through a
 * ShowKeyboardTask that calls back into showKeyboard.
 */
package com.syrerix.cx.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        // A null view is ignored, because its window token is needed to hide the keyboard.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboardDelayed(Context context, View view) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the UI thread.
        new Handler().postDelayed(new ShowKeyboardTask(context, view), 500L);
    }

    static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((manager != null) && (view != null)) {
            manager.showSoftInput(view, 1);
        }
    }
}
