/*
 * Throttled click handler for one product card: it chooses a tracking code from the adapter's
 * category index, the product's prices and getClickType(), passes it to trackEvent, then puts the
 * product and category fields. Dismissing the popup updates AppSession and redraws the adapter
 * while the first-category popup is still enabled.
 */
package com.syrerix.cx.category;

import android.view.View;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.ThrottledClickListener;

class ProductItemClickListener extends ThrottledClickListener {
    final GoodsListAdapter adapter;
    final ProductListInfo info;
    final int position;

    ProductItemClickListener(GoodsListAdapter adapter, ProductListInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onItemClick(View v) {
        int what;
        // Index -1 gives 105 or 104; otherwise differing orig and curr prices give 34 or 35, equal
        // ones 6 or 4, the first of each pair when getClickType() is 1.
        if (adapter.categoryIndex == -1) {
            what = getClickType() == 1 ? 105 : 104;
        } else {
            if (info.getPriceInfo().getOrig_price() != info.getPriceInfo().getCurr_price()) {
                what = getClickType() == 1 ? 34 : 35;
            } else {
                what = getClickType() == 1 ? 6 : 4;
            }
        }
        trackEvent(what);
        put("skuid", String.valueOf(info.getId()))
                .put("name", info.getTitle())
                .put("index", String.valueOf(position))
                .put("categoryId", String.valueOf(adapter.categoryId))
                .put("categoryIndex", String.valueOf(adapter.categoryIndex))
                .put("expid", String.valueOf(info.getExpid()));
    }

    @Override
    public void onDismissPopup() {
        if (adapter.shouldShowPopup()) {
            AppSession.updatePersonalTab(1);
            adapter.notifyDataSetChanged();
        }
    }
}
