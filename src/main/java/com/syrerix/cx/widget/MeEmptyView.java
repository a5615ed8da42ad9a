/*
 * Inflates item_me_empty into itself and shows an icon, a tip line and one of two titles, chosen
 * by AppSession login state. The icon, both titles and the tip text come from the MeEmptyView
 * styled attributes. Callers must run updateText again whenever login state changes, since nothing
 * here refreshes it.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;

public class MeEmptyView extends RelativeLayout {

    private TextView titleView;
    private TextView gotoView;
    private String loggedInText;
    private String loggedOutText;

    public MeEmptyView(Context context) {
        this(context, null);
    }

    public MeEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_me_empty, this);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The text views are always looked up, and updateText relies on them being set.
        gotoView = (TextView) findViewById(R.id.tv_me_empty_tip_goto);
        titleView = (TextView) findViewById(R.id.tv_me_empty_tip_title);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MeEmptyView);
            // Attributes are read by index in styleable order: 0 is the icon, defaulting to
            // me_list_collection; 1 is the logged-in title; 2 is the logged-out title; 3 is the
            // tip text.
            int icon = typedArray.getResourceId(0, R.drawable.me_list_collection);

            loggedInText = typedArray.getString(1);
            loggedOutText = typedArray.getString(2);
            String goto_tip_text = typedArray.getString(3);

            ImageView iconView = (ImageView) findViewById(R.id.iv_me_empty_left_icon);
            iconView.setImageResource(icon);

            gotoView.setText(goto_tip_text);

            updateText();

            typedArray.recycle();
        }
    }

    public void updateText() {
        // When logged out, the tip is hidden and the logged-out title is shown. If attrs was null,
        // both titles are null, so the title is cleared.
        if (!AppSession.isLoggedIn()) {
            titleView.setText(loggedOutText);
            gotoView.setVisibility(GONE);
        } else {
            titleView.setText(loggedInText);
            gotoView.setVisibility(VISIBLE);
        }
    }
}
