package com.syrerix.cx.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import com.syrerix.cx.widget.banner.salvage.RecyclingPagerAdapter;

/**
 * Repeats the real pages many times over so the pager can be swiped endlessly either way. Pages
 * are built with getView at their real position (pager position modulo getRealCount).
 */
public abstract class InfinitePagerAdapter extends RecyclingPagerAdapter {
  /** How many times the real pages are repeated when there is more than one. */
  static final int LOOPS = 1000;

  public abstract int getRealCount();

  @Override
  public int getCount() {
    int realCount = getRealCount();
    return realCount > 1 ? realCount * LOOPS : realCount;
  }

  public int getRealPosition(int position) {
    int realCount = getRealCount();
    return realCount == 0 ? 0 : position % realCount;
  }

  @Override
  protected View createView(int position, View convertView, ViewGroup container) {
    return getView(getRealPosition(position), convertView, container);
  }
}
