/*
 * A bare RecyclerView holder that only keeps a reference to the CategoryAdapter that created it.
 */
package com.syrerix.cx.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CategoryHolder extends RecyclerView.ViewHolder {
    final AllCategoryActivity.CategoryAdapter adapter;

    CategoryHolder(AllCategoryActivity.CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
