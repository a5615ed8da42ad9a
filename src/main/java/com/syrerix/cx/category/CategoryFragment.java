/*
 * Paged two-column product grid for one category section or tag. The factories store identifiers
 * in the fragment arguments, and onCreate and onViewCreated read them to build the adapter, grid
 * and listeners. loadData resets to page 1 and calls loadPage, which sends the buildUrl request to
 * ProductPageCallback. handleResult receives each page: page 1 replaces the items, later pages
 * append, and an empty page turns off load-more and, past page 1, reports how many items were
 * loaded. Subclasses override buildUrl and loadPage to change where the pages come from.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.syrerix.cx.BaseFragment;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.ProductListAdapter;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.recyclerview.BaseGridLayoutManager;
import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;
import com.syrerix.cx.widget.scrollablelayout.ScrollableHelper;

import java.util.List;

public class CategoryFragment extends BaseFragment implements ScrollableHelper.ScrollableTabListener {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static final String ARG_SECTION_ID = "section_id";
    private static final String ARG_POSITION = "position";
    private static final String ARG_PRODUCT = "tag_id";
    private static String ARG_IS_HOME = "is_home";
    /**
     * Items requested per page, sent as pagesize.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Page to request; loadData resets it to 1.
     */
    int page = 1;

    protected LoadMoreRecyclerView recyclerView;
    protected ProductListAdapter adapter;
    private boolean isHome;
    private int position;
    private long tagId;

    /**
     * Home variant: stores the section key, id and tab position and sets is_home, which adds the
     * home footer in onViewCreated.
     */
    public static CategoryFragment newInstanceBySection(String key, long value, int position) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, key);
        args.putLong(ARG_SECTION_ID, value);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_IS_HOME, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * new instance by tag id
     */
    public static CategoryFragment newInstanceByTag(long categoryId, long position, long tag) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SECTION_ID, position);
        args.putLong(ARG_PRODUCT, tag);
        args.putLong("second_category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was created through a factory; a bare
        // constructor makes this line throw.
        Bundle bundle = getArguments();
        isHome = bundle.getBoolean(ARG_IS_HOME, false);
        position = bundle.getInt(ARG_POSITION, -1);
        // A tagId of 0 means no tag; a nonzero value changes the adapter flag and the end-of-list
        // event id.
        tagId = bundle.getLong(ARG_PRODUCT);
    }

    public int getEmptyTipsRes() {
        return R.string.no_data_tips;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long categoryId = getArguments().getLong(ARG_SECTION_ID);

        final int CLUMN = 2;

        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter gets the section id, the tab position and whether a tag is set.
        adapter = new ProductListAdapter(context, categoryId, position, tagId != 0, recyclerView);
        BaseGridLayoutManager layoutManager = new BaseGridLayoutManager(context, CLUMN, adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBaseAdapter(adapter);
        if (isHome) {
            // Only home instances get the load-more footer, and its click goes to
            // BackClickListener.
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.loadmore_main, null);
            recyclerView.addFooterView(footerView);
            footerView.setOnClickListener(new BackClickListener(this));
        }
        ImageButton gotoTop = (ImageButton) view.findViewById(R.id.imgBtn_top);
        recyclerView.setFooterView(gotoTop);
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        gotoTop.setOnClickListener(new ScrollToTopClickListener(this, 33, layoutManager).addParam("categoryId", categoryId));
        recyclerView.setItemClickListener(new CategoryItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_layout, container, false);
    }

    @Override
    public void loadData() {
        page = 1;
        loadPage();
        // Reported on every reload, with the section id as categoryId.
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(39).put("categoryId", getArguments().getLong(ARG_SECTION_ID)));
    }

    protected void loadPage() {
        ApiRequest request = new ApiRequest((Activity) context, buildUrl(page));
        // Requests buildUrl(page) and gives ProductPageCallback the page number as it stood when
        // the request was sent.
        NetworkClient.sendRequest(request, new ProductPageCallback(this, page));
    }

    boolean handleResult(List<ProductListInfo> infoList, int page) {
        boolean hasNext = true;
        // Null and empty lists are treated alike: load-more is turned off and false is returned.
        if (infoList == null || infoList.size() == 0) {
            JLog.warn("列表为空");
            recyclerView.setEnableLoadMore(false);
            // Uses the page field, not the parameter, to tell a first load from later ones. Past
            // page 1, an empty reply means the list is complete, so the final count is reported.
            // Example: pages 1 and 2 return 20 items each and page 3 is empty, so maxIndex is 40
            // if the adapter counts only products.
            if (this.page > 1) {
                reportAnalytics();
                hasNext = false;
            } else {
                hasNext = false;
            }
        } else {
            // Page 1 replaces whatever was shown and turns load-more back on after an earlier
            // empty reply; later pages append.
            if (page == 1) {
                adapter.setItems(infoList);
                recyclerView.setEnableLoadMore(true);
            } else {
                adapter.addItems(infoList);
            }
        }
        return hasNext;
    }


    /**
     * Example: section id 15 and page 3 give host +
     * "/recommender?recomid=2&cid=15&page=3&pagesize=20&loc=" + stock id. A missing section id is
     * sent as 0.
     */
    protected String buildUrl(int page) {
        long categoryId = getArguments().getLong(ARG_SECTION_ID);
        return AppSession.getServerHttpHost() + "/recommender?recomid=" + 2 + "&cid=" +
                categoryId + "&page=" + page + "&pagesize=" + PAGE_SIZE +
                "&loc=" + MyApplication.getInstance().getStockId();
    }


    /**
     * Reads straight from the arguments and gives 0 when absent.
     */
    public long getSectionId() {
        return getArguments().getLong(ARG_SECTION_ID);
    }

    /**
     * Defaults to 0 when no position was stored, unlike the position field, which defaults to -1.
     */
    public int getPosition() {
        return getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }


    private void reportAnalytics() {
        AnalyseActivity.EventParams param = new AnalyseActivity.EventParams();
        //加载完所有数据的时候上报
        long sectionId = getArguments().getLong(ARG_SECTION_ID);
        int position = getArguments().getInt(ARG_POSITION);
        param.put("maxIndex", adapter.getItemCount()).put("categoryId", sectionId).put("categoryIndex", position);
        long tagId = getArguments().getLong(ARG_PRODUCT);
        // A tag-based list reports event 102, otherwise 5.
        param.setEventId(tagId != 0 ? 102 : 5);
        AnalyseActivity.reportEvent(param);
    }


}
