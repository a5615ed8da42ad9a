package com.syrerix.cx.collection;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment for collection, {@link CollectionActivity} will combine them for different collection status
 */
public class CollectionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_COLLECTION_TYPE = "collection_type";

    private static final int MAX_CACHED_FAVORITES = 200; // Maximum number of favorites to be cached
    /**
     * Each request asks for 200 items, the same as the cache cap. FavoriteLoadCallback also
     * hard-codes 200 as its "has more" threshold, so change both together.
     */
    private static final int PAGE_SIZE = MAX_CACHED_FAVORITES;

    /**
     * Shared by every instance and by the static helpers. It is null until the first cacheFavorite
     * call, and again after clearCachedFavorites.
     */
    private static List<FavoriteItem> cachedFavorites = null;

    /**
     * The SKU id pending to favor after login
     */
    private static long pendingSkuId = 0;

    /**
     * Mark collection ids cache dirty
     */
    private static boolean idsDirty = false;

    SwipeRefreshLayout swipeRefresh;
    LoadMoreRecyclerView recyclerView;
    CollectionAdapter adapter;
    /**
     * Stops loadPage from starting a second request. FavoriteLoadCallback clears it on both
     * success and failure.
     */
    boolean loading;
    /**
     * The 1-based page to request next. onRefresh resets it to 1, and it advances only when a
     * response returns data.
     */
    int page = 1;
    /**
     * 0 means goods and 1 means topics. It picks the layout manager, the empty tip text and the
     * type sent with each request.
     */
    int type = 0;
    View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The arguments are set only by newInstance, so the fragment
        // must be created through it.
        type = getArguments().getInt(ARG_COLLECTION_TYPE);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.collection_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = (LoadMoreRecyclerView)view.findViewById(R.id.collection_recycler_view);
        LinearLayoutManager layoutManager = null;
        // Goods are shown in a two-column grid and topics in a vertical list.
        if (type == 0) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            ((TextView)view.findViewById(R.id.tv_collection_empty_tip)).setText("您还没有收藏过任何商品\n快去看看吧");
        } else {
            ((TextView)view.findViewById(R.id.tv_collection_empty_tip)).setText("您还没有收藏过任何专题\n快去看看吧");
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnLoadMoreListener(new PageLoadListener(this));

        emptyView = view.findViewById(R.id.ll_collection_empty);
        ((TextView)view.findViewById(R.id.tv_collection_empty_action)).setOnClickListener(new EmptyActionClickListener(this));

        // The spinner is shown before the first load. FavoriteLoadCallback hides it whether the
        // request succeeds or fails.
        swipeRefresh.setRefreshing(true);

        loadPage();
    }

    /**
     * Load next page of collection
     */
    final void loadPage() {
        // A call made while a request is in flight is dropped, not queued.
        if (!loading) {
            loading = true;

            // For example, type 0 and page 2 give "/favorite/get?type=0&page=2&pagesize=200".
            String url = "/favorite/get?type="+type+"&page="+page+"&pagesize="+PAGE_SIZE;
            ApiRequest request = new ApiRequest(getActivity(), url, true);
            NetworkClient.sendRequest(request, new FavoriteLoadCallback(this));
        }
    }

    @Override
    public void onRefresh() {
        // With page back at 1, the next response rebuilds the adapter instead of appending to it.
        page = 1;
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, goods are only re-synced from the favorite cache, and the list is redrawn
        // when an item matched. Topics reload from page 1 on every resume.
        if (type == 0) {
            // Sync favorite status
            if (adapter != null && adapter.syncFavorites()) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            onRefresh();
        }
    }

    public static CollectionFragment newInstance(int type) {
        CollectionFragment fragment = new CollectionFragment();

        Bundle args = new Bundle();
        args.putInt(CollectionFragment.ARG_COLLECTION_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Get the cached favorite items
     *
     * @return The cached favorite items, maybe null
     */
    public static List<FavoriteItem> getCachedFavorites() {
        return cachedFavorites;
    }

    /**
     * Clear cached favorite items
     */
    public static void clearCachedFavorites() {
        cachedFavorites = null;
    }

    /**
     * Cache the specified favorite item
     *
     * @param skuId SKU id of the favorite
     * @param favored true denotes the SKU is favored, false means it is not favored
     */
    static void cacheFavorite(long skuId, boolean favored) {
        // Created on first use. It never holds more than MAX_CACHED_FAVORITES entries.
        if (cachedFavorites == null) {
            cachedFavorites = new ArrayList<>();
        }

        // Check if the SKU id is already cached
        for (FavoriteItem item : cachedFavorites) {
            // An existing entry is updated in place, so each id appears at most once and keeps its
            // position.
            if (item.getId() == skuId) {
                item.favored = favored;
                return;
            }
        }

        // When the cache is full, the oldest entry is evicted. For example, the 201st new id
        // removes the entry at index 0.
        if (cachedFavorites.size() >= MAX_CACHED_FAVORITES) {
            cachedFavorites.remove(0);
        }

        FavoriteItem item = new FavoriteItem(skuId, favored);
        cachedFavorites.add(item);
    }

    /**
     * Set the SKU id pending to favor, after user has logged in, the SKU will be syncing to account
     *
     * @param skuId The specified SKU id
     */
    public static void setPendingSkuId(long skuId) {
        pendingSkuId = skuId;
    }

    /**
     * Get the SKU id pending to favor
     *
     * @return The SKU id pending to favor, may be 0 when nothing to sync
     */
    public static long getPendingSkuId() {
        return pendingSkuId;
    }

    /**
     * Mark collection ids cache dirty, will trigger reloading collection ids
     */
    public static void markIdsDirty() {
        idsDirty = true;
    }

    /**
     * Sync favorite switch of products
     *
     * @param context The Context to load favorite items on server
     * @param callback an Optional callback to notify after sync is completed
     */
    public static void syncPendingFavorite(Activity context, FavoriteCallback callback) {
        // The add is sent only when the user is logged in and an id is pending; 0 means nothing is
        // pending.
        if (AppSession.isLoggedIn() && pendingSkuId != 0) {
            // We have to sync favorite SKU to server
            long skuId = pendingSkuId;
            ApiRequest request = new ApiRequest(context, "/favorite/add?type=0&id=" + skuId, true);
            NetworkClient.sendRequest(request, new AddFavoriteCallback(callback, skuId));

            // Cleared as soon as the request is sent, before its result arrives. A failed add is
            // not kept pending.
            pendingSkuId = 0;
        } else if (callback != null) {
            callback.onResult();
        }

        // This runs independently of the branch above. When the ids are dirty, the callback also
        // receives onSynced once the reload ends.
        if (idsDirty) {
            idsDirty = false;

            // Cleared before the reload, so until the response arrives the cache is null or holds
            // only entries added since.
            clearCachedFavorites();
            // We have to reload favorite ids
            String url = "/favorite/get?type=0&idonly=1&page=" + 1 + "&pagesize=" + MAX_CACHED_FAVORITES;
            ApiRequest request = new ApiRequest(context, url, true);

            NetworkClient.sendRequest(request, new SyncIdsCallback(callback));
        }
    }

    /**
     * Toggle the favorite switch of the given SKU id. When the user is not logged in, an SKU id to be added is kept pending
     *
     * @param context The Activity to toggle favorite switch
     * @param skuId The SKU id to be toggled
     * @param old true to add the favorite, false to cancel it
     * @param callback an Optional callback to notify after the operation
     */
    public static void toggleFavorite(Activity context, long skuId, boolean old, FavoriteCallback callback) {
        // Only an add carries the pending SKU bundle; a cancel passes null.
        Bundle t_bundle = null;
        if (old) {
            // We have to add favorite, if user has not logged in, set pending before login
            t_bundle = new Bundle();
            t_bundle.putLong("KEY_PENDING_COLLECTION_SKUID", skuId);
        }

        // A null context falls back to the application context for the login check only. The
        // request below still receives the context that was passed in.
        if (LoginHelper.requireLogin(context != null ? context : AppSession.getAppContext(), t_bundle)) {
            // When logged in, we have to sync favorite
            String action = old ? "add" : "cancel";
            ApiRequest request = new ApiRequest(context, "/favorite/" + action + "?type=0&id="+skuId, true);
            NetworkClient.sendRequest(request, new ToggleFavoriteCallback(callback, skuId, old));
        } else {
            // We did not login, so will use the pending SKU id mechanism
            if (old) {
                setPendingSkuId(skuId);
            }
        }
    }

    /**
     * Delegation to be notified after interfaces of collection completed
     */
    public interface FavoriteCallback {

        /**
         * Notified after related API completed
         */
        void onResult();

        /**
         * Notified after sync ids completed
         */
        void onSynced();
    }

    /**
     * The favorite item which compose of id (product sku) and favored switch(false means not favored)
     */
    public static class FavoriteItem {

        /**
         * The product SKU id
         */
        long id;

        /**
         * true denotes the SKU id is favored, or false means not
         */
        boolean favored;

        /**
         * Create a new instance
         *
         * @param id The product SKU id
         * @param favored true denotes the SKU id is favored, or false means not
         */
        public FavoriteItem(long id, boolean favored) {
            this.id = id;
            this.favored = favored;
        }

        /**
         * Get the product SKU id
         *
         * @return the product SKU id
         */
        public long getId() {
            return id;
        }

        /**
         * Check whether the SKU id is favored
         *
         * @return true denotes the SKU id is favored, or false means not
         */
        public boolean isFavored() {
            return favored;
        }
    }
}
