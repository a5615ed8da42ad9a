/*
 * Category landing screen with an optional search entry, a hot-category grid and a hot-tag flow
 * layout. onCreate reads the category id and the search flag from the intent, then sets up either
 * the search placeholder or the title. It then requests the navigation data, whose reply is
 * handled by CategoryDataCallback. start builds the intent carrying both extras.
 */
package com.syrerix.cx.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.flowlayout.TagFlowLayout;

public class CategoryActivity extends AnalyseActivity {

    public static final String EXTRA_WITH_SEARCH = "with_search";
    public static final String EXTRA_CATEGORY_ID = "category_id";

    /**
     * Category id from the intent, 0 when the extra is absent.
     */
    long categoryId;


    TextView hotCategoryView;
    TextView hotTagView;
    RecyclerView hotCategoryList;
    TagFlowLayout hotTagLayout;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.CategoryActivity;
    }

    /**
     * Becomes true on the first onResume; nothing in this class resets it.
     */
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_category_layout);

        categoryId = getIntent().getLongExtra(EXTRA_CATEGORY_ID, 0);

        // withSearch chooses the header: true shows the search placeholder and hides the title,
        // false does the reverse.
        final boolean withSearch = getIntent().getBooleanExtra(EXTRA_WITH_SEARCH, false);
        TextView editText = (TextView) findViewById(R.id.tv_search_placeholder);
        // The hint comes from the remotely cached string when one is present, otherwise from the
        // built-in fallback.
        editText.setHint(RemoteStringCache.getStringOr("search_placeholder_1", "搜索"));
        editText.setVisibility(withSearch ? View.VISIBLE : View.GONE);
        editText.setOnClickListener(new SearchClickListener(this, 127));
        editText.setOnFocusChangeListener(new SearchFocusListener(this));

        findViewById(R.id.tv_title).setVisibility(withSearch ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.tv_all_category).setOnClickListener(new CategoryShareClickListener(this, 169));

        hotCategoryView = (TextView) findViewById(R.id.tv_hot_category);
        hotTagView = (TextView) findViewById(R.id.tv_hot_tag);
        hotCategoryList = (RecyclerView) findViewById(R.id.rv_hot_category);
        // Hot categories are laid out two per row.
        hotCategoryList.setLayoutManager(new GridLayoutManager(this, 2));
        hotTagLayout = (TagFlowLayout) findViewById(R.id.tf_hot_tag);
        loadNav();
    }


    private void loadNav() {
        // Same type=0 navigation request as AllCategoryActivity.
        ApiRequest request = new ApiRequest(this, "/product/newNav?type=0", true);
        NetworkClient.sendRequest(request, new CategoryDataCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * 通过Id跳转分类
     */
    public static void start(Context context, boolean withSearch, long categoryId) {
        Intent i = new Intent(context, CategoryActivity.class);
        i.putExtra(EXTRA_WITH_SEARCH, withSearch);
        i.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(i);
    }




}
