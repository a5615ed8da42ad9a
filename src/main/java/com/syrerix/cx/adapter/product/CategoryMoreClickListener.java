/*
 * Click handler for a tag row's more button: starts CategoryActivity with the holder's context, a
 * true flag and id 0.
 */
package com.syrerix.cx.adapter.product;

import android.view.View;

import com.syrerix.cx.category.CategoryActivity;

class CategoryMoreClickListener implements View.OnClickListener {
    final CategoryTagHolder holder;

    CategoryMoreClickListener(CategoryTagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CategoryActivity.start(holder.context5, true, 0L);
    }
}
