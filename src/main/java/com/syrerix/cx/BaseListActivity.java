/*
 * Base activity for a paged, pull-to-refresh list shown in a MyRecyclerView. onCreate sets the
 * layout, wires up the list and then starts a refresh. Both refresh and scroll-triggered load-more
 * go through requestData, which checks the network first and then calls the subclass's refreshData
 * or loadMore. page and isLoading are shared state: a refresh resets page to 1, and isLoading
 * gates load-more requests. ResponseCallback stops the refresh spinner on both outcomes and passes
 * errors to HttpError.handle.
 */
package com.syrerix.cx;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.NetworkUtils;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;
import com.squareup.okhttp.Request;

public abstract class BaseListActivity extends AnalyseActivity implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.OnScrollPositionListener {

    protected MyRecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected HeadLayout headLayout;
    /**
     * onScrollPosition asks for more only while this is false; requestData sets it, and nothing in
     * this class clears it.
     */
    protected boolean isLoading = false;
    /**
     * A refresh resets this to 1; checkNetwork treats page 1 with an empty adapter as the case for
     * the full error view.
     */
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initRecyclerView();
        // The first load starts inside super.onCreate, so refreshData can run before any subclass
        // code that follows its call to super.onCreate.
        onRefresh();
    }

    /**
     * Override to use another layout; it must still contain common_recycler_view, because
     * initRecyclerView looks that id up.
     */
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    private void initRecyclerView() {
        recyclerView = (MyRecyclerView)findViewById(R.id.common_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setEmptyView(R.layout.empty_layout);
    }

    /**
     * Not called from onCreate; a subclass calls it before setHeadTitle, which uses headLayout.
     */
    protected void initHeadLayout(){
        headLayout = (HeadLayout)findViewById(R.id.head_layout);
    }

    public void setHeadTitle(String title){
        headLayout.setCenterLabel(title);
    }

    /**
     * Not called automatically; subclasses call it to give the list a vertical layout.
     */
    protected void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
    }

    public abstract void refreshData();

    @Override
    public void onRefresh() {
        page = 1;
        recyclerView.setRefreshing(true);
        requestData(false);
    }

    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(BaseListActivity.this)) {
            // The count falls back to 0 when there is no adapter yet, so a first load with nothing
            // shown gets the error view instead of a toast.
            int count = recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
            if (page == 1 && recyclerView!=null && count == 0)
                showErrorView(false);
            else
                ToastUtils.showShortToast(getString(R.string.net_work_error_tips));
            recyclerView.setRefreshing(false);
            return false;
        }else{
            // When online, this clears any earlier error view and fires the onDataLoaded hook
            // before the request is sent.
            recyclerView.hideEmptyView();
            onDataLoaded();
        }
        return true;
    }

    /**
     * 子类可以实现此方法来建立相应的页面逻辑，比如消除其它的错误提示等
     */
    public void onDataLoaded() {

    }

    /**
     * Position and state are ignored. Any scroll callback while idle starts loadMore, but only
     * after enableLoadMore has registered this activity.
     */
    @Override
    public void onScrollPosition(int position, int state) {
        if (!isLoading) {
            requestData(true);
        }
    }

    protected void requestData(boolean isLoadMore) {
        if (checkNetwork()) {
            isLoading = true;
            if (!isLoadMore) {
                refreshData();
            } else {
                loadMore();
            }
        }
    }

    public abstract void loadMore();

    /**
     * Load-more begins only once a subclass calls this, because it registers this activity as the
     * scroll listener.
     */
    protected void enableLoadMore() {
        recyclerView.enableLoadMore();
        recyclerView.setScrollPositionListener(this);
    }

    protected void setEmptyLayout(int layout) {
        recyclerView.setEmptyView(layout);
    }

    /**
     * One callback per activity instance, created when the field is initialised and handed out by
     * getListener.
     */
    com.syrerix.cx.utils.net.ApiCallback loadListener = new BaseListActivityCallback(this);

    public com.syrerix.cx.utils.net.ApiCallback getListener(){
        return loadListener;
    }

    /**
     * Variant for a separately inflated view: it finds the list inside that view rather than in
     * the activity content.
     */
    protected  void initRecyclerView(View view) {
        recyclerView = (MyRecyclerView)view.findViewById(R.id.common_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setEmptyView(R.layout.empty_layout);
    }

    /**
     * Does nothing unless an empty view was set. When isCustom is false it shows the network
     * message with its icon; when true it shows getErrorMessageRes with no icon.
     */
    public void showErrorView(boolean isCustom) {
        if (recyclerView.hasEmptyView()) {
            recyclerView.showEmptyView();
            // tv_error is looked up across the whole activity, so the empty layout in use must
            // provide a TextView with that id.
            TextView errorView = (TextView) findViewById(R.id.tv_error);
            recyclerView.showEmptyView();
            if (!isCustom) {
                errorView.setText(getString(R.string.net_work_error_tips));
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notice_no_signal, 0, 0);
            } else {
                errorView.setText(getErrorMessageRes());
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public abstract int getErrorMessageRes();

    /**
     * Subclasses extend this for each request and call super in onResponse so the spinner stops;
     * errors also go through HttpError.handle with this activity.
     */
    public abstract class ResponseCallback<T> extends com.syrerix.cx.utils.errors.callback.HttpCallback<T>{
        @Override
        public void onResponse(T response) {
            recyclerView.setRefreshing(false);
        }

        @Override
        public void onError(Request request, HttpError error) {
            recyclerView.setRefreshing(false);
            error.handle(BaseListActivity.this);
        }

    }

}
