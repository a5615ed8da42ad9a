/*
 * Forwards a long press to the adapter's long-click listener, if one is set, with the holder's
 * position read at press time. It returns false, so Android treats the long press as not consumed.
 */
package com.syrerix.cx.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AddressItemLongClickListener implements View.OnLongClickListener {
    final AddressAdapter adapter;
    final RecyclerView.ViewHolder holder;

    AddressItemLongClickListener(AddressAdapter addressAdapter, RecyclerView.ViewHolder viewHolder) {
        adapter = addressAdapter;
        holder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        }
        return false;
    }
}
