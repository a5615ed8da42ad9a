/*
 * Tests for the home tab: the category tabs, the header with banners and the special subject, the
 * per-category product feeds and their paging, pull-to-refresh, where taps lead, and the city
 * picker. `startApp` launches through `LauncherActivity` and returns the `MainActivity` it opens.
 * `home`, `grid` and `feed` reach from that activity into the category pager's page fragments,
 * returning null until a page and its view exist, so that `pumpUntil` conditions can poll them.
 * `layout` gives the window a size so the feeds bind rows, and `withText` finds a view by its
 * text. The tests read package-visible fields of `MainFragment` and `LocationActivity` directly
 * and count server requests per path.
 */
package com.syrerix.cx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.widget.banner.InfiniteViewPager;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTestBase {

    /** Starts the app from its launcher (the guide already seen) and returns the main screen it opens. */
    static MainActivity startApp() throws Exception {
        AppSession.saveGuideVersion();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher decides where to go asynchronously, so the test waits until it has started
        // something.
        pumpUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10_000);
        return (MainActivity) startNext(launcher);
    }

    static MainFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        // Fails the test at once when the main screen holds no home fragment.
        throw new AssertionError("no home tab");
    }

    static RecyclerView grid(MainFragment home, int page) {
        // The pager adapter is absent until categories load, and a page has no fragment until the
        // pager creates it; both cases yield null rather than an exception.
        Fragment f = home.adapter == null ? null : home.adapter.getFragment(page);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    static BaseRecyclerAdapter<?> feed(MainFragment home, int page) {
        RecyclerView grid = grid(home, page);
        return grid == null ? null : (BaseRecyclerAdapter<?>) grid.getAdapter();
    }

    /** Home with the tabs, the header and the first category's first page loaded. */
    static MainFragment loadedHome(MainActivity main) {
        MainFragment home = home(main);
        // All three parts have to be ready: the category flag, the first page's adapter and at
        // least one item in it.
        pumpUntil(() -> home.categoryReady && feed(home, 0) != null && feed(home, 0).getDataCount() > 0, 10_000);
        return home;
    }

    static void layout(Activity a, int height) {
        View d = a.getWindow().getDecorView();
        // The width is fixed at 480. The height decides how many feed rows get bound: 8000 puts
        // every row on screen to trigger paging, while 800 is enough for the header.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, height);
    }

    static View withText(View v, String text) {
        // Depth-first, in child order, the first view whose whole text equals `text` is returned;
        // null means nothing matched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeShowsCategoryTabsHeaderAndEachCategorysProducts() throws Exception {
        MainFragment home = loadedHome(startApp());

        assertEquals(5, home.adapter.getCount());
        assertEquals("精选", home.adapter.getPageTitle(0).toString());
        assertEquals("粮油调味", home.adapter.getPageTitle(4).toString());
        BaseRecyclerAdapter<?> featured = feed(home, 0);
        // The header is not counted in `getDataCount`, so item 0 is the first product.
        assertEquals(22, featured.getDataCount()); // the first 20 products by sales, with the hot-tag row third and a picture card seventh
        assertEquals("天然山泉水 24瓶整箱", ((ProductListInfo) featured.getItem(0)).getTitle());
        // Type 3 marks the hot-tag row placed at index 2.
        assertEquals(3, ((ProductListInfo) featured.getItem(2)).getType());

        InfiniteViewPager banners = (InfiniteViewPager) home.headerLayout.findViewById(R.id.banner_view_pager);
        assertEquals(2000, banners.getAdapter().getCount()); // two banners, looped
        assertEquals("今日特价", ((TextView) home.headerLayout.findViewById(R.id.tv_subject)).getText().toString());
        RecyclerView subject = (RecyclerView) home.headerLayout.findViewById(R.id.rv_subject);
        assertEquals(4, ((BaseRecyclerAdapter<?>) subject.getAdapter()).getDataCount());

        ((ViewPager) home.getView().findViewById(R.id.vp_category)).setCurrentItem(1);
        pumpUntil(() -> feed(home, 1) != null && feed(home, 1).getDataCount() > 0, 10_000);
        BaseRecyclerAdapter<?> fruit = feed(home, 1);
        assertEquals(5, fruit.getDataCount()); // its 4 products and the hot-tag row
        assertEquals("烟台红富士苹果 5斤装", ((ProductListInfo) fruit.getItem(0)).getTitle());
    }

    @Test
    public void pagingEndsAtTheEmptyPageThenTheFooterLeadsToTheNextCategory() throws Exception {
        MainActivity main = startApp();
        MainFragment home = loadedHome(main);
        int before = server.hits("/recommender");

        for (int i = 0; i < 6; i++) { // every row on screen: the list asks for the next page until one is empty
            // Each round lays the window out again so that newly added rows are bound, which makes
            // the list request the next page; the pump lets that request be answered.
            layout(main, 8000);
            pump(400);
        }
        assertEquals(before + 2, server.hits("/recommender")); // page 2 (the last 2 products), then the empty page 3
        // 22 items from the first page plus the 2 products of page 2 give 24.
        assertEquals(24, feed(home, 0).getDataCount());

        View footer = withText(grid(home, 0), "继续浏览下一个分类");
        ((View) footer.getParent()).performClick();
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.vp_category)).getCurrentItem());
    }

    @Test
    public void pullToRefreshReloadsTabsHeaderAndProducts() throws Exception {
        MainFragment home = loadedHome(startApp());
        int tabs = server.hits("/product/category"), heads = server.hits("/activity/homeHead");
        int products = server.hits("/recommender");

        home.refreshLayout.autoRefresh();
        // A refresh counts as done once the header has been requested one more time and the
        // spinner has stopped; by then the tabs have been requested exactly once more.
        pumpUntil(() -> server.hits("/activity/homeHead") == heads + 1 && !home.refreshLayout.isRefreshing(), 10_000);
        assertEquals(tabs + 1, server.hits("/product/category"));
        assertTrue(server.hits("/recommender") > products);
    }

    @Test
    public void bannerAndSubjectTapsOpenWhatTheirActionsName() throws Exception {
        MainActivity main = startApp();
        MainFragment home = loadedHome(main);
        InfiniteViewPager banners = (InfiniteViewPager) home.headerLayout.findViewById(R.id.banner_view_pager);
        // Auto scroll is turned off so that the chosen banner stays in place while the test clicks
        // it.
        home.headerLayout.setAutoScroll(false);
        // Subtracting the real index from the looped position gives the start of the current loop;
        // adding 1 selects the second banner without animation.
        banners.setCurrentItem(banners.getCurrentItem() - banners.getRealCurrentItem() + 1, false); // 坚果礼盒
        layout(main, 800);
        View page = null;
        // The banner on screen is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) page = banners.getChildAt(i);
        }
        page.findViewById(R.id.bander_image).performClick();
        Intent tagList = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), tagList.getComponent().getClassName());
        // The banner's action opens a product list of type 2 with id 4 and that name.
        assertEquals("礼盒", tagList.getStringExtra("name"));
        assertEquals(2, tagList.getIntExtra("type", 0));
        assertEquals(4, tagList.getLongExtra("id", 0));

        home.headerLayout.findViewById(R.id.btn_go_subject).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SyreRixWebActivity.class.getName(), web.getComponent().getClassName());
        // The subject button opens the web screen on the special page, and the main screen is not
        // finished by it.
        assertTrue(web.getStringExtra("in_url").endsWith("/share/page/special.jsp"));
        assertFalse(main.isFinishing());

        assertEquals(2, ((ProductListInfo) feed(home, 0).getItem(6)).getType()); // the feed's picture card, action native/product/2001
        layout(main, 8000);
        // Adapter positions include the header rows, so the header count is added to the feed
        // index 6 to reach the picture card.
        grid(home, 0).findViewHolderForAdapterPosition(feed(home, 0).getHeaderCount() + 6).itemView.performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(2001L, product.getLongExtra(GoodsDetailActivity.EXTRA_SKU_ID, 0));
    }

    @Test
    public void cityPickedFromTheTitleBecomesTheListsLocation() throws Exception {
        System.setProperty("location.province", "浙江省"); // where the location service places the device
        System.setProperty("location.city", "杭州市");
        // The properties are cleared in `finally` so a failing assertion does not leave the device
        // location set for later tests.
        try {
            MainActivity main = startApp();
            MainFragment home = loadedHome(main);
            TextView title = (TextView) home.getView().findViewById(R.id.tv_center);
            // The title shows the located city once the location arrives.
            pumpUntil(() -> "杭州".equals(title.getText().toString()), 10_000);

            title.performClick();
            LocationActivity picker = (LocationActivity) startNext(main);
            // The picker is ready once its adapter holds 4 entries; its header text shows the
            // located province and city.
            pumpUntil(() -> picker.adapter.getCount() == 4, 10_000);
            assertEquals("浙江杭州市", picker.locationText.getText().toString());
            picker.listView.performItemClick(null, 1, 1); // 北京, below the header row
            // The first click opens the next level, which is ready once its first entry is the
            // city; the same position is then clicked to pick it, and this finishes the picker.
            pumpUntil(() -> "北京市".equals(picker.adapter.getItemAt(0).getName()), 10_000);
            int products = server.hits("/recommender");
            picker.listView.performItemClick(null, 1, 1);
            assertTrue(picker.isFinishing());

            // The picker's result is delivered to the main screen, which updates the title and the
            // stock id used by the lists.
            returnResult(main, picker);
            assertEquals("北京", title.getText().toString());
            assertEquals("1,72,0", MyApplication.getInstance().getStockId()); // sent as loc by the lists
            // Choosing a city makes the feeds request products again.
            pumpUntil(() -> server.hits("/recommender") > products, 10_000);
        } finally {
            System.clearProperty("location.province");
            System.clearProperty("location.city");
        }
    }
}
