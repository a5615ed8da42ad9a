/*
 * A dialog with the DialogTransparent style whose layout holds a circular progress bar, tinted in
 * onCreate with green, orange and red holo colors.
 */
package com.syrerix.cx.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syrerix.cx.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.DialogTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the progress bar lookup returns null.
        setContentView(R.layout.dialog_loading_layout);

        ((CircleProgressBar) findViewById(R.id.progress2)).setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
