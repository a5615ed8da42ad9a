/*
 * Closes the category activity when the attached view is tapped.
 */
package com.syrerix.cx.category;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    FinishClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
