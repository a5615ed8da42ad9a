/*
 * Pays one listed order once the pay dialog is confirmed, using the adapter's PayHelper with the
 * chosen pay type.
 */
package com.syrerix.cx.order;

import com.syrerix.cx.utils.PayHelper;
import com.syrerix.cx.widget.bottomdialog.PayDialog;

class ListPayTypeListener implements PayDialog.PaySelectListener {
    final OrderListAdapter adapter;
    final long orderId;
    final String passKey;

    ListPayTypeListener(OrderListAdapter adapter, long orderId, String passKey) {
        this.adapter = adapter;
        this.orderId = orderId;
        this.passKey = passKey;
    }

    @Override
    public void onPaySelected(String name, int payType, boolean isPay) {
        if (isPay) {
            // The helper is stored on the adapter, so after the first payment one instance serves
            // every order in the list.
            if (adapter.payHelper == null) {
                adapter.payHelper = new PayHelper(adapter.activity, new OrderDialogCallback(this));
            }
            adapter.payHelper.gotoPay(adapter.activity, String.valueOf(orderId), passKey, payType);
        }
    }
}
