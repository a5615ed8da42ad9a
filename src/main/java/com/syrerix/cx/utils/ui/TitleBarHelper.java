/*
 * Wires a screen's shared title bar by looking up fixed view ids in the activity: the title text,
 * a back button that finishes the activity, and an optional right-hand action.
 */
package com.syrerix.cx.utils.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;

public class TitleBarHelper {
    public static void initTitleBar(Activity activity, String title) {
        setTitleText(activity, title);
        bindBackButton(activity);
    }

    public static void setTitleText(Activity activity, String title) {
        TextView titleView = (TextView) activity.findViewById(R.id.title);
        // The title and back-button lookups are null-checked, so layouts without those views are
        // skipped silently.
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public static void bindBackButton(Activity activity) {
        View backButton = activity.findViewById(R.id.left);
        if (null != backButton) {
            backButton.setOnClickListener(new FinishClickListener(activity));
        }
    }

    public static void setRightAction(Activity activity, View.OnClickListener listener) {
        // This lookup has no null check, so the layout must contain right_part.
        View rightView = activity.findViewById(R.id.right_part);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }
}
