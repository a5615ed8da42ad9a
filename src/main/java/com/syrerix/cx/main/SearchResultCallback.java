/*
 * Parses and shows one page of search results. onParse reads the "docList" string from the reply
 * and converts it to a product list. onResponse and onAfter act only while this is still the
 * activity's latest callback, so replies to earlier searches or sorts change nothing.
 */
package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.JsonUtils;

import java.util.List;

class SearchResultCallback extends ResponseCallback<List<ProductListInfo>> {

    final SearchActivity activity;

    SearchResultCallback(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onResponse(List<ProductListInfo> object) {
        if (activity.resultCallback == this) {
            showResults((List) object);
        }
    }

    @Override
    public Object onParse(String s) {
        // A missing "docList" is read as an empty string before conversion.
        return JsonUtils.fromJsonType(JsonUtils.optString(JsonUtils.parseJsonObject(s), "docList", ""), mType);
    }

    @Override
    public void onAfter() {
        // Clears loading whatever the outcome, so the next page can be requested.
        if (activity.resultCallback == this) {
            activity.loading = false;
        }
    }

    /**
     * A non-empty page is added to the search history, and the adapter is created if needed. Page
     * 1 replaces the items and re-enables load-more, while later pages append; then page advances.
     * An empty page disables load-more, and the empty view shows only when page is 1, so an empty
     * later page keeps the list visible. The hot and history block is hidden in every case.
     */
    public void showResults(List<ProductListInfo> list) {
        int i = 1;
        if (ListUtils.isEmpty(list)) {
            activity.resultList.setEnableLoadMore(false);
            if (activity.page != 1) {
                i = 0;
            }
        } else {
            AppSession.addSearchHistory(activity.keyword);
            activity.initAdapter();
            if (activity.page == 1) {
                activity.adapter.setItems(list);
                activity.resultList.setEnableLoadMore(true);
            } else {
                activity.adapter.addItems(list);
            }
            activity.page++;
            i = 0;
        }
        activity.emptyView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        activity.resultList.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.ll_search_hot_history).setVisibility(View.GONE);
    }
}
