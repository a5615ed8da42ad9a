/*
 * Receives the all-categories API response. When the response carries categories, it installs a
 * fresh CategoryAdapter on the activity's RecyclerView and also stores it in activity.adapter, so
 * the grid's span lookup can read view types.
 */
package com.syrerix.cx.category;

import com.squareup.okhttp.Response;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class AllCategoryCallback extends ApiCallback {
    final AllCategoryActivity activity;

    AllCategoryCallback(AllCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }

    @Override
    public void onSuccess(Response response, JSONObject jsonObject, JSONObject data, JSONArray msg) {
        JSONObject cat2 = JsonUtils.optJsonObject(data, "category");
        JSONArray categories = JsonUtils.optJsonArray(cat2, "categories");
        // An empty or absent array leaves any existing adapter and list untouched.
        if (!JsonUtils.isEmptyArray(categories)) {
            activity.adapter = new AllCategoryActivity.CategoryAdapter(activity, categories, activity.recyclerView.getLayoutManager());
            activity.recyclerView.setAdapter(activity.adapter);
        }
    }
}
