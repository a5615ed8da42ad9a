/*
 * Handles the footer under a trimmed order list. A tap starts the order history screen from the
 * fragment's context with argument 0.
 */
package com.syrerix.cx.personal;

import android.view.View;

import com.syrerix.cx.order.OrderHistoryActivity;

class OrderMoreClickListener implements  View.OnClickListener {
    final PersonalOrdersCallback parent;

    OrderMoreClickListener(PersonalOrdersCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        OrderHistoryActivity.start(parent.fragment.getContext(), 0);
    }
}
