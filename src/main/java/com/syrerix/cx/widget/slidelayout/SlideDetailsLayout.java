/*
 * Stacks its first two children one page apart vertically, each sized to fill this view, and
 * shifts both by an offset during a drag or a slide. A drag starts only when a vertical move
 * passes the touch slop and the visible page cannot scroll further that way. On release the layout
 * slides to the other page if the drag passed the threshold, and back otherwise. Children after
 * the second are measured but never laid out.
 */
package com.syrerix.cx.widget.slidelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically: the front page and, below it, the details page.
 * Pulling up at the end of the front page slides the details in; pulling down at the top of the
 * details slides back. While disabled only the front page is used.
 */
public class SlideDetailsLayout extends ViewGroup {
  /**
   * This is the fraction of the height a drag must pass on release to switch pages; for a
   * 1000-pixel view it is 200 pixels.
   */
  private static final float THRESHOLD = 0.2f;
  private final int touchSlop;
  private boolean opened;
  private float downX, downY;
  /**
   * Shift in pixels from the resting position of the current page; it decays to 0 while a slide
   * animates.
   */
  private float offset;
  private boolean dragging;
  private ValueAnimator animator;

  public SlideDetailsLayout(Context context) {
    this(context, null);
  }

  public SlideDetailsLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public boolean isOpened() {
    return opened;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidth, childHeight);
    }
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int height = b - t;
    // With height 1000, opened and offset 300, base is -700: the front page spans -700 to 300 and
    // the details page 300 to 1300.
    int base = (int) (opened ? -height + offset : offset);
    for (int i = 0; i < getChildCount() && i < 2; i++) {
      View child = getChildAt(i);
      int top = base + i * height;
      child.layout(0, top, r - l, top + height);
    }
  }

  private View front() {
    return getChildAt(0);
  }

  private View behind() {
    return getChildCount() > 1 ? getChildAt(1) : null;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!isEnabled() || behind() == null) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float dy = ev.getY() - downY;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
          // A pull up counts only when the front page is scrolled to its end, and a pull down only
          // when the details page is at its top; otherwise the inner view keeps the gesture.
          if (!opened && dy < 0 && !canScroll(front(), 1)) {
            dragging = true;
          } else if (opened && dy > 0 && !canScroll(behind(), -1)) {
            dragging = true;
          }
        }
        break;
      default:
        break;
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!dragging) {
      return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled();
    }
    float dy = ev.getY() - downY;
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        if (animator != null) {
          animator.cancel();
        }
        // Distance is measured from the down point and clamped so an open layout can only be
        // pulled down and a closed one only up.
        offset = opened ? Math.max(0, dy) : Math.min(0, dy);
        requestLayout();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        boolean passed = Math.abs(offset) > getHeight() * THRESHOLD;
        animateTo(passed ? !opened : opened);
        break;
      default:
        break;
    }
    return true;
  }

  private static boolean canScroll(View view, int direction) {
    if (view == null) {
      return false;
    }
    if (view.canScrollVertically(direction)) {
      return true;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (canScroll(group.getChildAt(i), direction)) {
          return true;
        }
      }
    }
    return false;
  }

  /** Slides to the details page (true) or back to the front page (false). */
  public void animateTo(final boolean open) {
    if (animator != null) {
      animator.cancel();
    }
    int height = getHeight();
    // from and to are positions of the front page's top, and offset becomes their difference so
    // nothing jumps when opened flips. For example, closed, dragged -300 in a 1000 view and
    // switching: from is -300, to is -1000, and offset starts at 700 and animates to 0.
    float from = (opened ? -height : 0) + offset;
    float to = open ? -height : 0;
    opened = open;
    offset = from - to;
    animator = ValueAnimator.ofFloat(offset, 0);
    animator.setDuration(250);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        offset = (Float) animation.getAnimatedValue();
        requestLayout();
      }
    });
    animator.start();
  }

  public void smoothOpen() {
    animateTo(true);
  }

  public void smoothClose() {
    animateTo(false);
  }
}
