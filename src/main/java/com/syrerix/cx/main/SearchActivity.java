/*
 * Searches products by keyword with paging and sorting, and shows hot keywords and search history
 * until results arrive. A submitted query, the action button or a tapped tag calls search, which
 * resets paging and sort and calls loadResults. SearchResultCallback fills the adapter, which
 * initAdapter builds on the first non-empty page with a sort header. Sort changes and load-more go
 * through loadResults again. The fields page, loading, resultCallback, keyword and adapter are
 * shared with the listener and callback classes in this package.
 */
package com.syrerix.cx.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.ProductListAdapter;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.SearchTagView;
import com.syrerix.cx.widget.SearchView;
import com.syrerix.cx.widget.SortView;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.recyclerview.BaseGridLayoutManager;
import com.syrerix.cx.widget.recyclerview.LoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AnalyseActivity implements View.OnClickListener, SortView.OnSortChangedListener {
    /**
     * onCreate reads this extra and start sets it. A non-empty value is submitted at once.
     */
    public static final String EXTRA_QUERY = "query";

    /**
     * Sent as pagesize in every result request.
     */
    private static final int PAGE_SIZE = 20;

    private SearchView searchView;
    private TextView searchAction;
    LoadMoreRecyclerView resultList;
    TextView emptyView;

    private FlowLayout hotFlow;
    private FlowLayout historyFlow;

    ProductListAdapter adapter;

    private InputMethodManager inputMethodManager;

    /**
     * page is the next page to request, starting at 1. search and onSortChanged reset it to 1, and
     * SearchResultCallback advances it after each non-empty page. loading blocks a second
     * concurrent page request and is cleared in the callback's onAfter. A new search or sort is
     * sent at once, and only the reply of resultCallback, the latest request, is shown.
     */
    int page;
    boolean loading;
    SearchResultCallback resultCallback;

    /**
     * Read from the "category_id" extra, defaulting to 0, and sent as the category parameter of
     * every search.
     */
    private long categoryId;
    String keyword;
    /**
     * 0 means no sort parameter. search resets it to 0 and onSortChanged sets it.
     */
    private int sortType;

    private ProgressDialog progressDialog;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.SearchActivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden. ShowKeyboardRunnable toggles it 100 ms after onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_search);
        categoryId = getIntent().getLongExtra("category_id", 0L);
        findViewById(R.id.iv_left).setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.sv_search_keyword);
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font3));
        searchAutoComplete.setGravity(Gravity.CENTER_VERTICAL);
        // The hint falls back to "搜索" when no remote string is cached. The action button searches
        // this hint when the box is empty.
        searchView.setQueryHint(RemoteStringCache.getStringOr("search_placeholder_2", "搜索"));

        LinearLayout searchPlate = (LinearLayout) searchView.findViewById(R.id.search_plate);
        // The 36 dp plate height is converted to pixels for this screen's density.
        searchPlate.getLayoutParams().height = DensityUtils.dp2px(AppSession.getAppContext(), 36.0F);
        ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);

        // Legacy mode is enabled only on API level 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            searchView.enableLegacyMode();
        }
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchAction = (TextView) findViewById(R.id.tv_search_action);
        searchAction.setOnClickListener(this);
        resultList = (LoadMoreRecyclerView) findViewById(R.id.rv_search_result);
        emptyView = (TextView) findViewById(R.id.tv_search_empty);
        // Losing focus on the text field finishes the activity, through SearchFocusListener.
        searchView.findViewById(R.id.search_src_text).setOnFocusChangeListener(new SearchFocusListener(this));
        loading = false;

        hotFlow = (FlowLayout) findViewById(R.id.fl_search_hot);
        historyFlow = (FlowLayout) findViewById(R.id.fl_search_history);
        // Cached hot keywords are drawn first, then a network request refreshes them.
        loadHotKeywords();

        findViewById(R.id.tv_search_history_remove).setOnClickListener(this);
        showHistory();
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        if (!TextUtils.isEmpty(query)) {
            // Passing true submits the query, so SearchQueryListener runs search immediately.
            searchView.setQuery(query, true);
        }
        // Touching the result list hides the keyboard; the touch itself is not consumed.
        resultList.setOnTouchListener(new SearchTouchListener(this));
        // showKeyboard toggles the keyboard only if some view has focus when this runs.
        resultList.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    /**
     * Builds the adapter only once, on the first non-empty result page; later calls do nothing. It
     * adds a SortView header, a two-column grid, load-more paging and item clicks.
     */
    final void initAdapter() {
        if (adapter == null) {
            adapter = new ProductListAdapter(this, resultList);
            SortView sortView = new SortView(this);
            DensityUtils.dp2px(SearchActivity.this, 5.0F);
            final int padding = DensityUtils.dp2px(this, 20.0F);
            // Padding is 15 dp on the left, 20 dp top and bottom, and 0 on the right.
            sortView.setPadding(DensityUtils.dp2px(SearchActivity.this, 15.0F), padding, 0, padding);
            sortView.setSortListener(this);
            adapter.addHeaderView(sortView);
            resultList.setLayoutManager(new BaseGridLayoutManager(this, 2, adapter));
            resultList.setBaseAdapter(adapter);
            resultList.setOnLoadMoreListener(new SearchLoadMoreListener(this));
            resultList.setItemClickListener(new SearchItemClickListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_search_action:
                String query = searchView.getQuery().toString();
                if (TextUtils.isEmpty(query)) {
                    // An empty box falls back to the hint. The hint is written back with submit
                    // false, so search runs only once, from the next line.
                    query = searchView.getHintText().toString();
                    searchView.setQuery(query, false);
                }
                search(query);
                break;
            case R.id.tv_search_history_remove:
                // showHistory re-reads the stored list right after clearSearchHistory so the history
                // block is redrawn.
                AppSession.clearSearchHistory();
                // The list is re-read right after clearing it, so the history block redraws.
                showHistory();
                break;
            // Hot and history tags share this id, so taps on both arrive here.
            case R.id.hot_search_tv:
                if (view instanceof TextView) {
                    String key = ((TextView) view).getText().toString();
                    SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
                    searchAutoComplete.setText(key);
                    searchAutoComplete.setSelection(key.length());
                    search(key);
                    // hot keywords carry a true tag, history items none
                    boolean isHot = false;
                    if (view.getTag() != null) {
                        isHot = (Boolean) view.getTag();
                    }
                    // Event 149 marks a hot keyword and 150 a history entry.
                    AnalyseActivity.EventParams eventParams = new AnalyseActivity.EventParams(isHot ? 149 : 150);
                    AnalyseActivity.reportEvent(eventParams);
                } else {
                    JLog.warn("SearchActivity严重错误");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets paging to 1 and the sort to none, and stores the keyword. Clearing loading lets the
     * new request go out even while an older one is in flight; the callback identity check then
     * drops the older reply. The history is redrawn before the request is sent.
     */
    void search(String query) {
        hideKeyboard();
        page = 1;
        sortType = 0;
        keyword = query;
        loading = false;
        showHistory();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍等");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadResults();
    }

    /**
     * Sends nothing while loading is set. The keyword is URI-encoded, loc is the app's
     * stock id, and sort is appended only when sortType is non-zero. For keyword "a b", page 2
     * and category 0, the path is "/search?&category=0&keyword=a%20b&page=2&pagesize=20&loc=..."
     * followed by the stock id.
     */
    final void loadResults() {
        if (!loading) {
            loading = true;
            ApiRequest request = new ApiRequest(this, "/search?&category=" + categoryId + "&keyword=" + Uri.encode(keyword) + "&page=" + page + "&pagesize=" + PAGE_SIZE + "&loc=" + MyApplication.getInstance().getStockId()+(sortType==0? "":"&sort="+sortType), true);
            resultCallback = new SearchResultCallback(this);
            NetworkClient.sendRequest(request, resultCallback);
        }
    }


    /**
     * Does nothing without a focused view. The input manager is fetched lazily and reused.
     */
    final void showKeyboard() {
        if (this.getCurrentFocus() != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // toggleSoftInput flips the current keyboard state rather than forcing it shown.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN. Otherwise it uses
     * the window token of the current focus, so a focused view is required.
     */
    final void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Starts the screen with FLAG_ACTIVITY_NEW_TASK, passing the query and category id as extras.
     */
    public static void start(Activity activity, String query, long categoryId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra("category_id", categoryId);
        activity.startActivity(intent);
    }

    /**
     * Draws the cached hot keywords, if any, then requests up to 50 keywords.
     * SearchKeywordCallback redraws only when the reply differs from the cache.
     */
    private void loadHotKeywords() {
        JSONObject jsonObject = AppSession.getHotSearch();
        if (jsonObject != null) {
            showHotKeywords(jsonObject);
        }
        ApiRequest request = new ApiRequest(this, "/searchkey?limit=50", true);
        NetworkClient.sendRequest(request, new SearchKeywordCallback(this));
    }

    /**
     * 热点关键字展示
     *
     * @param jsonObject jsonObject
     */
    void showHotKeywords(JSONObject jsonObject) {
        // Reads the "keylist" array and each object's "key"; empty keys are skipped. The flow is
        // cleared first, so a repeat call replaces the tags instead of adding to them.
        JSONArray hotKeyArray = JsonUtils.optJsonArray(jsonObject, "keylist");
        if (hotKeyArray != null) {
            int length = hotKeyArray.length();
            hotFlow.removeAllViews();
            LayoutInflater.from(this);
            for (int i = 0; i < length; i++) {
                JSONObject keyObj = JsonUtils.getJsonObject(hotKeyArray, i);
                String hotKeyword = JsonUtils.optString(keyObj, "key", (String) null);
                if (!TextUtils.isEmpty(hotKeyword)) {
                    TextView tagTx = new SearchTagView(this, 5, true);
                    tagTx.setId(R.id.hot_search_tv);
                    // The true tag marks a hot keyword, which onClick reads to choose the
                    // analytics event.
                    tagTx.setTag(true);
                    tagTx.setText(hotKeyword);
                    tagTx.setOnClickListener(this);
                    hotFlow.addView(tagTx);
                }
            }
        }
    }

    /**
     * An empty history hides the flow and the remove button and shows the no-history text.
     * Otherwise the flow is rebuilt from the stored array, skipping entries that are not strings
     * or are empty.
     */
    private void showHistory() {
        JSONArray jsonArray = AppSession.getSearchHistory();
        if (JsonUtils.isEmptyArray(jsonArray)) {
            historyFlow.setVisibility(View.GONE);
            findViewById(R.id.tv_search_history_remove).setVisibility(View.GONE);
            findViewById(R.id.tv_search_no_history).setVisibility(View.VISIBLE);
        } else {
            historyFlow.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_search_history_remove).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_search_no_history).setVisibility(View.GONE);
            historyFlow.removeAllViews();
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = null;
                try {
                    key = jsonArray.getString(i);
                } catch (JSONException ignore) {
                }
                if (!TextUtils.isEmpty(key)) {
                    // No tag is set here, so onClick reports these taps as history.
                    TextView tagTx = new SearchTagView(this, 5, false);
                    tagTx.setId(R.id.hot_search_tv);
                    tagTx.setText(key);
                    tagTx.setOnClickListener(this);
                    historyFlow.addView(tagTx);
                }
            }
        }
    }

    /**
     * Keeps the keyword and restarts from page 1 with the new sort. Clearing loading sends the
     * request at once.
     */
    @Override
    public void onSortChanged(int sortType) {
        this.sortType = sortType;
        page = 1;
        loading = false;
        loadResults();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the adapter holds data, the search view is made non-focusable when the activity
        // stops.
        if (adapter != null && adapter.getDataCount() > 0) {
            searchView.setFocusable(false);
        }
    }
}
