/*
 * Opens the category screen with the fragment's current category id and reports analytics event
 * 146 on every click.
 */
package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.category.CategoryActivity;

class CategoryClickListener implements android.view.View.OnClickListener {

    final MainFragment mainFragment;

    CategoryClickListener(MainFragment fragment) {
        mainFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's context is passed with the flag true and the category id read at the
        // moment of the click.
        CategoryActivity.start(mainFragment.context, true, mainFragment.getCategoryId());
        AnalyseActivity.EventParams eventParams = new AnalyseActivity.EventParams(146);
        AnalyseActivity.reportEvent(eventParams);
    }
}
