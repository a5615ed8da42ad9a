/*
 * Handles the home category request. On failure it shows the fragment's status view. On success it
 * stores the returned array as the category list, then calls setupCategoryAdapter and loadHeader,
 * in that order.
 */
package com.syrerix.cx.main;

import com.squareup.okhttp.Response;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeDataCallback extends ApiCallback {

    final MainFragment mainFragment;

    HomeDataCallback(MainFragment fragment) {
        mainFragment = fragment;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        mainFragment.showStatusView();
    }

    @Override
    public void onSuccess(Response response, JSONObject jsonObject, JSONObject jObject, JSONArray jsonArray) {
        // The array is saved before setupCategoryAdapter is called.
        AppSession.saveCategoryList(jsonArray);
        mainFragment.setupCategoryAdapter();
        mainFragment.loadHeader();
    }
}
