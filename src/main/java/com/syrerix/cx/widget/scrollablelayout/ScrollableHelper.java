package com.syrerix.cx.widget.scrollablelayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows which inner list the ScrollableLayout hands its scroll to, and whether that list is at
 * its top.
 */
public class ScrollableHelper {

  /** A page that owns a vertically scrolling view. */
  public interface ScrollableContainer {
    View getScrollableView();
  }

  /** A tab page; the same thing as a ScrollableContainer. */
  public interface ScrollableTabListener extends ScrollableContainer {
  }

  private ScrollableContainer container;

  public void setCurrentScrollableContainer(ScrollableContainer container) {
    this.container = container;
  }

  public void setCurrentScrollable(ScrollableTabListener listener) {
    setCurrentScrollableContainer(listener);
  }

  public View getScrollableView() {
    return container == null ? null : container.getScrollableView();
  }

  /** True when there is no inner list or it cannot scroll further up. */
  public boolean isTop() {
    View view = getScrollableView();
    if (view == null) {
      return true;
    }
    if (view instanceof AbsListView) {
      AbsListView list = (AbsListView) view;
      if (list.getChildCount() == 0) {
        return true;
      }
      return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }
    return !view.canScrollVertically(-1);
  }

  /** Passes a fling on to the inner list once the header is fully scrolled away. */
  public void smoothScrollBy(int velocityY) {
    View view = getScrollableView();
    if (view instanceof RecyclerView) {
      ((RecyclerView) view).fling(0, velocityY);
    } else if (view instanceof AbsListView) {
      ((AbsListView) view).fling(velocityY);
    } else if (view instanceof ScrollView) {
      ((ScrollView) view).fling(velocityY);
    }
  }
}
