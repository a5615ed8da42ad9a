/*
 * A SwitchCompat whose setCheckedImmediately sets the checked state and then calls
 * jumpDrawablesToCurrentState, so the drawables show the new state at once instead of animating to
 * it; the three constructors only pass their arguments to the superclass.
 */
package com.syrerix.cx.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch; setCheckedImmediately changes the state without the thumb animation.
 */
public class SwitchButton extends SwitchCompat {
  public SwitchButton(Context context) {
    super(context);
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setCheckedImmediately(boolean checked) {
    setChecked(checked);
    jumpDrawablesToCurrentState();
  }
}
