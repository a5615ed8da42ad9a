/*
 * Fills the category screen from one API response in two parts: first the hot-category title and
 * grid, then the hot-tag title and flow layout. Each title falls back to a built-in default when
 * the response lacks one.
 */
package com.syrerix.cx.category;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;

import java.util.List;

import com.syrerix.cx.bean.ProductTagInfo;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryDataCallback extends ApiCallback {
    final CategoryActivity activity;

    CategoryDataCallback(CategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
    }

    @Override
    public void onSuccess(Response response, JSONObject jsonObject, JSONObject data, JSONArray msg) {
        JSONObject category = JsonUtils.optJsonObject(data, "category");
        activity.hotCategoryView.setText(JsonUtils.optString(category, "title", "24小时热门分类"));
        JSONArray categories = JsonUtils.optJsonArray(category, "categories");
        // The category grid adapter is replaced only when the array has entries.
        if (!JsonUtils.isEmptyArray(categories)) {
            activity.hotCategoryList.setAdapter(new AllCategoryActivity.CategoryAdapter(activity, categories, activity.hotCategoryList.getLayoutManager()));
        }

        JSONObject tag = JsonUtils.optJsonObject(data, "tags");
        activity.hotTagView.setText(JsonUtils.optString(tag, "title", "24小时热门标签"));
        JSONArray tags = JsonUtils.optJsonArray(tag, "tag");
        Gson gson = new Gson();
        // Gson parses the tag array's JSON text into ProductTagInfo objects, and the TypeToken
        // subclass supplies the generic list type.
        List<ProductTagInfo> tagList = gson.fromJson(tags.toString(), new ProductTagTypeToken(this).getType());
        // The same list goes to the adapter and the click handler, so a clicked position maps to
        // the tag drawn there.
        activity.hotTagLayout.setAdapter(new ProductTagAdapter(this, tagList));
        activity.hotTagLayout.setOnTagClickListener(new TagClickHandler(this, tagList));
    }
}
