/*
 * Handles the reply to a favourite or unfavourite request whose target state is fixed at
 * construction, then shows a toast, stores that state on the product and updates the like icon.
 */
package com.syrerix.cx.productdetail;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.ui.ToastUtils;

class CollectCallback extends ResponseCallback {
    final GoodsDetailActivity activity;
    final boolean collect;

    CollectCallback(final GoodsDetailActivity goodsDetailActivity, final boolean toCollect) {
        activity = goodsDetailActivity;
        collect = toCollect;
    }

    @Override
    public void onResponse(Object response) {
        // The response is expected to be a String; any other type throws ClassCastException here.
        String detail = (String) response;
        onCollectResult(detail);
    }

    /**
     * 收藏 结果均触发
     *
     * @param detail
     */
    public void onCollectResult(String detail) {
        ToastUtils.showShortToast(activity.getString(collect ? R.string.collect_success : R.string.cancel_collect_success));
        activity.productDetail.setIsCollect(collect);
        // Reads the state back from the model just set, so the icon matches productDetail.
        activity.likeButton.setImageResource(activity.productDetail.isCollect() ? R.drawable.detail_like_liked : R.drawable.detail_like_normal);
    }
}
