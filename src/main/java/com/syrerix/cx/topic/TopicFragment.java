/*
 * Lists activities in a pull-to-refresh recycler view with load-more paging. onViewCreated wires
 * the refresh handler and load-more listener and installs an empty TopicAdapter. loadData resets
 * to page 0 and calls unsyncCart, which requests the current pageNum and routes the reply to the
 * single listCallback. The header and retry view reach BaseShopCartFragment through getHeadLayout
 * and getStatusView.
 */
package com.syrerix.cx.topic;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.main.BaseShopCartFragment;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class TopicFragment extends BaseShopCartFragment {

    private HeadLayout headLayout;
    LoadMoreRecyclerView recyclerView;
    BaseRecyclerAdapter<TopicInfo> adapter;
    PtrFrameLayout refreshLayout;
    /**
     * unsyncCart does not read this field and sends the literal "20" instead, so change both
     * together.
     */
    private final int pageSize = 20;
    /**
     * Zero-based, unlike the detail screen's comment paging, which starts at 1.
     */
    int pageNum = 0;
    /**
     * One callback instance, built when the fragment is created, serves every page request.
     */
    ResponseCallback<List<TopicInfo>> listCallback = new TopicListCallback(this);

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headLayout = (HeadLayout) view.findViewById(R.id.head_layout);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.pfl_root);
        refreshLayout.setPtrHandler(new TopicRefreshHandler(this));
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        syncCart();
    }

    private void syncCart() {
        // The adapter is built with null as its initial data, so the list starts empty until items
        // are supplied.
        adapter = new TopicAdapter(this, context, R.layout.item_topic, null);
        recyclerView.setBaseAdapter(adapter);
    }

    final void unsyncCart() {
        // Reads pageNum when the request is built, so callers must set it first, as loadData does
        // with 0.
        Uri uri = Uri.parse(AppSession.getServerHost() + "/activity/actList").buildUpon()
                .appendQueryParameter("channel", "9")
                .appendQueryParameter("pagenum", "" + pageNum)
                .appendQueryParameter("pagesize",  "20")
                .appendQueryParameter("loc",MyApplication.getInstance().getStockId()).build();
        NetworkClient.sendRequest(new ApiRequest(getActivity(), uri.toString()), listCallback);
    }

    @Override
    public void loadData() {
        pageNum = 0;
        unsyncCart();
        // Every call to loadData also reports analytics event 46 through AnalyseActivity.
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(46));
    }

    @Override
    protected HeadLayout getHeadLayout() {
        return headLayout;
    }

    @Override
    public void reload() {
        // loadData loads page 0 and reports the refresh; an auto refresh here as well listed each topic twice
        super.reload();
    }

    @Override
    protected View getStatusView() {
        // Returns null until the fragment has a view, so callers before onViewCreated get no
        // status view.
        return (getView() == null ? null : getView().findViewById(R.id.ll_retry));
    }

}
