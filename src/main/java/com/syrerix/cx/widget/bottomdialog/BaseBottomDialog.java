/*
 * Gives bottom-sheet dialogs a shared frame. onCreate installs a base layout holding a
 * ClosableSlidingLayout, inflates the subclass's getLayoutId layout into the inner LinearLayout,
 * and pins the window to the screen bottom at full width and content height. Sliding the sheet
 * away dismisses the dialog through DialogDismisser.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syrerix.cx.R;

public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_base_layout);
        ClosableSlidingLayout slidingLayout = (ClosableSlidingLayout) findViewById(R.id.csl_layout);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        slidingLayout.setSlideListener(new DialogDismisser(this));
        // The sliding layout reads scrollableChild on every touch to decide whether inner content
        // scrolls before the sheet drags, so it must be set before any touch arrives.
        slidingLayout.scrollableChild = mainLayout;

        int layoutId = getLayoutId();
        // Subclasses must call super.onCreate first so that their inflated views exist before they
        // call findViewById.
        View.inflate(getContext(), layoutId, mainLayout);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    public abstract int getLayoutId();

}
