package com.syrerix.cx;

import com.squareup.okhttp.Response;
import com.syrerix.cx.utils.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands a list page to BaseListFragment.onRequestResult and ends the loading state. A failed
 * first page with nothing shown shows the network error view; a failed later page ends load-more.
 */
class BaseListFragmentCallback extends ApiCallback {
    final BaseListFragment fragment;

    BaseListFragmentCallback(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        fragment.onRequestResult(false, null, null, null);
        if (fragment.page == 1 && fragment.getAdapterCount() == 0) {
            fragment.showErrorView(false);
        }
        fragment.onRequestError(fragment.page > 1 ? 3 : 0);
    }

    @Override
    public void onSuccess(Response response, JSONObject responseObject, JSONObject responseData, JSONArray responseDataList) {
        fragment.isLoading = false;
        fragment.recyclerView.setRefreshing(false);
        fragment.onRequestResult(true, responseObject, responseData, responseDataList);
    }
}
