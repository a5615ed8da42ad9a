/*
 * Grid layout manager whose span lookup reads the given BaseRecyclerAdapter's view types: types
 * the adapter lists get getItemSpan, which is one column unless overridden, and every other row
 * gets the full width.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class BaseGridLayoutManager extends GridLayoutManager {

  protected SpanSizeLookup spanSizeLookup = new GridSpanSizeLookup(this);

  final BaseRecyclerAdapter adapter;

  public BaseGridLayoutManager(Context context, int spanCount, BaseRecyclerAdapter adapter) {
    super(context, spanCount);
    this.adapter = adapter;
    setSpanSizeLookup(resolveSpanLookup());
  }

  protected int getItemSpan(int position) {
    return 1;
  }

  protected SpanSizeLookup resolveSpanLookup() {
    spanSizeLookup.setSpanIndexCacheEnabled(true);
    return spanSizeLookup;
  }
}
