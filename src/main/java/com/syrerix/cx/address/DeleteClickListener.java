/*
 * When the remove icon is tapped, passes the position captured at bind time to the adapter's
 * delete listener, if one is set.
 */
package com.syrerix.cx.address;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final int position;

    DeleteClickListener(AddressAdapter addressAdapter, int pos) {
        adapter = addressAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete(position);
        }
    }
}
