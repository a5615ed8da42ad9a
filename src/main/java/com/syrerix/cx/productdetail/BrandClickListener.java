/*
 * Opens the product list for the brand captured at construction, passing its id and name with type
 * 3 to ProductListActivity.openRecommendByType.
 */
package com.syrerix.cx.productdetail;

import android.view.View;

import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.bean.ProductDetailInfo;

class BrandClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    /**
     * Fixed per listener, so each brand view needs its own instance.
     */
    final ProductDetailInfo.BrandInfo brand;

    BrandClickListener(final GoodsDetailActivity goodsDetailActivity, final ProductDetailInfo.BrandInfo brandInfo) {
        activity = goodsDetailActivity;
        brand = brandInfo;
    }

    @Override
    public void onClick(View v) {
        ProductListActivity.openRecommendByType(activity, brand.id, brand.name, 3);
    }
}
