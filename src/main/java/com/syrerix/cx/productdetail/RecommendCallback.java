/*
 * Fills the recommended products section of the detail screen and, in onAfter, adds the bottom
 * view when the product has an HTML description.
 */
package com.syrerix.cx.productdetail;

import android.text.TextUtils;
import android.view.View;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;

import java.util.List;

class RecommendCallback extends ResponseCallback<List<ProductListInfo>> {
    final GoodsDetailActivity activity;

    RecommendCallback(final GoodsDetailActivity goodsDetailActivity) {
        activity = goodsDetailActivity;
    }

    @Override
    public void onResponse(List<ProductListInfo> response) {

        List<ProductListInfo> detail = response;
        showRecommend(detail);
    }

    @Override
    public void onAfter() {
        // DetailCallback assigns productDetail before it calls loadRecommend; a null detail or an
        // empty description skips the bottom view.
        if (activity.productDetail != null && !TextUtils.isEmpty(activity.productDetail.getHtmlDesc())) {
            activity.addBottomView();
        }
    }

    /**
     * 显示推荐商品
     *
     * @param details
     */
    public void showRecommend(List<ProductListInfo> details) {
        // The title becomes visible only when there is at least one item, and items are appended
        // rather than replaced.
        if (!ListUtils.isEmpty(details)) {
            activity.recommendTitleView.setVisibility(View.VISIBLE);
            activity.recommendAdapter.addItems(details);
        }
    }
}
