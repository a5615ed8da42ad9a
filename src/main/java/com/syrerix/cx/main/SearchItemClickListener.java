/*
 * Opens product detail for the tapped row. The position indexes the adapter directly, and the item
 * is cast to ProductListInfo, whose id is passed as a Long.
 */
package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;

class SearchItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onItemClick(View view, int i) {
        ProductListInfo productlistinfo = (ProductListInfo) activity.adapter.getItem(i);
        GoodsDetailActivity.open(activity, Long.valueOf(productlistinfo.getId()));
    }
}
