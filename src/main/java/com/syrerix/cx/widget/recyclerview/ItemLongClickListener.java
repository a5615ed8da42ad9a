/*
 * Long-click handler that reads the holder's layout position at click time and subtracts the
 * header count to get a list index; it returns the adapter listener's result as the consumed flag.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

  final BaseRecyclerAdapter adapter;
  final RecyclerView.ViewHolder holder;

  ItemLongClickListener(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View v) {
    int offset = adapter.getHeaderCount();
    return ((BaseRecyclerAdapter) adapter).itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - offset);
  }
}
