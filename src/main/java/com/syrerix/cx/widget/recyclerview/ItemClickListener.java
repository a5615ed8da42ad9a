/*
 * Click handler that reads the holder's layout position at click time and subtracts the header
 * count, so the adapter's item click listener receives a list index rather than an adapter
 * position.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemClickListener implements View.OnClickListener {


  final BaseRecyclerAdapter adapter;
  final RecyclerView.ViewHolder holder;

  ItemClickListener(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    int offset = adapter.getHeaderCount();
    ((BaseRecyclerAdapter) adapter).itemClickListener.onItemClick(v, holder.getLayoutPosition() - offset);
  }
}
