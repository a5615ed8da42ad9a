/*
 * Robolectric tests of the category hub, the tag and category product lists with their sorting and
 * paging, and two screens that only the tests open, all against the test server from ShopTestBase.
 * The static helpers open the hub through the home tab, lay out windows at a fixed 480-pixel width
 * so RecyclerViews bind rows, and wait with pumpUntil for adapters and data before any row is
 * read. Expected orders are SKU lists read from the list fragment's adapter and compared with
 * List.equals. The shopcart count is static, so it is reset after every test.
 */
package com.syrerix.cx.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.HomeFragmentAdapter;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.main.MainFragment;
import com.syrerix.cx.main.SearchActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends ShopTestBase {

    @After
    public void emptyCartCount() {
        ShopcartManager.setCount(0, false); // the count is static: later test classes start from zero
    }

    /**
     * Measures and lays out the whole window at exactly 480 by height pixels, so its RecyclerViews
     * bind rows that findViewHolderForAdapterPosition can return. A taller height binds more rows,
     * and calling it again after a scroll binds the rows at the new position.
     */
    static void layout(Activity a, int height) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, height);
    }

    static String text(View v, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that point.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Home tab, then the category button at the left of its title bar. */
    public static CategoryActivity openHub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_left is looked up inside each MainFragment's own view rather than in the activity.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) f.getView().findViewById(R.id.tv_left).performClick();
        }
        CategoryActivity hub = (CategoryActivity) startNext(main);
        // The hot category adapter is set only once the hub's data has arrived, so the layout
        // comes after this wait.
        pumpUntil(() -> hub.hotCategoryList.getAdapter() != null, 10_000);
        layout(hub, 2000);
        return hub;
    }

    /** The home tab's featured product feed, laid out. */
    public static RecyclerView homeFeed(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_category);
        // Slot 0 of the pager adapter can be null until the pager creates that fragment, so the
        // wait checks both the adapter and the fragment.
        pumpUntil(() -> pager.getAdapter() != null && ((HomeFragmentAdapter) pager.getAdapter()).fragments.get(0) != null, 10_000);
        RecyclerView feed = ((HomeFragmentAdapter) pager.getAdapter()).fragments.get(0).getView().findViewById(R.id.recycler_view);
        // More than three items guarantees that position 2, the hot-tag row, exists.
        pumpUntil(() -> feed.getAdapter().getItemCount() > 3, 10_000);
        // A 4000-pixel height keeps the feed's first rows, through position 2, bound.
        layout(main, 4000);
        return feed;
    }

    public static GoodsPageFragment list(ProductListActivity a) {
        GoodsPageFragment f = (GoodsPageFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_product_list);
        // The adapter is null until the fragment builds it, so both checks are needed before the
        // first page counts as loaded.
        pumpUntil(() -> f.adapter != null && f.adapter.getDataCount() > 0, 10_000);
        return f;
    }

    static List<Long> skus(GoodsPageFragment f) {
        List<Long> l = new ArrayList<>();
        // Uses the data count, not the item count, so header rows never appear among the SKUs.
        for (int i = 0; i < f.adapter.getDataCount(); i++) l.add(f.adapter.getItem(i).getId());
        return l;
    }

    /**
     * Boxes the varargs into a List<Long> so it can be compared with the result of skus().
     */
    static List<Long> list(long... skus) {
        List<Long> l = new ArrayList<>();
        for (long s : skus) l.add(s);
        return l;
    }

    /** Taps a sort button and waits until the first page comes back in the expected order. */
    void sort(ProductListActivity a, GoodsPageFragment f, int button, List<Long> expected) {
        // Each tap must cause exactly one new /product/list request; the baseline is read before
        // the click.
        int asked = server.hits("/product/list") + 1;
        a.findViewById(button).performClick();
        pumpUntil(() -> server.hits("/product/list") == asked, 10_000);
        // The hit count rises when the request arrives, before the reply is applied, so the new
        // order needs its own wait.
        pumpUntil(() -> skus(f).equals(expected), 10_000);
    }

    @Test
    public void homeCategoryButtonOpensHubWithHotCategoriesTagsAndSearch() throws Exception {
        CategoryActivity hub = openHub();

        assertEquals("24小时热门分类", hub.hotCategoryView.getText().toString());
        String[] byPopularity = {"酒水饮料", "休闲零食", "粮油调味", "生鲜水果"};
        // The server returns hot categories already in popularity order; the rows must keep it.
        assertEquals(4, hub.hotCategoryList.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(byPopularity[i], text(hub.hotCategoryList.findViewHolderForAdapterPosition(i).itemView, R.id.tv_all_category_item));
        }
        assertEquals("24小时热门标签", hub.hotTagView.getText().toString());
        String[] tags = {"早餐", "有机", "进口", "礼盒", "新品"};
        assertEquals(5, hub.hotTagLayout.getChildCount());
        for (int i = 0; i < 5; i++) assertEquals(tags[i], ((TextView) hub.hotTagLayout.getChildAt(i)).getText().toString());

        View search = hub.findViewById(R.id.tv_search_placeholder);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The hub's title bar shows the search placeholder instead of a title.
        assertEquals(View.GONE, hub.findViewById(R.id.tv_title).getVisibility());
        search.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following start.
        assertEquals(SearchActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.tv_all_category).performClick();
        Intent all = shadowOf(hub).getNextStartedActivity();
        assertEquals(SyreRixWebActivity.class.getName(), all.getComponent().getClassName());
        // The all-categories link opens the web screen with the server's category page in the
        // "in_url" extra.
        assertEquals(server.baseUrl() + "/share/page/category.jsp", all.getStringExtra("in_url"));
    }

    @Test
    public void homeFeedTagRowOpensTheTagsListAndItsMoreOpensTheHub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = homeFeed(main).findViewHolderForAdapterPosition(2).itemView; // the hot-tag row is third
        ViewGroup tags = row.findViewById(R.id.tagFlowLayout);
        // The first tag in the feed's row is "进口", whose id 1 is checked below.
        assertEquals("进口", ((TextView) tags.getChildAt(0)).getText().toString());

        tags.getChildAt(0).performClick();
        Intent tag = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(1L, tag.getLongExtra("id", 0));
        assertEquals("进口", tag.getStringExtra("name"));
        // ProductListActivity reads the id, name and type extras to choose what to list.
        assertEquals(ProductListActivity.TYPE_TAG, tag.getIntExtra("type", 0));
        row.findViewById(R.id.ll_more).performClick();
        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotTagTapListsItsProducts() throws Exception {
        CategoryActivity hub = openHub();
        hub.hotTagLayout.getChildAt(0).performClick(); // 早餐
        ProductListActivity a = (ProductListActivity) startNext(hub);
        GoodsPageFragment f = list(a);

        assertEquals("早餐", text(a.findViewById(R.id.head_layout), R.id.tv_center));
        // The total-count line sits outside the head layout, so it is looked up from the window.
        assertEquals("共4件商品", text(a.getWindow().getDecorView(), R.id.tv_desc));
        assertEquals(list(2001, 2004, 3001, 3003), skus(f));
        assertEquals("全麦吐司面包", f.adapter.getItem(1).getTitle());
    }

    @Test
    public void priceSortTogglesDirectionAndSalesSortsBySales() throws Exception {
        CategoryActivity hub = openHub();
        hub.hotTagLayout.getChildAt(2).performClick(); // 进口
        ProductListActivity a = (ProductListActivity) startNext(hub);
        GoodsPageFragment f = list(a);
        // The first page, before any sort, in the order the server returns.
        assertEquals(list(1003, 2002, 3003, 4004), skus(f));

        sort(a, f, R.id.rb_price, list(4004, 1003, 3003, 2002)); // ￥119, ￥89.90, ￥89, ￥25.90
        // A second tap on price flips the order to ascending: ￥25.90, ￥89, ￥89.90, ￥119.
        sort(a, f, R.id.rb_price, list(2002, 3003, 1003, 4004));
        sort(a, f, R.id.rb_sell, list(3003, 2002, 1003, 4004)); // sold 410, 240, 210, 85
        sort(a, f, R.id.rb_price, list(4004, 1003, 3003, 2002)); // after sales the price starts descending again
        // After four re-sorts the list still has a single header.
        assertEquals(1, f.adapter.getHeaderCount());
        // One initial request plus four sorts makes 5.
        assertEquals(5, server.hits("/product/list"));

        a.findViewById(R.id.rb_price).performClick(); // then sales at once, before the price order is back
        a.findViewById(R.id.rb_sell).performClick();
        pumpUntil(() -> skus(f).equals(list(3003, 2002, 1003, 4004)), 10_000);
        // The extra 300 ms gives the earlier price reply time to arrive, so the assertion below
        // checks that it was ignored.
        pump(300);
        assertEquals(list(3003, 2002, 1003, 4004), skus(f)); // the older reply neither replaces nor adds
    }

    @Test
    public void categoryListLoadsTheNextPageAtTheEndAndStopsWhenItIsEmpty() throws Exception {
        CategoryActivity hub = openHub();
        hub.hotCategoryList.findViewHolderForAdapterPosition(1).itemView.performClick(); // 休闲零食
        ProductListActivity a = (ProductListActivity) startNext(hub);
        GoodsPageFragment f = list(a);
        assertEquals("休闲零食", text(a.findViewById(R.id.head_layout), R.id.tv_center));
        // The first page holds 10 products from one request.
        assertEquals(10, f.adapter.getDataCount());
        assertEquals(1, server.hits("/product/list"));

        // The activity must have a size before scrolling, and laying out again after the scroll
        // binds the last row, which starts the load of the next page.
        layout(a, 800);
        f.recyclerView.scrollToPosition(f.adapter.getItemCount() - 1);
        layout(a, 800);
        pumpUntil(() -> server.hits("/product/list") == 2, 10_000);
        pump(300);
        // Scrolling back to the top and then to the end again must not ask for the empty second
        // page a second time.
        f.recyclerView.scrollToPosition(0);
        layout(a, 800);
        f.recyclerView.scrollToPosition(f.adapter.getItemCount() - 1);
        layout(a, 800);
        pump(300);
        assertEquals(2, server.hits("/product/list"));
        // The empty second page adds nothing to the data.
        assertEquals(10, f.adapter.getDataCount());
        assertEquals(2, f.page2); // the empty second page is asked again only after a new first page
    }

    @Test
    public void productRowAddsToCartAndOpensTheDetail() throws Exception {
        // Starts from zero so that the badge reads "1" after one add.
        ShopcartManager.setCount(0, false);
        // The list is started the way the app starts it, and the activity is built from that
        // intent so it gets the same extras; tag 5 is "早餐".
        ProductListActivity.openRecommendByType(RuntimeEnvironment.getApplication(), 5, "早餐", ProductListActivity.TYPE_TAG);
        ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        GoodsPageFragment f = list(a);
        layout(a, 2000);
        View row = f.recyclerView.findViewHolderForAdapterPosition(2).itemView; // the header, then 2001, 2004

        row.findViewById(R.id.add_shop_cart).performClick();
        pumpUntil(() -> ShopcartManager.getCount() == 1, 10_000);
        // Gives the title bar badge time to show the new count before it is read.
        pump(600);
        assertEquals("1", text(a.findViewById(R.id.head_layout), R.id.tv_shopcart_num));

        row.findViewById(R.id.my_image_view).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2004L, detail.getLongExtra(GoodsDetailActivity.EXTRA_SKU_ID, 0));
    }

    @Test
    public void allCategoryGridShowsCategoriesAndOpensOne() throws Exception {
        // Nothing in the app starts this screen; it is built the way its start() would.
        AllCategoryActivity all = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        // The grid's adapter is set only after its data arrives.
        pumpUntil(() -> all.adapter != null, 10_000);
        layout(all, 2000);
        assertEquals(4, all.adapter.getItemCount());
        View first = all.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("酒水饮料", text(first, R.id.tv_all_category_item));

        first.performClick();
        Intent i = shadowOf(all).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
        // The first grid item, "酒水饮料", opens category id 3.
        assertEquals(3L, i.getLongExtra("id", 0));
        assertEquals(ProductListActivity.TYPE_CATEGORY, i.getIntExtra("type", 0));
    }

    @Test
    public void secondCategoriesShowTheBrandsAndTagsOfACategory() {
        // Nothing hosts this fragment in the app; a bare activity holds it here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SecondCategoryFragment f = SecondCategoryFragment.newInstance(1); // 生鲜水果
        // commitNow attaches the fragment at once, so its view exists before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        pumpUntil(() -> f.adapter != null, 10_000);
        layout(host, 2000);

        // Two rows: brands first, then tags.
        assertEquals(2, f.adapter.getItemCount());
        ViewGroup brands = (ViewGroup) f.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tagFlowLayout);
        ViewGroup tags = (ViewGroup) f.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tagFlowLayout);
        assertEquals(2, brands.getChildCount());
        assertEquals("阳光农场", text(brands.getChildAt(0), R.id.tv_name));
        assertEquals("海岛果园", text(brands.getChildAt(1), R.id.tv_name));
        assertEquals(4, tags.getChildCount()); // 有机, 新品, 进口, 礼盒
        assertEquals("有机", text(tags.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void unknownListStaysEmptyAndLoadsNoMore() throws Exception {
        ProductListActivity.openRecommendByType(RuntimeEnvironment.getApplication(), 99, "无", ProductListActivity.TYPE_TAG);
        ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        GoodsPageFragment f = (GoodsPageFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_product_list);
        // Waits for the one request, then pumps so its reply is handled.
        pumpUntil(() -> server.hits("/product/list") == 1, 10_000);
        pump(500);

        // The list reads the whole reply, so the error reply counts as a page without products.
        assertEquals(0, f.adapter.getDataCount());
        // No header is added when there are no products.
        assertEquals(0, f.adapter.getHeaderCount());
        assertEquals(1, f.page2);
    }
}
