/*
 * Applies one page of the topic list to TopicFragment. A non-empty page replaces the adapter items
 * when pageNum is 0, appends them otherwise, and then advances pageNum. An empty page or an error
 * turns off load-more, and onAfter ends the refresh animation either way.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.List;

class TopicListCallback extends ResponseCallback<List<TopicInfo>> {

    final TopicFragment fragment;

    TopicListCallback(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<TopicInfo> data) {
        List<TopicInfo> topicInfos = data;
        showTopics(topicInfos);
    }

    @Override
    public void onError(Request request, HttpError err) {
        fragment.recyclerView.setEnableLoadMore(false);
        // Only a failure on the first page shows the status view, so an error while paging keeps
        // the items already shown.
        if (fragment.pageNum == 0) {
            fragment.showStatusView();
        }
    }

    @Override
    public void onAfter() {
        fragment.refreshLayout.refreshComplete();
    }

    public void showTopics(List<TopicInfo> data) {
        if (ListUtils.isEmpty(data)) {
            fragment.recyclerView.setEnableLoadMore(false);
        } else {
            if (fragment.pageNum == 0) {
                fragment.hideStatusView();
                fragment.adapter.setItems(data);
                // Load-more is re-enabled on a fresh first page, since an earlier empty page or
                // error may have switched it off.
                fragment.recyclerView.setEnableLoadMore(true);
            } else {
                fragment.adapter.addItems(data);
            }
            fragment.pageNum++;
        }
    }
}
