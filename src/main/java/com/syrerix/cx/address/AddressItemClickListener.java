/*
 * Forwards a tap on a row view to the adapter's item click listener, if one is set. The holder's
 * adapter position is read at tap time, not bind time, so it follows the row after the list
 * changes.
 */
package com.syrerix.cx.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AddressItemClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final RecyclerView.ViewHolder holder;

    AddressItemClickListener(AddressAdapter addressAdapter, RecyclerView.ViewHolder viewHolder) {
        adapter = addressAdapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
