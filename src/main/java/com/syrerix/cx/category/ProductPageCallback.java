/*
 * Hands one requested page of products to CategoryFragment.handleResult; an error only disables
 * load-more.
 */
package com.syrerix.cx.category;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.List;

class ProductPageCallback extends ResponseCallback<List<ProductListInfo>> {
    final CategoryFragment fragment;
    final int page;

    ProductPageCallback(CategoryFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(List<ProductListInfo> data) {
        handlePage(data);
    }

    @Override
    public void onError(Request request, HttpError error) {
        fragment.recyclerView.setEnableLoadMore(false);
    }

    public void handlePage(List<ProductListInfo> data) {
        // The counter moves only for the page the fragment is still on: with fragment.page 3, a
        // late successful reply for page 2 leaves it at 3.
        if (fragment.handleResult(data, page) && page == fragment.page) {
            fragment.page += 1;
        }
    }
}
