/*
 * Paged order list for one status string, "0" or "99" as passed in by OrderHistoryActivity.
 * refreshData clears the cursor and requests the first page, and loadMore sends the cursor from
 * the previous response. onRequestResult fills the adapter and advances the page counter it shares
 * with BaseListFragment. onActivityResult takes the result from OrderDetailActivity and removes or
 * updates the order that was opened.
 */
package com.syrerix.cx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrerix.cx.BaseListFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderFragment extends BaseListFragment {
    private static final String STATUS_KEY = "order_status";
    /**
     * "99" selects the first no-data tip; any other value, or null, selects the second.
     */
    private String status;
    /**
     * The value comes from the previous response's "next" field; it is empty or null when there
     * are no more pages.
     */
    private String nextCursor;
    private OrderListAdapter adapter5;
    private RelativeLayout emptyView;

    public static OrderFragment newInstance(String status) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STATUS_KEY, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so status is already set when the base class runs its setup.
        status = getArguments().getString(STATUS_KEY);
        adapter5 = null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getErrorMessageRes() {
        // Uses emptyView, which exists only after onViewCreated has run.
        emptyView.setVisibility(View.VISIBLE);
        if(status!=null&&status.equals("99")){
            return R.string.order1_no_data_tips;
        }else
        return R.string.order2_no_data_tips;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayoutManager();
        adapter5 = new OrderListAdapter(getActivity(), this);
        recyclerView.setLoadMoreAdapter(adapter5);
        emptyView = (RelativeLayout) view.findViewById(R.id.ll_collection_empty);
        emptyView.setVisibility(View.GONE);
        enableLoadMore();
    }

    @Override
    public void loadMore() {
        // The cursor from the last response goes into the request as it is, and each page is
        // selected only by this cursor.
        String params = "&next=" + nextCursor;
        NetworkClient.sendRequest(new ApiRequest(getActivity(), AppSession.getServerHost() + "/order/listOrder?pin=&s=" + status + params), getListener());
    }

    @Override
    public void refreshData() {
        // The cursor is reset inside checkNetwork so that paging restarts from the first page.
        checkNetwork();
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(91));
    }

    @Override
    public void onRequestResult(boolean ok, JSONObject resultBase, JSONObject result, JSONArray entities) {
        if (!ok) {
            recyclerView.finishLoadMore();
            return;
        }
        nextCursor = JsonUtils.optString(result, "next", (String) null);
        JSONArray datas = JsonUtils.optJsonArray(result, "orders");
        // The adapter is cleared on page 1, so a refresh replaces the list instead of appending to
        // it.
        if (page == 1) {
            adapter5.clear();
        }
        if (datas != null && datas.length() != 0) {
            adapter5.addOrders(datas);
            recyclerView.setRefreshing(false);
            // With data but no next cursor, load-more is closed; with a cursor, the page counter
            // advances, so page 1 becomes 2.
            if (TextUtils.isEmpty(nextCursor)) {
                recyclerView.finishLoadMore();
            } else {
                page++;
            }
            return;
        } else if (page == 1) {
            showErrorView(true);
        } else if (TextUtils.isEmpty(nextCursor)) {
            recyclerView.finishLoadMore();
        }
    }

    private void checkNetwork() {
        nextCursor = null;
        // The "&lo=" parameter marks the first-page request; later pages use "&next=" instead.
        ApiRequest request = new ApiRequest(getActivity(), AppSession.getServerHost() + "/order/listOrder?pin=&s=" + status + "&lo=");
        NetworkClient.sendRequest(request, getListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK drops the order that was opened, while code 99 from
                // OrderDetailActivity.finish marks it as cancelling.
                adapter5.removeCurrentOrder();
            } else if (resultCode == 99) {
                adapter5.markCancelling();
            }
        }
    }
}
