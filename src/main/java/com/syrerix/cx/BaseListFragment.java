/*
 * Fragment version of the list base that adds lazy loading: a refresh runs only once the view
 * exists and the fragment is visible, unless lazy loading is turned off. onViewCreated builds the
 * list and sets viewCreated, and setUserVisibleHint tracks visibility. onActivityCreated, or
 * onResume when a pending load is enabled, then calls loadIfReady, which calls onRefresh. Refresh
 * and scroll load-more both pass requestData's network check before reaching the subclass's
 * refreshData or loadMore. onRequestError clears isLoading and the spinner after a failure.
 */
package com.syrerix.cx;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.NetworkUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.OnScrollPositionListener {

    /**
     * 是否可见
     */
    protected boolean visible;
    /**
     * 标志位，标志已经初始化完成。
     */
    protected boolean viewCreated;

    /**
     * Public, so other classes can reach the list; it stays null until onViewCreated.
     */
    public MyRecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    protected boolean isLoading = false;
    protected int page = 1;
    /**
     * When true, the load moves from onActivityCreated to onResume, so the list refreshes on every
     * resume.
     */
    private boolean loadPending = false;
    /**
     * When false, loadIfReady refreshes straight away and visibility hints no longer update
     * visible.
     */
    private boolean lazyLoad = true;
    protected Context context;


    /**
     * Must be set before onActivityCreated to stop the load there; set later, it still adds a
     * refresh on each onResume.
     */
    public void enablePendingLoad() {
        loadPending = true;
    }

    /**
     * Call before the fragment loads, so that loadIfReady stops waiting for the view and
     * visibility flags.
     */
    public void disableLazyLoad() {
        lazyLoad = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadPending)
            loadIfReady();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout must contain common_recycler_view, which initRecyclerView looks up.
        return inflater.inflate(R.layout.fragment_recyclerview_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // Set only after the list is found, so under lazy loading loadIfReady refreshes only once
        // recyclerView exists.
        viewCreated = true;
    }

    /**
     * Not called here; subclasses call it after onViewCreated, because it needs both recyclerView
     * and the attached context.
     */
    protected void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a pending load enabled, the first attempt waits for onResume instead.
        if (!loadPending) {
            loadIfReady();
        }
    }

    public abstract void refreshData();

    @Override
    public void onRefresh() {
        // Unlike the activity version, this does not turn the spinner on; only the network check
        // turns it off.
        page = 1;
        requestData(false);
    }

    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            recyclerView.setRefreshing(false);
            // Example: offline on page 1 with 0 items shows the error view; offline with items
            // shown, or on page 2, shows only a toast.
            if (page == 1 && getAdapterCount() == 0)
                showErrorView(false);
            else
                ToastUtils.showShortToast(context.getString(R.string.net_work_error_tips));
            return false;
        }
        return true;
    }

    /**
     * Position and state are unused. Any scroll callback while isLoading is false starts loadMore,
     * once enableLoadMore has registered this fragment.
     */
    @Override
    public void onScrollPosition(int position, int state) {
        if (!isLoading) {
            requestData(true);
        }
    }

    protected void requestData(boolean isLoadMore) {
        if (checkNetwork()) {
            // Set before dispatch; onRequestError clears it after a failure, and nothing in this
            // class clears it after success.
            isLoading = true;
            if (!isLoadMore) {
                refreshData();
            } else {
                loadMore();
            }
        }
    }

    public abstract void loadMore();


    protected void enableLoadMore() {
        recyclerView.enableLoadMore();
        recyclerView.setScrollPositionListener(this);
    }

    protected void setEmptyLayout(int layout) {
        recyclerView.setEmptyView(layout);
    }

    /**
     * Created with the fragment and returned by getListener, so subclasses can pass it to their
     * requests.
     */
    com.syrerix.cx.utils.net.ApiCallback loadListener = new BaseListFragmentCallback(this);

    public com.syrerix.cx.utils.net.ApiCallback getListener() {
        return loadListener;
    }

    protected void initRecyclerView(View view) {
        recyclerView = (MyRecyclerView) view.findViewById(R.id.common_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setEmptyView(R.layout.empty_layout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without lazy loading the hint still reaches the superclass, but visible stays unchanged.
        if (!lazyLoad) return;
        // The hint can arrive before onViewCreated. loadIfReady then does nothing, and
        // onActivityCreated or onResume retries it once viewCreated is true.
        if (getUserVisibleHint()) {
            visible = true;
            loadIfReady();
        } else {
            visible = false;
        }
    }

    /**
     * Refreshes at once when lazy loading is off; otherwise it refreshes only when viewCreated and
     * visible are both true, so whichever of the two paths happens last triggers the load.
     */
    public void loadIfReady() {
        if (!lazyLoad) {
            onRefresh();
        } else if (viewCreated && visible) {
            onRefresh();
        }
    }

    /**
     * Empty hook that receives the parts of a response; subclasses override it, and this class
     * does not call it.
     */
    public void onRequestResult(boolean isRefresh, JSONObject jsonObject, JSONObject data, JSONArray jsonArray) {

    }

    public abstract int getErrorMessageRes();

    public void showErrorView(boolean isCustom) {
        // Does nothing without an empty view. tv_error is searched for inside the empty view
        // itself, and if it is missing that is logged and the method stops.
        if (recyclerView.hasEmptyView()) {
            recyclerView.showEmptyView();
            TextView errorView = (TextView) recyclerView.getEmptyView().findViewById(R.id.tv_error);
            if (errorView == null) {
                JLog.error("FATAL ERROR : errorView is null");
                return;
            }
            if (!isCustom) {
                errorView.setText(getString(R.string.net_work_error_tips));
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.notice_no_signal, 0, 0);
            } else {
                errorView.setText(getErrorMessageRes());
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Returns 0 before the list or its adapter exists, which checkNetwork reads as an empty first
     * page.
     */
    public int getAdapterCount() {
        return recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
    }

    /**
     * For any type this clears isLoading and the spinner. Types 3 and 4 also end the load-more
     * footer, type 5 starts load-more again, and other values do nothing more.
     */
    public void onRequestError(int requestType) {
        isLoading = false;
        recyclerView.setRefreshing(false);
        switch (requestType) {
            case 3:
                recyclerView.finishLoadMore();
                break;
            case 4:
                recyclerView.finishLoadMore();
                break;
            case 5:
                recyclerView.loadMore();
                break;
        }
    }

}
