package com.syrerix.cx.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.ui.DensityUtils;

/**
 * Keyword chip of the search screen. spacing is the margin around the chip in dp; hot keywords
 * are drawn in the accent colour, history keywords in grey.
 */
public class SearchTagView extends android.widget.TextView {
  public SearchTagView(Context context, int spacing, boolean hot) {
    super(context);
    int margin = DensityUtils.dp2px(context, spacing);
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, margin, margin, margin);
    setLayoutParams(params);
    setPadding(margin * 2, margin, margin * 2, margin);
    setGravity(Gravity.CENTER);
    setSingleLine(true);
    setTextSize(13);
    setTextColor(ContextCompat.getColor(context, hot ? R.color.OE : R.color.GY1));
  }
}
