/*
 * Tests the product detail screen: reaching it from the home feed, its prices, tabs, images,
 * recommendations and description, favouriting with and without a login, adding to the cart,
 * opening brand and tag lists, and paging comments. Static helpers open a product by SKU, poll
 * until its detail, recommendations and comment summary have arrived, lay the window out at a
 * fixed size, and switch tabs so that tab content can be read from containerLayout. The static
 * cart count is reset after each test.
 */
package com.syrerix.cx.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.category.CategoryTest;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends ShopTestBase {

    @After
    public void emptyCartCount() {
        ShopcartManager.setCount(0, false); // the count is static: later test classes start from zero
    }

    /**
     * Forces a measure and layout pass at exactly 480 by 4000 pixels, so views such as the tab
     * RecyclerView create the item children that getChildAt reads later; the tall height leaves
     * room for more rows.
     */
    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 4000);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens a product's detail and waits until its data and comment summary have arrived. */
    static GoodsDetailActivity open(long sku) {
        // The SKU goes in under the screen's own extra key; Robolectric builds and runs the
        // activity through setup.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra(GoodsDetailActivity.EXTRA_SKU_ID, sku);
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, i).setup().get();
        return loaded(d);
    }

    static GoodsDetailActivity loaded(GoodsDetailActivity d) {
        // The product is ready when its detail has loaded, recommendations are not empty, and a
        // comment summary is present unless the product has no comments. Testing productDetail
        // first keeps the last clause from dereferencing null.
        pumpUntil(() -> d.productDetail != null && d.recommendAdapter.getDataCount() > 0
                && (d.comment != null || d.productDetail.getCommentCount() == 0), 10_000); // the summary is asked 200 ms after start
        layout(d);
        return d;
    }

    static boolean liked(GoodsDetailActivity d) {
        // The shadow reports which resource the like icon was inflated from; only
        // detail_like_liked counts as liked.
        int res = shadowOf(((ImageView) d.likeButton).getDrawable()).getCreatedFromResId();
        return res == R.drawable.detail_like_liked;
    }

    /** Shows a tab of the head (商品信息, 服务说明, 用户评价) and returns its view. */
    static View tab(GoodsDetailActivity d, int index) {
        ((RadioButton) ((android.widget.RadioGroup) d.findViewById(R.id.rg_menu)).getChildAt(index)).setChecked(true);
        // The new tab's view is measured only after another layout pass; its content is the first
        // child of containerLayout.
        layout(d);
        return d.containerLayout.getChildAt(0);
    }

    @Test
    public void productTappedOnHomeShowsItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = CategoryTest.homeFeed(main);
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_image_view).performClick(); // 2001, second best seller
        // The intent the feed click sent is started and then awaited like any other opened
        // product.
        GoodsDetailActivity d = loaded((GoodsDetailActivity) startNext(main));

        assertEquals("每日坚果 30袋礼盒", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("750g", text(d.getWindow().getDecorView(), R.id.tv_post_fix));
        assertEquals("￥99.00", text(d.getWindow().getDecorView(), R.id.tv_current_price));
        assertEquals("￥129.00", text(d.getWindow().getDecorView(), R.id.tv_origin_price));
        assertEquals("满减狂欢", text(d.getWindow().getDecorView(), R.id.tv_words));
        // The countdown is shown for this promoted product; for 1002 below it is hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_countdown).getVisibility());
        // This product has two gallery pages.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.pager)).getAdapter().getCount());

        View sku = tab(d, 0);
        assertEquals("六种坚果果干科学配比", text(sku, R.id.tv_desc));
        android.view.ViewGroup tags = sku.findViewById(R.id.tagFlowLayout);
        assertEquals("休闲零食", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("礼盒", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("早餐", ((TextView) tags.getChildAt(2)).getText().toString());
        assertEquals("麦香坊", text(sku, R.id.tv_brand_name));
        // The brand count matches the five products that the brand list reports further down.
        assertEquals("查看5款品牌商品", text(sku, R.id.tv_brand_count));
        // The service tab is a RecyclerView; its first row names the first guarantee.
        assertEquals("正品保障", text(((RecyclerView) tab(d, 1)).getChildAt(0), R.id.tv_name));
        View comment = tab(d, 2);
        assertEquals("每天一袋，口味搭配得很好。", text(comment, R.id.tv_comment));
        assertEquals("阿花", text(comment, R.id.tv_nick_name));

        assertEquals(6, d.recommendAdapter.getDataCount());
        assertEquals(2002L, d.recommendAdapter.getItem(0).getId()); // same category or brand, best sold first
        // The description goes into the web view as HTML data, not as a loaded URL.
        assertTrue(shadowOf(d.webView).getLastLoadDataWithBaseURL().data.contains("六种坚果果干科学配比"));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesAndIsSeenAfterReload() {
        // A guest's tap starts login carrying the SKU as a pending collection, rather than
        // favouriting.
        GoodsDetailActivity guest = open(1001);
        guest.likeButton.performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1001L, login.getLongExtra(LoginActivity.EXTRA_PENDING_COLLECTION_SKUID, 0));

        login("13800000000", "123456");
        GoodsDetailActivity d = open(1001);
        assertFalse(liked(d));
        d.likeButton.performClick();
        pumpUntil(() -> liked(d), 10_000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // A fresh instance reads the favourite from the server, showing that the toggle was stored
        // and not only drawn.
        GoodsDetailActivity again = open(1001);
        assertTrue(liked(again));
        again.likeButton.performClick();
        pumpUntil(() -> !liked(again), 10_000);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(liked(open(1001)));
    }

    @Test
    public void addToCartRaisesTheCartCount() {
        // Also reset at the start, because the @After hook only runs after a test has finished.
        ShopcartManager.setCount(0, false);
        GoodsDetailActivity d = open(1001);
        d.findViewById(R.id.btn_add_cart).performClick();
        pumpUntil(() -> ShopcartManager.getCount() == 1, 10_000);
        pump(1000); // the fly-to-cart animation
        // The badge sits in headLayout and shows the count after the animation ends.
        assertEquals("1", text(d.headLayout, R.id.tv_shopcart_num));

        d.findViewById(R.id.btn_add_cart).performClick();
        // A second click on the same product raises the count to 2, so the count grows per click
        // and not per distinct product.
        pumpUntil(() -> ShopcartManager.getCount() == 2, 10_000);
    }

    @Test
    public void brandAndCategoryTapsOpenTheirProductLists() throws Exception {
        GoodsDetailActivity d = open(2001);
        View sku = tab(d, 0);
        sku.findViewById(R.id.rl_brand).performClick();
        ProductListActivity brand = (ProductListActivity) startNext(d);
        // The brand list loads its total asynchronously; five products match the count shown on
        // the detail.
        pumpUntil(() -> "共5件商品".equals(text(brand.getWindow().getDecorView(), R.id.tv_desc)), 10_000);
        assertEquals("麦香坊", text(brand.getWindow().getDecorView(), R.id.tv_brand_name));

        ((android.view.ViewGroup) sku.findViewById(R.id.tagFlowLayout)).getChildAt(0).performClick(); // 休闲零食
        // The first tag is a category, id 2. The second, read next, is a tag list, id 4, so tags
        // in one flow layout open different list types.
        Intent category = shadowOf(d).getNextStartedActivity();
        assertEquals(2L, category.getLongExtra("id", 0));
        assertEquals(ProductListActivity.TYPE_CATEGORY, category.getIntExtra("type", 0));
        ((android.view.ViewGroup) sku.findViewById(R.id.tagFlowLayout)).getChildAt(1).performClick(); // 礼盒
        Intent tag = shadowOf(d).getNextStartedActivity();
        assertEquals(4L, tag.getLongExtra("id", 0));
        assertEquals(ProductListActivity.TYPE_TAG, tag.getIntExtra("type", 0));
    }

    @Test
    public void commentsOpenFromTheSummaryAndPageToTheEnd() throws Exception {
        GoodsDetailActivity d = open(2001);
        tab(d, 2).findViewById(R.id.tv_see_more).performClick();
        ProductCommentActivity c = (ProductCommentActivity) startNext(d);
        // The adapter is null until the first page of comments arrives.
        pumpUntil(() -> c.adapter != null, 10_000);

        // The first page holds 20 comments and noMore stays false. Loading more adds the single
        // remaining one, making 21 and setting noMore.
        assertEquals(20, c.adapter.getCount());
        assertEquals("每天一袋，口味搭配得很好。", c.adapter.getComment(0).getContent());
        assertFalse(c.noMore);
        c.onLoadMore();
        pumpUntil(() -> c.adapter.getCount() == 21, 10_000);
        assertEquals("老人也能吃，不硬。", c.adapter.getComment(20).getContent());
        assertTrue(c.noMore);
        // With noMore set, loading more sends nothing: the hits are 1 summary plus 2 pages, 3 in
        // all.
        c.onLoadMore();
        pump(300);
        assertEquals(3, server.hits("/comment/commentCommon")); // the summary, then two pages
    }

    @Test
    public void plainProductShowsOnePriceNoCountdownAndNoComment() {
        GoodsDetailActivity d = open(1002);
        assertEquals("￥19.90", text(d.getWindow().getDecorView(), R.id.tv_current_price));
        // With no original price, that field is empty rather than hidden.
        assertEquals("", text(d.getWindow().getDecorView(), R.id.tv_origin_price));
        assertEquals(View.GONE, d.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_tag).getVisibility());
        // With no comments, the comment tab is a plain TextView with the empty-state text instead
        // of a summary.
        assertEquals("暂无评价", ((TextView) tab(d, 2)).getText().toString());
    }
}
