package com.syrerix.cx.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the inner list (given by
 * the helper) takes over; scrolling back down shows the header again once the list is at its top.
 */
public class ScrollableLayout extends LinearLayout {

  public interface OnScrollListener {
    void onScroll(int currentY, int maxY);
  }

  private final ScrollableHelper helper = new ScrollableHelper();
  private final Scroller scroller;
  private final int touchSlop;
  private final int minVelocity;
  private final int maxVelocity;
  private VelocityTracker velocityTracker;
  private OnScrollListener onScrollListener;
  private View headView;
  private int maxY;
  private float downX, downY, lastY;
  private boolean verticalDrag;
  private boolean decided;
  private boolean disallowIntercept;
  private int lastScrollerY;

  public ScrollableLayout(Context context) {
    this(context, null);
  }

  public ScrollableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    scroller = new Scroller(context);
    ViewConfiguration config = ViewConfiguration.get(context);
    touchSlop = config.getScaledTouchSlop();
    minVelocity = config.getScaledMinimumFlingVelocity();
    maxVelocity = config.getScaledMaximumFlingVelocity();
  }

  public ScrollableHelper getHelper() {
    return helper;
  }

  public void setOnScrollListener(OnScrollListener listener) {
    this.onScrollListener = listener;
  }

  public int getMaxY() {
    return maxY;
  }

  /** True while the header is fully shown and the inner list is at its top (pull-to-refresh may start). */
  public boolean canPtr() {
    return getScrollY() == 0 && helper.isTop();
  }

  public boolean isSticked() {
    return getScrollY() >= maxY;
  }

  /** Lets the parent intercept touches again after a child asked it not to. */
  public void refreshDisallowIntercept() {
    disallowIntercept = false;
  }

  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallow) {
    super.requestDisallowInterceptTouchEvent(disallow);
    disallowIntercept = disallow;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (getChildCount() > 0) {
      headView = getChildAt(0);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (headView == null && getChildCount() > 0) {
      headView = getChildAt(0);
    }
    if (headView != null) {
      measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
      // The header's whole share of the layout, margins included (a negative top margin lets it
      // start under a title bar drawn over this layout).
      MarginLayoutParams lp = (MarginLayoutParams) headView.getLayoutParams();
      maxY = Math.max(0, headView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
    }
    int height = MeasureSpec.getSize(heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    if (getScrollY() > maxY) {
      scrollTo(0, maxY);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    float x = ev.getX(), y = ev.getY();
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(ev);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (!scroller.isFinished()) {
          scroller.forceFinished(true);
        }
        downX = x;
        downY = y;
        lastY = y;
        decided = false;
        verticalDrag = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if (disallowIntercept) {
          break;
        }
        float dx = Math.abs(x - downX), dy = Math.abs(y - downY);
        if (!decided && (dx > touchSlop || dy > touchSlop)) {
          decided = true;
          verticalDrag = dy > dx;
        }
        if (verticalDrag) {
          int delta = (int) (lastY - y);
          // Moving up scrolls the header away first; moving down reveals it only when the list is at its top.
          if ((delta > 0 && !isSticked()) || (delta < 0 && getScrollY() > 0 && helper.isTop())) {
            scrollBy(0, delta);
            lastY = y;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
          }
        }
        lastY = y;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (verticalDrag && !disallowIntercept) {
          velocityTracker.computeCurrentVelocity(1000, maxVelocity);
          float velocity = -velocityTracker.getYVelocity();
          if (Math.abs(velocity) > minVelocity) {
            lastScrollerY = getScrollY();
            scroller.fling(0, getScrollY(), 0, (int) velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            invalidate();
          }
        }
        velocityTracker.recycle();
        velocityTracker = null;
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      int currY = scroller.getCurrY();
      if (scroller.getFinalY() > lastScrollerY) {
        // Upward fling: the header goes first, then the rest of the speed goes to the list.
        if (isSticked()) {
          helper.smoothScrollBy((int) scroller.getCurrVelocity());
          scroller.forceFinished(true);
          return;
        }
        scrollTo(0, currY);
      } else if (helper.isTop()) {
        scrollTo(0, currY);
        if (getScrollY() <= 0) {
          scroller.forceFinished(true);
        }
      }
      postInvalidate();
    }
  }

  @Override
  public void scrollBy(int x, int y) {
    scrollTo(0, getScrollY() + y);
  }

  @Override
  public void scrollTo(int x, int y) {
    if (y > maxY) {
      y = maxY;
    } else if (y < 0) {
      y = 0;
    }
    super.scrollTo(0, y);
    if (onScrollListener != null && maxY > 0) {
      onScrollListener.onScroll(y, maxY);
    }
  }

  /** Scrolls the header fully away, e.g. to show the next tab's list at once. */
  public void scrollToSticked() {
    scrollTo(0, maxY);
  }
}
