/*
 * Span lookup for BaseGridLayoutManager: a row gets the manager's getItemSpan when the adapter
 * lists its view type in getItemSpanTypes, and the full span count otherwise.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  final BaseGridLayoutManager layoutManager;

  GridSpanSizeLookup(BaseGridLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public int getSpanSize(int position) {
    int itemViewType = layoutManager.adapter.getItemViewType(position);
    int[] types = layoutManager.adapter.getItemSpanTypes();
    for (int type : types) {
      if (itemViewType == type) {
        return layoutManager.getItemSpan(position);
      }
    }
    return layoutManager.getSpanCount();
  }
}
