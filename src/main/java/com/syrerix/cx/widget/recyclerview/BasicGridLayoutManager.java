/*
 * Grid layout manager that installs the FooterSpanSizeLookup created in its field initializer and
 * keeps the FooterAdapter it is paired with, exposing span hooks that subclasses can override.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class BasicGridLayoutManager extends GridLayoutManager {

  protected int footerSpanCount = 2;
  protected SpanSizeLookup spanSizeLookup = new FooterSpanSizeLookup(this);

  final FooterAdapter loadMoreAdapter;

  public BasicGridLayoutManager(Context context, int spanCount, int orientation,
       boolean reverseLayout, FooterAdapter loadMoreAdapter) {
    super(context, spanCount, orientation, reverseLayout);
    this.loadMoreAdapter = loadMoreAdapter;
    setSpanSizeLookup(resolveSpanLookup());
  }

  public BasicGridLayoutManager(Context context, int spanCount, FooterAdapter loadMoreAdapter) {
    super(context, spanCount);
    this.loadMoreAdapter = loadMoreAdapter;
    setSpanSizeLookup(resolveSpanLookup());
  }

  protected int spanSizeForItem(int position) {
    // Positions that are multiples of ten times the span count fill the row; with 2 columns,
    // positions 0, 20 and 40 span 2 and all others span 1.
    return position % (getSpanCount() * 10) == 0 ? getSpanCount() : 1;
  }

  protected int footerSpan(int position) {
    return footerSpanCount;
  }

  protected int headerSpan(int position) {
    return 1;
  }

  protected SpanSizeLookup resolveSpanLookup() {
    return spanSizeLookup;
  }
}
