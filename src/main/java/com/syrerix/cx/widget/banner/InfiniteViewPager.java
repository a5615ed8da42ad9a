package com.syrerix.cx.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for an InfinitePagerAdapter: starts in the middle of the repeated pages and can move
 * to the next page on its own every few seconds. Touching it pauses the automatic scrolling.
 */
public class InfiniteViewPager extends ViewPager {
  private static final long INTERVAL = 4000;
  private boolean autoScroll;
  private final Runnable nextPage = new Runnable() {
    @Override
    public void run() {
      PagerAdapter adapter = getAdapter();
      if (autoScroll && adapter != null && adapter.getCount() > 1) {
        setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
        postDelayed(this, INTERVAL);
      }
    }
  };

  public InfiniteViewPager(Context context) {
    super(context);
  }

  public InfiniteViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
    if (adapter instanceof InfinitePagerAdapter) {
      int realCount = ((InfinitePagerAdapter) adapter).getRealCount();
      if (realCount > 1) {
        int middle = adapter.getCount() / 2;
        setCurrentItem(middle - middle % realCount, false);
      }
    }
  }

  public int getRealCurrentItem() {
    PagerAdapter adapter = getAdapter();
    return adapter instanceof InfinitePagerAdapter
        ? ((InfinitePagerAdapter) adapter).getRealPosition(getCurrentItem()) : getCurrentItem();
  }

  public void startAutoScroll() {
    autoScroll = true;
    removeCallbacks(nextPage);
    postDelayed(nextPage, INTERVAL);
  }

  public void stopAutoScroll() {
    autoScroll = false;
    removeCallbacks(nextPage);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getActionMasked();
    if (autoScroll) {
      if (action == MotionEvent.ACTION_DOWN) {
        removeCallbacks(nextPage);
      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(nextPage);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (autoScroll) {
      removeCallbacks(nextPage);
      postDelayed(nextPage, INTERVAL);
    }
  }
}
