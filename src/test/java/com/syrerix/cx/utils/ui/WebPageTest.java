package com.syrerix.cx.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.shopcart.ShopcartActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.topic.TopicFragment;
import com.syrerix.cx.utils.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends ShopTestBase {

    private SyreRixWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyreRixWebActivity.class)
                .putExtra("in_url", url).putExtra("in_title", "帮助");
        return Robolectric.buildActivity(SyreRixWebActivity.class, intent).setup().get();
    }

    /**
     * True means the app took over the link; false leaves it to load in the web view.
     */
    private static boolean follow(SyreRixWebActivity web, String link) {
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(web.webView, link);
    }

    private static String next(SyreRixWebActivity web) {
        Intent i = shadowOf(web).getNextStartedActivity();
        // Gives the component's short class name (with a leading dot, relative to the package),
        // the action for intents without a component such as the chooser, or null when nothing was
        // started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction();
    }

    @Test
    public void topicPageLoadsWithSessionAndItsLinksOpenProductAndCart() throws Exception {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_topic).performClick();
        pump(100);
        TopicFragment tab = (TopicFragment) main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        pumpUntil(() -> list.getAdapter().getItemCount() >= 3, 10_000);
        list.measure(0, 0);
        // A 4000-pixel-high layout makes sure the third row exists as a child view.
        list.layout(0, 0, 480, 4000);
        list.getChildAt(2).findViewById(R.id.iv_topic).performClick();   // topic 3 is an h5 page
        SyreRixWebActivity web = (SyreRixWebActivity) startNext(main);

        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        // The loaded URL must carry jvid, uuid, token, tel and loc from the logged-in session; the
        // URL is the failure message.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/share/page/topic.jsp?id=3&jvid=jv10001&uuid="));
        assertTrue(loaded.contains("&token=" + AppSession.getUserToken() + "&"));
        assertTrue(loaded.contains("&tel=13800000000&loc="));

        assertTrue(follow(web, "syrerix://j.w?act=product&sku=2004"));
        GoodsDetailActivity product = (GoodsDetailActivity) startNext(web);
        // The product screen loads sku 2004 from the server, so the test waits for its title.
        pumpUntil(() -> "全麦吐司面包".equals(((TextView) product.findViewById(R.id.tv_title)).getText().toString()), 10_000);
        assertTrue(follow(web, "syrerix://j.w?act=shopcart"));
        assertTrue(startNext(web) instanceof ShopcartActivity);
    }

    @Test
    public void downloadGoesToTheSystemAndBackWalksThePageHistory() {
        SyreRixWebActivity web = open(server.baseUrl() + "/share/page/service_help.jsp");
        String apk = server.baseUrl() + "/app/download/shop-2.0.2.apk";
        // Arguments are url, user agent, content disposition, MIME type and length; the activity
        // hands the URL to the system as ACTION_VIEW.
        shadowOf(web.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());

        String second = server.baseUrl() + "/share/page/rule.jsp";
        assertFalse(follow(web, second));           // an ordinary link stays in the web view
        // Two history entries let the web view go back, so the back key moves one page back
        // instead of closing the screen.
        shadowOf(web.webView).pushEntryToHistory(shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(web.webView).pushEntryToHistory(second);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The header's left button closes the screen no matter what the history holds.
        web.headLayout.findViewById(R.id.tv_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void everyActOpensItsScreen() {
        login("13800000000", "123456");
        SyreRixWebActivity web = open(server.baseUrl() + "/share/page/links.jsp");
        // Each pair is an act query and the expected short class name or action; null means
        // nothing starts (login when already logged in, and setTitle), and an unknown act falls
        // back to MainActivity.
        String[][] routes = {
                {"topic", ".main.MainActivity"}, {"me", ".main.MainActivity"}, {"tab&categoryid=1", ".main.MainActivity"},
                {"order&status=1", ".order.OrderHistoryActivity"}, {"coupon", ".coupon.CouponActivity"},
                {"comment", ".comment.CommentHistoryActivity"}, {"collection", ".collection.CollectionActivity"},
                {"sign", ".personal.SignInActivity"}, {"exchange&code=ABC", ".personal.ExchangeActivity"},
                {"search&query=苹果", ".main.SearchActivity"}, {"category&categoryid=1", ".category.CategoryActivity"},
                {"category_search&category_id=1", ".category.CategoryActivity"},
                {"tag&tagid=1&tagname=新品", ".ProductListActivity"}, {"type&categoryid=1&categoryname=水果", ".ProductListActivity"},
                {"brand&brand_id=1&brand_name=果园", ".ProductListActivity"}, {"duiba&url=http://a.example/", ".personal.duiba.CreditActivity"},
                {"register", ".account.RegisterActivity"}, {"share&title=t&content=c&url=http://s.example/1", Intent.ACTION_CHOOSER},
                {"login", null /* logged in already */}, {"setTitle", null}, {"nonsense", ".main.MainActivity"}};
        for (String[] r : routes) {
            // The act string is the assertion message, so a failure names the route.
            assertTrue(r[0], follow(web, "syrerix://j.w?act=" + r[0]));
            assertEquals(r[0], r[1], next(web));
        }
        assertTrue(follow(web, "syrerix://j.w?act=register")); // for its result, which NEW_TASK would cancel at once
        // The register screen must be started without FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, shadowOf(web).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A url link pointing at the shop's own page opens another web screen.
        assertTrue(follow(web, "syrerix://j.w?url=" + android.net.Uri.encode(server.baseUrl() + "/share/page/a.jsp") + "&title=A"));
        assertEquals(".utils.ui.SyreRixWebActivity", next(web));
        assertFalse(follow(web, "syrerix://j.w?url=" + android.net.Uri.encode("http://other.example/a.jsp"))); // not the shop's page
        assertEquals(null, next(web));
        // addShopcart adds the sku in place, with no screen checked, so the test waits for the
        // cart count to rise.
        assertTrue(follow(web, "syrerix://j.w?act=addShopcart&sku=1002"));
        pumpUntil(() -> ShopcartManager.getCount() > 0, 10_000);
        // The finish act closes the web screen.
        assertTrue(follow(web, "syrerix://j.w?act=finish"));
        assertTrue(web.isFinishing());
    }
}
