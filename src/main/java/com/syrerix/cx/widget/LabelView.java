package com.syrerix.cx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small promotion label on a product card. setTips hides the label when there is no text.
 */
public class LabelView extends TextView {
  public LabelView(Context context) {
    super(context);
  }

  public LabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LabelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setLabelText(String text) {
    setText(text);
  }

  public void setLabel(String text) {
    setText(text);
  }

  public void setTips(String tips) {
    setText(tips);
    setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
  }
}
