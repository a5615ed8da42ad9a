/*
 * Receives the product detail, stores it on the activity, binds it to the views and then asks for
 * recommendations; request errors are shown through the error's own showError on the activity.
 */
package com.syrerix.cx.productdetail;

import com.syrerix.cx.bean.ProductDetailInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class DetailCallback extends ResponseCallback<ProductDetailInfo> {
    final GoodsDetailActivity activity;

    DetailCallback(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onResponse(ProductDetailInfo response) {
        ProductDetailInfo detail = response;
        applyDetail(detail);
    }

    @Override
    public void onError(Request request, HttpError error) {
        error.showError(activity);
    }

    /**
     * 保存并显示商品详情
     *
     * @param detail
     */
    public void applyDetail(ProductDetailInfo detail) {
        // A null detail leaves the screen unchanged and skips loading recommendations.
        if (detail != null) {
            activity.productDetail = detail;
            activity.bindData();
            activity.loadRecommend();
        }
    }
}
