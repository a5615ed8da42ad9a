package com.syrerix.cx.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that keeps a refresh request made before its first layout, when the spinner
 * would otherwise not show.
 */
public class FixSwipeRefreshLayout extends SwipeRefreshLayout {
  private boolean pendingRefresh;

  public FixSwipeRefreshLayout(Context context) {
    super(context);
  }

  public FixSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    if (getMeasuredHeight() == 0 && refreshing) {
      pendingRefresh = true;
      return;
    }
    pendingRefresh = false;
    super.setRefreshing(refreshing);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (pendingRefresh) {
      pendingRefresh = false;
      super.setRefreshing(true);
    }
  }
}
