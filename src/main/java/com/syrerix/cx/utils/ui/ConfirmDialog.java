/*
 * Two-button confirmation dialog: its texts are fixed at construction, and each show call builds
 * and displays a fresh support AlertDialog. The positive and negative buttons are wired to the
 * confirm and cancel click handlers, and both handlers dismiss the dialog before invoking the
 * listener.
 */
package com.syrerix.cx.utils.ui;

import android.content.Context;

public class ConfirmDialog {
    private final Context context;

    private String positiveText = "确认";
    private String negativeText = "取消";
    private String title = "";
    private String message = "";

    public ConfirmDialog(Context context, String title, String message, String positiveText, String negativeText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public static ConfirmDialog create(Context context, String title, String message, String positiveText, String negativeText) {
        return new ConfirmDialog(context, title, message, positiveText, negativeText);
    }

    /**
     * The listener must not be null, since either button calls it. Closing the dialog with the
     * back key or an outside touch calls neither callback, because only the two buttons are wired.
     */
    public void show(ConfirmListener listener) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(positiveText, new ConfirmClickListener(this, listener));
        dialogBuilder.setNegativeButton(negativeText, new CancelClickListener(this, listener));
        android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    public interface ConfirmListener {
        /**
         * 点击确认后的回调
         */
        void onConfirm();

        /**
         * 点击取消后的回调
         */
        void onCancel();
    }
}
