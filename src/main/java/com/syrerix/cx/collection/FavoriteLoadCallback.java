/*
 * Applies one page of the favorites list to the fragment that asked for it. The first page builds
 * a new adapter, later pages append to it, and an empty first page swaps the list for the empty
 * view. Success and failure both hide the refresh spinner and clear the fragment's loading flag,
 * so loadPage can run again.
 */
package com.syrerix.cx.collection;

import android.view.View;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.RefreshHelper;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteLoadCallback extends ApiCallback {

    final CollectionFragment fragment;

    FavoriteLoadCallback(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Response response, Throwable e) {
        RefreshHelper.hideRefresh(fragment.swipeRefresh);
        fragment.loading = false;
    }

    @Override
    public void onSuccess(Response response, JSONObject responseJson, JSONObject result, JSONArray rawResult) {
        // A missing result, or a count of 0 or less, is handled as no data.
        int num  = 0;
        if (result != null) {
            num = JsonUtils.optInt(result, "count", 0);
        }
        if (num > 0) {
            JSONArray array = JsonUtils.optJsonArray(result, "result");

            if (fragment.page == 1) {
                // It is the first page, we have to reset the list

                fragment.adapter = new CollectionAdapter(fragment.getActivity(), array, fragment.type);
                fragment.recyclerView.removeAllViews();
                fragment.recyclerView.setAdapter(fragment.adapter);

                fragment.emptyView.setVisibility(View.GONE);
                fragment.swipeRefresh.setVisibility(View.VISIBLE);
            } else {
                // It is not the first page, we only have to append additional data to the list
                fragment.adapter.appendItems(array);
            }

            // page advances only after data arrives, so an empty or failed response leaves the
            // next loadPage on the same page.
            fragment.page++;
        } else {
            // We have no data and it is the first page
            if (fragment.page == 1) {
                fragment.swipeRefresh.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }

        RefreshHelper.hideRefresh(fragment.swipeRefresh);
        // More pages are expected only when this response held at least 200 entries, the
        // fragment's page size. A null array or fewer entries turns load-more off.
        fragment.recyclerView.setHasMore(JsonUtils.optJsonArray(result, "result") != null && JsonUtils.optJsonArray(result, "result").length() >= 200);
        fragment.loading = false;
    }
}
