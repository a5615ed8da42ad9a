/*
 * Response callback typed for a list of CategoryListInfo and tied to a SecondCategoryFragment;
 * onResponse routes the parsed list through handleCategories.
 */
package com.syrerix.cx.category;

import com.syrerix.cx.bean.CategoryListInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.List;

class SecondCategoryCallback extends ResponseCallback<List<CategoryListInfo>> {
    final SecondCategoryFragment fragment;

    SecondCategoryCallback(SecondCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<CategoryListInfo> data) {
        handleCategories(data);
    }

    @Override
    public void onError(Request request, HttpError error) {

    }

    public void handleCategories(List<CategoryListInfo> data) {
    }
}
