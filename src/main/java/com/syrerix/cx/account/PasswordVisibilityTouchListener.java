/*
 * Toggles the password field between masked and plain text when a finger lifts over the field's
 * right-hand icon. LoginActivity.pendingLogin holds the current state, true while the text is
 * shown, and each toggle swaps the icon and the input type and then flips that flag.
 */
package com.syrerix.cx.account;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.ui.DensityUtils;

class PasswordVisibilityTouchListener implements View.OnTouchListener {

  final LoginActivity loginActivity;
  final EditText passwordEditText;

  PasswordVisibilityTouchListener(LoginActivity loginActivity, EditText passwordEditText) {
    this.loginActivity = loginActivity;
    this.passwordEditText = passwordEditText;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    // Index 2 of getCompoundDrawables is the right-hand drawable, whose width the tap test below
    // uses.
    Drawable drawableRight = passwordEditText.getCompoundDrawables()[2];

    Drawable visible = loginActivity.getResources().getDrawable(
        R.drawable.login_password_visible);
    Drawable invisible = loginActivity.getResources().getDrawable(
        R.drawable.login_password_invisible);
    int span = DensityUtils.dipToPx(AppSession.getAppContext(), 28.0F);
    // setCompoundDrawables draws only drawables whose bounds are already set, so both icons get a
    // square of 28dp converted to pixels.
    visible.setBounds(0, 0, span, span);
    invisible.setBounds(0, 0, span, span);

    if (drawableRight == null) {
      JLog.debug("drawable is null");
    } else if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > (passwordEditText.getWidth()
        - passwordEditText.getPaddingRight() - drawableRight.getIntrinsicWidth())) {
      if (loginActivity.pendingLogin) {

        passwordEditText.setCompoundDrawables(null, null, invisible, null);
        // Class and variation flags sit in separate bits, so adding them gives the same value as
        // OR-ing them.
        passwordEditText.setInputType(
            InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
        passwordEditText.invalidate();
        loginActivity.pendingLogin = false;
      } else {
        passwordEditText.setCompoundDrawables(null, null, visible, null);
        passwordEditText.setInputType(
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT);

        loginActivity.pendingLogin = true;
      }
    }
    // Returning false leaves the event unconsumed, so the EditText still handles the touch for
    // focus and cursor placement.
    return false;
  }
}
