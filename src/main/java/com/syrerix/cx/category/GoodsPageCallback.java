/*
 * Parses one JSON page into a ProductResult for a GoodsPageFragment and applies it only while this
 * callback is still the fragment's pageCallback, so an older request cannot overwrite newer data.
 * Page 1 binds the head once, replaces the items and enables load-more; later pages append. An
 * empty or null result, or an error, which is also shown to the user, disables load-more.
 */
package com.syrerix.cx.category;

import com.syrerix.cx.bean.ProductResult;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.JLog;
import com.squareup.okhttp.Request;

class GoodsPageCallback extends ResponseCallback<ProductResult> {
    final GoodsPageFragment fragment;

    GoodsPageCallback(GoodsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onParse(String text) {
        return JsonUtils.fromJson(text, ProductResult.class);
    }

    @Override
    public void onResponse(ProductResult data) {
        handleResult(data);
    }

    @Override
    public void onError(Request request, HttpError error) {
        error.showError(fragment.context);
        fragment.recyclerView.setEnableLoadMore(false);
    }

    @Override
    public boolean needAllResult() {
        return true;
    }

    public void handleResult(ProductResult result) {
        if (fragment.pageCallback != this) {
            return;
        }
        if (result != null && !ListUtils.isEmpty(result.getData())) {
            if (fragment.page2 == 1) {
                // The head and its sort bar are built once, so the sort bar keeps its direction.
                if (fragment.adapter.getHeaderCount() == 0) fragment.bindHead(result.getHead());
                fragment.adapter.setItems(result.getData());
                fragment.recyclerView.setEnableLoadMore(true);
            } else {
                fragment.adapter.addItems(result.getData());
            }
            // page2 advances only after a non-empty page, so an empty or failed request leaves the
            // next request on the same page.
            fragment.page2 += 1;
        } else {
            JLog.warn("列表为空");
            fragment.recyclerView.setEnableLoadMore(false);
        }
    }
}
