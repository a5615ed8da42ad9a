/*
 * Opens the category share page in the in-app web activity when the view is tapped.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

class CategoryShareClickListener extends ThrottledClickListener {
    final CategoryActivity activity;

    CategoryShareClickListener(CategoryActivity activity, int subId) {
        super(subId);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        // The path is appended to whatever host AppSession reports at click time.
        String shareUrl = AppSession.getServerHost() + "/share/page/category.jsp";
        SyreRixWebActivity.launch(activity, shareUrl, "全部分类", false);
    }
}
