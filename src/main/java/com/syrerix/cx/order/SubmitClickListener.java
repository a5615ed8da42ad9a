/*
 * Click handler for the after-sales submit action; each click that ThrottledClickListener passes
 * on as a single click calls AfterSalesActivity.submit.
 */
package com.syrerix.cx.order;

import android.view.View;

import com.syrerix.cx.widget.ThrottledClickListener;

class SubmitClickListener extends ThrottledClickListener {

    final AfterSalesActivity activity;

    SubmitClickListener(AfterSalesActivity activity, int id) {
        // The id is handed to ThrottledClickListener unchanged.
        super(id);
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.submit();
    }
}
