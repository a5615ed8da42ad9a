/*
 * Tests the personal tab of the main screen. Logged in, it fills in the name, badge counts and the
 * collection, order and comment strips from several server requests. Logged out, it shows a login
 * prompt and calls only the endpoints that need no account. Each entry view starts its own screen.
 * Small helpers read text and strip adapters from MainActivity, and opens clicks a view and
 * returns the class name of the screen it started.
 */
package com.syrerix.cx.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.about.SettingActivity;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.account.usrinfo.UserInfoActivity;
import com.syrerix.cx.collection.CollectionActivity;
import com.syrerix.cx.comment.CommentHistoryActivity;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends ShopTestBase {

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until the fragment has set an adapter, which the first test polls on.
     */
    private static RecyclerView.Adapter<?> adapter(MainActivity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    /** Clicks a view of the tab and returns the class name of the screen it started. */
    private static String opens(MainActivity main, View v) {
        pump(600); // one throttled listener serves every view
        v.performClick();
        // If the click started nothing, getNextStartedActivity returns null and this line throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meTabShowsNameCountsAndStrips() {
        login("13800000000", "123456");
        MainActivity main = meTab();
        // Name, strips and order badge arrive through separate requests, so the test waits for all
        // of them before asserting anything.
        pumpUntil(() -> "小明".equals(text(main, R.id.tv_personal_name))
                && adapter(main, R.id.rv_comment) != null && adapter(main, R.id.rv_collection) != null
                && adapter(main, R.id.rv_order) != null && !"0".equals(text(main, R.id.tv_personal_order_unread)), 10_000);
        assertEquals("2", text(main, R.id.tv_personal_collection_cnt)); // favourites 1003, 2001
        assertEquals(2, adapter(main, R.id.rv_collection).getItemCount());
        assertEquals("2", text(main, R.id.tv_personal_coupon_unread)); // two unused, unexpired coupons
        assertEquals("1", text(main, R.id.tv_personal_order_unread)); // one order still open
        assertEquals(3, adapter(main, R.id.rv_order).getItemCount()); // 2002 of the open order, then 1001, 3002
        assertEquals("1", text(main, R.id.tv_personal_comment_cnt)); // the seed reviews 1001 only
        // With orders present, the empty placeholder is hidden and the link to more orders is
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.me_empty_order).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_more_order).getVisibility());
    }

    @Test
    public void loggedOutShowsLoginPromptAndLoadsNoPersonalData() {
        MainActivity main = meTab();
        // Even logged out, the tab calls statistics and listOrder. The test waits for both, then
        // pumps further so any later account request would have been counted.
        pumpUntil(() -> server.hits("/user/statistics") > 0 && server.hits("/order/listOrder") > 0, 10_000);
        pump(300);
        assertEquals("点击登录", text(main, R.id.tv_personal_name));
        // A sum of zero shows that none of the three account endpoints was called.
        assertEquals(0, server.hits("/favorite/get") + server.hits("/order/getSkuCommentList") + server.hits("/user/userbaseinfo"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_more_collection).getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(main, main.findViewById(R.id.tv_personal_name)));
    }

    @Test
    public void entriesOpenTheirScreens() {
        login("13800000000", "123456");
        MainActivity main = meTab();
        // The test takes the last fragment held by the manager as the personal tab, and its root
        // view scopes the lookups below.
        View me = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1).getView();
        // Every opens call pumps before clicking, so one view's throttle window never swallows the
        // next click.
        assertEquals(UserInfoActivity.class.getName(), opens(main, me.findViewById(R.id.iv_personal_avatar)));
        assertEquals(CouponActivity.class.getName(), opens(main, me.findViewById(R.id.tv_personal_coupon)));
        assertEquals(SignInActivity.class.getName(), opens(main, me.findViewById(R.id.tv_signIn)));
        assertEquals(OrderHistoryActivity.class.getName(), opens(main, me.findViewById(R.id.rl_orders)));
        assertEquals(CollectionActivity.class.getName(), opens(main, me.findViewById(R.id.rl_collection)));
        assertEquals(CommentHistoryActivity.class.getName(), opens(main, me.findViewById(R.id.rl_comments)));
        assertEquals(SettingActivity.class.getName(), opens(main, me.findViewById(R.id.tv_left)));
    }
}
