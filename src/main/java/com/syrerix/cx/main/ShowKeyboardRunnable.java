/*
 * Posted from onCreate to call showKeyboard after the delay.
 */
package com.syrerix.cx.main;

class ShowKeyboardRunnable implements Runnable {

    final SearchActivity activity;

    ShowKeyboardRunnable(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
