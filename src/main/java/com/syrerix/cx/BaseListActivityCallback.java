package com.syrerix.cx;

import com.squareup.okhttp.Response;
import com.syrerix.cx.utils.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ends the loading state of a BaseListActivity page; a failed first page with nothing shown shows
 * the network error view.
 */
class BaseListActivityCallback extends ApiCallback {
    final BaseListActivity activity;

    BaseListActivityCallback(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        activity.isLoading = false;
        activity.recyclerView.setRefreshing(false);
        if (activity.page == 1 && (activity.adapter == null || activity.adapter.getItemCount() == 0)) {
            activity.showErrorView(false);
        }
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject responseData, JSONArray responseDataList) {
        activity.isLoading = false;
        activity.recyclerView.setRefreshing(false);
    }
}
