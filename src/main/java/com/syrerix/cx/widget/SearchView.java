package com.syrerix.cx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The appcompat SearchView with a permanently expanded field and access to its hint.
 */
public class SearchView extends android.support.v7.widget.SearchView {

  /** Opens the soft keyboard for a view. */
  static final InputHelper inputHelper = new InputHelper();

  public SearchView(Context context) {
    super(context);
  }

  public SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Keeps the query field always shown instead of collapsing it to the search icon. */
  public void enableLegacyMode() {
    setIconifiedByDefault(false);
    setIconified(false);
  }

  public CharSequence getHintText() {
    CharSequence hint = getQueryHint();
    return hint == null ? "" : hint;
  }

  static class InputHelper {
    void showSoftInput(InputMethodManager imm, View view, int flags) {
      imm.showSoftInput(view, flags);
    }
  }
}
