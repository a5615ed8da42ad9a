/*
 * Opens the product list for one category when its cell is tapped, using the holder's context.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.ProductListActivity;

class CategoryClickListener implements View.OnClickListener {
    final AllCategoryActivity.CategoryViewHolder holder;
    final int categoryId;
    final String categoryName;

    CategoryClickListener(AllCategoryActivity.CategoryViewHolder holder, int categoryId, String categoryName) {
        this.holder = holder;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public void onClick(View v) {
        // An id of 0 makes the tap do nothing; any other id opens the list with 0 as the first
        // argument.
        if (categoryId != 0) {
            ProductListActivity.openCategory(holder.context, 0, categoryId, categoryName);
        }
    }
}
