/*
 * Screen listing the comments for one order, identified by the order id and pass key passed in
 * through start(). loadComments builds the gotoComment request URL from both values, turns the
 * refresh spinner on, and hands the response to a CommentsLoadCallback bound to this activity. The
 * adapter starts with an empty JSONArray. The request is sent from onCreate, from every onResume
 * and on each pull-to-refresh, so returning to the screen always reloads it.
 */
package com.syrerix.cx.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.PageType;
import com.syrerix.cx.utils.AppUtils;
import com.syrerix.cx.utils.http.ApiRequest;
import com.syrerix.cx.utils.http.HttpClient;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;

import org.json.JSONArray;

public class OrderCommentsActivity extends AnalyseActivity implements
        SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.OnLoadMoreListener {

    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_PASSKEY = "passkey";

    private long orderId;
    private String passKey;

    MyRecyclerView recyclerView;
    CommentsAdapter adapter;

    @Override
    protected PageType getAnalyseType() {
        return PageType.CommentHistoryActivity;
    }

    public static void start(Context caller, long orderId, String passKey) {
        Intent intent = new Intent(caller, OrderCommentsActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PASSKEY, passKey);
        // NEW_TASK lets callers that are not activities, such as an application context, start
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        caller.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comments);

        // The recycler view must be found before initLayoutManager runs, because that method sets
        // the layout manager through this field.
        initRecyclerView();
        initLayoutManager();

        // A missing order id reads as -1 and a missing pass key as null; both go into the URL as
        // they are.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1);
        passKey = getIntent().getStringExtra(EXTRA_PASSKEY);

        HeadLayout head = (HeadLayout) findViewById(R.id.head_layout);
        head.getBackView().setOnClickListener(new CommentsHeadClickListener(this));

        adapter = new CommentsAdapter(this, new JSONArray());
        recyclerView.setAdapter(adapter);

        loadComments();
    }

    private void initRecyclerView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.common_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
    }

    protected void initLayoutManager() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
    }

    private void loadComments() {
        // The spinner is shown before the request, so both the first load and later reloads
        // display progress.
        recyclerView.setRefreshing(true);
        StringBuilder url = new StringBuilder();
        url.append(AppUtils.getBaseUrl()).append("/order/gotoComment")
                .append("?orderId=").append(orderId)
                .append("&passKey=").append(passKey);
        HttpClient.execute(new ApiRequest(this, url.toString())
                , new CommentsLoadCallback(this));
    }

    @Override
    public void onRefresh() {
        loadComments();
    }

    @Override
    public void onLoadMore(int firstRow, int lastRow) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadComments();
    }

}
