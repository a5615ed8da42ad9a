/*
 * Handles a row tap in the pay list. The position indexes menuItems directly. A disabled item is
 * ignored and leaves the dialog open, while an enabled one is reported to the listener, if set,
 * before the dialog is dismissed.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.view.View;
import android.widget.AdapterView;

import com.syrerix.cx.bean.MenuItem;

class PayItemClickListener implements AdapterView.OnItemClickListener {
    final PayDialog dialog;

    PayItemClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = dialog.menuItems.get(position);
        if (item.isEnable()) {
            if (dialog.listener != null) {
                dialog.listener.onPaySelected(item.getTitle(), item.getType(), item.isEnable());
            }
            dialog.dismiss();
        }
    }
}
