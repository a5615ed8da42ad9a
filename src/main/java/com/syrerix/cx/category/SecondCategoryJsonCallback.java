/*
 * Builds the second-level category list of a SecondCategoryFragment from the "category" array of
 * the response's extension object, converting it with Gson into CategoryListInfo objects.
 */
package com.syrerix.cx.category;

import com.google.gson.Gson;
import com.syrerix.cx.bean.CategoryListInfo;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SecondCategoryJsonCallback extends ApiCallback {
    final SecondCategoryFragment fragment;
    final int categoryId;

    SecondCategoryJsonCallback(SecondCategoryFragment fragment, int categoryId) {
        this.fragment = fragment;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(Response response, JSONObject head, JSONObject extension,
                          JSONArray results) {
        JSONArray categories = JsonUtils.optJsonArray(extension, "category");
        // When JsonUtils reports the array empty, or Gson yields null, the fragment keeps its
        // current adapter.
        if (!JsonUtils.isEmptyArray(categories)) {
            List<CategoryListInfo> categoryList = new Gson().fromJson(categories.toString(),
                    new CategoryListTypeToken(this).getType());
            if (categoryList != null) {
                // A fresh adapter for this categoryId is attached before setCategories, so each
                // success replaces the previous list instead of merging into it.
                fragment.adapter = new SecondCategoryFragment.SecondCategoryAdapter(categoryId);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.adapter.setCategories(categoryList);
            }
        }
    }

    @Override
    public void onFailure(Response response, Throwable e) {
    }
}
