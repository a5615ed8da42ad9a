package com.syrerix.cx.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.syrerix.cx.widget.banner.InfinitePagerAdapter;

/**
 * Row of dots under a ViewPager, one per page, the current one filled. For an
 * InfinitePagerAdapter there is one dot per real page and the listener gets real positions.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
  private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius;
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  private int currentPage;

  public CirclePageIndicator(Context context) {
    this(context, null);
  }

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    radius = 3 * getResources().getDisplayMetrics().density;
    pageFill.setColor(0x88FFFFFF);
    fill.setColor(Color.WHITE);
  }

  public void setViewPager(ViewPager view) {
    if (viewPager == view) {
      return;
    }
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
    }
    if (view.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    viewPager = view;
    viewPager.addOnPageChangeListener(this);
    currentPage = toReal(viewPager.getCurrentItem());
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  public void notifyDataSetChanged() {
    if (viewPager != null) {
      currentPage = toReal(viewPager.getCurrentItem());
    }
    requestLayout();
    invalidate();
  }

  private int getPageCount() {
    PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
    if (adapter == null) {
      return 0;
    }
    return adapter instanceof InfinitePagerAdapter
        ? ((InfinitePagerAdapter) adapter).getRealCount() : adapter.getCount();
  }

  private int toReal(int position) {
    PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
    return adapter instanceof InfinitePagerAdapter
        ? ((InfinitePagerAdapter) adapter).getRealPosition(position) : position;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int count = getPageCount();
    int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
    int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
    setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = getPageCount();
    if (count == 0) {
      return;
    }
    float step = radius * 3;
    float total = count * 2 * radius + (count - 1) * radius;
    float startX = (getWidth() - total) / 2f + radius;
    float cy = getHeight() / 2f;
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(startX + i * step, cy, radius, i == currentPage ? fill : pageFill);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (listener != null) {
      listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    currentPage = toReal(position);
    invalidate();
    if (listener != null) {
      listener.onPageSelected(currentPage);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (listener != null) {
      listener.onPageScrollStateChanged(state);
    }
  }
}
