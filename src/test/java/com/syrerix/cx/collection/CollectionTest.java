/*
 * Robolectric tests of the favourites screen opened from the Me tab: its goods and topic pages,
 * adding and cancelling favourites from the product detail page, adding to the cart from a row,
 * and paging. loaded wraps any step that should send /favorite/get, then waits for that request
 * plus 300 ms so the page has applied the reply. Rows are reached by laying out a fragment's
 * RecyclerView at 1080x1920 and asking it for view holders. Server-side favourites are checked
 * through the test server.
 */
package com.syrerix.cx.collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.topic.TopicDetailActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends ShopTestBase {

    /** Me tab → 收藏, waiting for the goods page. */
    CollectionActivity openFromMeTab() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.rl_collection).performClick();
        // startNext runs inside loaded, so the request baseline is taken before the new activity's
        // first fetch.
        return loaded(() -> (CollectionActivity) startNext(main));
    }

    /**
     * Unlike Supplier, this lets the lambdas passed to loaded throw checked exceptions.
     */
    interface Step<T> { T run() throws Exception; }

    <T> T loaded(Step<T> step) throws Exception {
        // The baseline is read before the step, so a request sent during the step still counts.
        int hits = server.hits("/favorite/get");
        T t = step.run();
        pumpUntil(() -> server.hits("/favorite/get") > hits, 10_000);
        pump(300);
        return t;
    }

    static CollectionFragment page(CollectionActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CollectionFragment && ((CollectionFragment) f).type == type) return (CollectionFragment) f;
        throw new AssertionError("no page " + type);
    }

    static RecyclerView rows(CollectionFragment f) {
        RecyclerView rv = f.recyclerView;
        // Lays out again on every call, so rows added or changed since the last call are bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(CollectionFragment f, int pos) {
        return rows(f).findViewHolderForAdapterPosition(pos).itemView;
    }

    static List<String> titles(CollectionFragment f) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < f.adapter.getItemCount(); i++) l.add(((TextView) row(f, i).findViewById(R.id.tv_collection_title)).getText().toString());
        return l;
    }

    /** Opens a product's detail page as the app does and taps its heart. */
    void toggleOnDetail(Activity from, long sku, String path) throws Exception {
        GoodsDetailActivity.open(from, sku);
        Activity detail = startNext(from);
        // A non-empty title means the product has loaded, so the heart acts on a loaded page.
        pumpUntil(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0, 10_000);
        // The path decides whether this tap is expected to add or to cancel the favourite.
        int hits = server.hits(path);
        detail.findViewById(R.id.btn_like).performClick();
        pumpUntil(() -> server.hits(path) > hits, 10_000);
        pump(100);
    }

    @Test
    public void favouritesFromDetailListHereAndOneIsRemoved() throws Exception {
        login("13900000000", "654321");
        CollectionActivity empty = openFromMeTab();
        CollectionFragment none = page(empty, 0);
        // A user with no favourites sees the empty view on the goods page.
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
        assertEquals("您还没有收藏过任何商品\n快去看看吧", ((TextView) none.getView().findViewById(R.id.tv_collection_empty_tip)).getText().toString());
        none.getView().findViewById(R.id.tv_collection_empty_action).performClick();
        Intent home = shadowOf(empty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The empty page's action opens the main screen on tab 0.
        assertEquals(0, home.getIntExtra("tab", -1));

        MainActivity main = meTab();
        toggleOnDetail(main, 1001L, "/favorite/add");
        toggleOnDetail(main, 1003L, "/favorite/add");
        main.findViewById(R.id.rl_collection).performClick();
        CollectionActivity list = loaded(() -> (CollectionActivity) startNext(main));
        CollectionFragment goods = page(list, 0);
        assertEquals(List.of("进口智利车厘子 1斤, 500g", "烟台红富士苹果 5斤装, 2.5kg"), titles(goods));   // newest first
        assertEquals("¥89.90", ((TextView) row(goods, 0).findViewById(R.id.tv_collection_product_price)).getText().toString());

        row(goods, 1).performClick();   // open the apple and take its heart back
        toggleOnDetail(list, 1001L, "/favorite/cancel");
        // Drops the start still pending on the list screen, so it cannot be mistaken for a later
        // one.
        shadowOf(list).getNextStartedActivity();
        loaded(() -> { goods.onRefresh(); return null; });   // pull to refresh
        assertEquals(List.of("进口智利车厘子 1斤, 500g"), titles(goods));
        // On the server, only the cherries, SKU 1003, are left.
        assertEquals(List.of(1003L), server.favorites("13900000000"));
    }

    @Test
    public void productRowAddsToCartAndTopicRowOpensTheTopic() throws Exception {
        login("13800000000", "123456");
        CollectionActivity list = openFromMeTab();
        CollectionFragment goods = page(list, 0);
        assertEquals(2, goods.adapter.getItemCount());
        int before = ShopcartManager.getCount();
        int adds = server.hits("/cart/cartCommon");
        row(goods, 0).findViewById(R.id.tv_collection_product_addcart).performClick();
        // Waits for both the cart request and the count going up by exactly one.
        pumpUntil(() -> server.hits("/cart/cartCommon") > adds && ShopcartManager.getCount() == before + 1, 10_000);
        row(goods, 1).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) list.findViewById(R.id.pager_collection)).setCurrentItem(1);
        // Lets the pager create and load the topics page.
        pump(300);
        CollectionFragment topics = page(list, 1);
        assertEquals(1, topics.adapter.getItemCount());
        row(topics, 0).performClick();
        Intent topic = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
    }

    static void scrollToEnd(CollectionFragment f) {
        RecyclerView rv = rows(f);
        rv.scrollToPosition(f.adapter.getItemCount() - 1);
        // Scrolling past the last row reaches the end-of-list point that asks for the next page.
        rv.scrollBy(0, 5000);
        pump(500);
    }

    @Test
    public void pagingLoadsTheNextPageAndStopsAtTheEnd() throws Exception {
        login("13800000000", "123456");
        // This user already has 2 favourites, which are counted in the other test, so 10 more make
        // 12.
        server.favorite("13800000000", 1001, 1002, 1004, 2002, 2003, 2004, 3001, 3002, 3003, 3004);
        CollectionActivity list = openFromMeTab();
        CollectionFragment goods = page(list, 0);
        assertEquals(12, goods.adapter.getItemCount());
        int hits = server.hits("/favorite/get");
        scrollToEnd(goods);   // a short last page asks for nothing more
        assertEquals(hits, server.hits("/favorite/get"));

        // 9001 to 9193 is 193 more, so 12 + 193 = 205: a full first page of 200, then 5.
        for (long sku = 9001; sku <= 9193; sku++) {
            server.addProduct(sku, 1001, "苹果" + sku);
            server.favorite("13800000000", sku);
        }
        loaded(() -> { goods.onRefresh(); return null; });
        assertEquals(200, goods.adapter.getItemCount());   // a full page of 200
        loaded(() -> { scrollToEnd(goods); return null; });
        assertEquals(205, goods.adapter.getItemCount());
        scrollToEnd(goods);
        // Two more requests, the refresh and the second page; the last scroll after the short page
        // asks for nothing.
        assertEquals(hits + 2, server.hits("/favorite/get"));
    }
}
