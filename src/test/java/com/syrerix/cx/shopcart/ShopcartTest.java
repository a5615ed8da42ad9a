package com.syrerix.cx.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.account.usrinfo.UserInfoActivity;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.main.LauncherActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.settlement.SettlementActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopcartTest extends ShopTestBase {

    @Before
    public void freshSession() {
        AppSession.setEntryType(-1);
        RemoteStringCache.clearCache();
        ShopcartManager.setCount(0, false);
    }

    /** Lays the window out so the cart list binds its rows. */
    public static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 4000);
    }

    /** The next activity of this class that the app started (others started meanwhile are skipped). */
    public static Intent started(Activity from, Class<?> cls) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    public static void add(long... skus) {
        for (long sku : skus) {
            int before = ShopcartManager.getCount();
            ShopcartManager.addSku(null, sku, false, false);
            pumpUntil(() -> ShopcartManager.getCount() > before, 10_000);
        }
    }

    /** Opens the cart the way the home screen does: the cart icon in its head layout. */
    public static ShopcartFragment openCartFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_shop_cart).performClick();
        ShopcartActivity cart = Robolectric.buildActivity(ShopcartActivity.class, started(main, ShopcartActivity.class)).setup().get();
        ShopcartFragment f = (ShopcartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.shorpcart_container);
        pumpUntil(() -> f.cartAdapter != null && f.finalReportView.isEnabled(), 10_000);
        return f;
    }

    static String total(ShopcartFragment f) {
        return text(f.rootView, R.id.total_price);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Item rows in list order (the coupon and freight rows are skipped). */
    static List<ShopcartAdapter.ItemViewHolder> rows(ShopcartFragment f) {
        layout(f.getActivity());
        List<ShopcartAdapter.ItemViewHolder> l = new ArrayList<>();
        for (int i = 0; i < f.cartAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = f.recyclerView.findViewHolderForAdapterPosition(i);
            if (h instanceof ShopcartAdapter.ItemViewHolder) l.add((ShopcartAdapter.ItemViewHolder) h);
        }
        return l;
    }

    /** Unticks the item row at this index and waits for the cart to show the new total. */
    public static void untick(ShopcartFragment f, int row, String newTotal) {
        ((CheckBox) rows(f).get(row).itemView.findViewById(R.id.check_one)).setChecked(false);
        waitTotal(f, newTotal);
    }

    /** Waits until the cart shows this total after the action that reloads it. */
    static void waitTotal(ShopcartFragment f, String expected) {
        pumpUntil(() -> expected.equals(total(f)) && f.finalReportView.isEnabled() == (f.cartItems != null && !expected.equals("￥0.00")), 10_000);
    }

    @Test
    public void headerIconOpensCartWithRowsFreightCouponAndTotals() {
        login("13800000000", "123456");
        add(1001, 1002);
        ShopcartFragment f = openCartFromHome();

        List<ShopcartAdapter.ItemViewHolder> rows = rows(f);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).titleView.getText().toString().startsWith("烟台红富士苹果 5斤装"));
        assertEquals("￥29.90", text(rows.get(0).itemView, R.id.price));
        assertEquals("￥39.90", text(rows.get(0).itemView, R.id.org_price));
        assertEquals("限时特惠", text(rows.get(0).itemView, R.id.tv_promotion_count));
        assertEquals("￥19.90", text(rows.get(1).itemView, R.id.price));
        View freight = f.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("次日达", text(freight, R.id.tv_cart_freight_type));
        assertEquals("满39免运费", text(freight, R.id.tv_cart_freight_tip));
        View coupon = f.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("满39减5", text(coupon, R.id.tv_cart_coupon_info));

        // 29.90 + 19.90 less the 5 yuan coupon; the list prices are shown struck through
        assertEquals("￥44.80", total(f));
        assertEquals("￥59.80", text(f.rootView, R.id.total_price_origin));
        assertTrue(((CheckBox) f.rootView.findViewById(R.id.select_all)).isChecked());
        assertEquals(2, ShopcartManager.getCount());
    }

    @Test
    public void quantityAndSelectionChangeTheTotalsByTheShopPrices() {
        add(1001, 1002);
        ShopcartFragment f = openCartFromHome();
        // a guest sees the login prompt in place of coupons
        assertEquals("登录查看可用优惠券", text(f.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.id.tv_cart_coupon_check));
        assertEquals("￥49.80", total(f));

        rows(f).get(0).itemView.findViewById(R.id.add).performClick();
        waitTotal(f, "￥79.70");
        assertEquals("2", rows(f).get(0).countView.getText().toString());
        assertEquals(3, ShopcartManager.getCount());

        ((CheckBox) rows(f).get(1).itemView.findViewById(R.id.check_one)).setChecked(false);
        waitTotal(f, "￥59.80");
        assertFalse(((CheckBox) f.rootView.findViewById(R.id.select_all)).isChecked());

        ((CheckBox) f.rootView.findViewById(R.id.select_all)).setChecked(true);
        waitTotal(f, "￥79.70");

        rows(f).get(0).itemView.findViewById(R.id.sub).performClick();
        waitTotal(f, "￥49.80");
    }

    @Test
    public void subAtOneAsksToDeleteAndDeleteButtonEmptiesTheCart() {
        add(1001, 1002);
        ShopcartFragment f = openCartFromHome();

        rows(f).get(1).itemView.findViewById(R.id.sub).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, 1, 1);      // 删除
        waitTotal(f, "￥29.90");
        assertEquals(1, rows(f).size());

        rows(f).get(0).deleteButton.performClick();
        pumpUntil(() -> f.rootView.findViewById(R.id.shopcart_empty).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("￥0.00", total(f));
        assertFalse(f.finalReportView.isEnabled());
        assertEquals(0, ShopcartManager.getCount());
    }

    @Test
    public void guestMoveToFavouritesLogsInThenMovesTheSku() throws Exception {
        add(1002);
        ShopcartFragment f = openCartFromHome();
        Activity cart = f.getActivity();

        // a long press on the row offers the same choices
        long t = SystemClock.uptimeMillis();
        rows(f).get(0).itemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 40, 0));
        pump(800);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);   // 加入收藏
        Intent toLogin = started(cart, LoginActivity.class);
        assertEquals(1002L, toLogin.getLongExtra("KEY_PENDING_COLLECTION_SKUID", 0));

        login("13900000000", "654321");
        shadowOf(cart).receiveResult(toLogin, Activity.RESULT_OK, null);
        pumpUntil(() -> f.rootView.findViewById(R.id.shopcart_empty).getVisibility() == View.VISIBLE, 10_000);
        pumpUntil(() -> server.hits("/favorite/add") == 1, 10_000);
        assertTrue(server.favorites("13900000000").contains(1002L));
    }

    @Test
    public void couponPickerChangesTheCouponTheCartUses() {
        login("13800000000", "123456");
        add(2001, 1002);
        ShopcartFragment f = openCartFromHome();
        // 99.00 + 19.90 takes the best coupon, 满99减10
        assertEquals("￥108.90", total(f));

        layout(f.getActivity());
        f.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = started(f.getActivity(), CouponActivity.class);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        layout(coupons);
        RecyclerView list = coupons.findViewById(R.id.recylerview_coupon);
        View other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_coupon_title) != null && text(row, R.id.tv_coupon_title).contains("满39减5")) other = row;
        }
        assertNotNull(other);
        other.findViewById(R.id.rl_coupon_content).performClick();
        assertTrue(coupons.isFinishing());

        returnResult(f.getActivity(), coupons);
        waitTotal(f, "￥113.90");
        assertEquals("满39减5", text(f.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.id.tv_cart_coupon_info));
    }

    @Test
    public void aCouponTheSelectionNoLongerReachesGivesWayToTheBestUsableOne() {
        login("13800000000", "123456");
        add(2001, 1001, 1002);
        ShopcartFragment f = openCartFromHome();
        // 99.00 + 29.90 + 19.90 less 满99减10, which the cart then asks for
        assertEquals("￥138.80", total(f));

        // without the 99.00 item, 49.80 is below 满99减10: the cart counts the coupon it lists first
        untick(f, 0, "￥44.80");
        assertEquals("满39减5", text(f.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.id.tv_cart_coupon_info));
    }

    @Test
    public void checkoutNeedsASelectionThenOpensSettlement() {
        login("13800000000", "123456");
        add(1002);
        ShopcartFragment f = openCartFromHome();

        f.finalReportView.performClick();
        Intent settle = started(f.getActivity(), SettlementActivity.class);
        assertEquals(f.couponId, settle.getIntExtra("coupon_id", 0));

        // with nothing ticked the button is off, and its listener refuses as well
        ((CheckBox) f.rootView.findViewById(R.id.select_all)).setChecked(false);
        pumpUntil(() -> !f.cartItems.optJSONObject(0).optBoolean("select") && !f.finalReportView.isEnabled(), 10_000);
        f.finalReportView.performClick();
        assertEquals("至少勾选一件商品", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().equals(SettlementActivity.class.getName()));
    }

    /** Home screen, laid out once its feed has products with a cart button. */
    private static MainActivity homeWithFeed(List<View> addButtons) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pumpUntil(() -> {
            layout(main);
            addButtons.clear();
            find(main.getWindow().getDecorView(), R.id.add_shop_cart, addButtons);
            return !addButtons.isEmpty();
        }, 10_000);
        return main;
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void withTheLoginSwitchOnAGuestAddGoesToLoginFirst() {
        server.word("add_login_switch", "1");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        pumpUntil(() -> "1".equals(RemoteStringCache.getStringOr("add_login_switch", "0")), 10_000);
        List<View> adds = new ArrayList<>();
        MainActivity main = homeWithFeed(adds);
        int hits = server.hits("/cart/cartCommon");

        adds.get(0).performClick();
        Intent toLogin = started(main, LoginActivity.class);
        assertTrue(toLogin.getLongExtra("MSG_ADD_CART_SKUID", 0) > 0);
        pump(300);
        assertEquals(hits, server.hits("/cart/cartCommon"));
        assertEquals(0, ShopcartManager.getCount());
    }

    @Test
    public void loginTakesOverTheGuestCartAndLogoutLeavesItEmpty() {
        add(1002);
        login("13900000000", "654321");
        ShopcartFragment f = openCartFromHome();
        assertEquals(1, rows(f).size());
        assertEquals("￥19.90", total(f));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_usr_info_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> !AppSession.isLoggedIn() && info.isFinishing(), 10_000);
        f.onResume();
        pumpUntil(() -> f.rootView.findViewById(R.id.shopcart_empty).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(0, ShopcartManager.getCount());
    }

    @Test
    public void reBuyingAnOrderOpensTheCartWithItsLines() {
        login("13800000000", "123456");
        OrderHistoryActivity orders = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        pumpUntil(() -> {
            layout(orders);
            View row = list.getLayoutManager().findViewByPosition(0);
            return row != null && row.findViewById(R.id.order_add_shopcart) != null;
        }, 10_000);
        // the open order: 黑巧克力 ×3
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.order_add_shopcart).performClick();
        pumpUntil(() -> ShopcartManager.getCount() == 3, 10_000);

        ShopcartActivity cart = Robolectric.buildActivity(ShopcartActivity.class, started(orders, ShopcartActivity.class)).setup().get();
        ShopcartFragment f = (ShopcartFragment) cart.getSupportFragmentManager().findFragmentById(R.id.shorpcart_container);
        pumpUntil(() -> f.cartItems != null, 10_000);
        assertEquals("3", rows(f).get(0).countView.getText().toString());
        assertEquals("￥72.70", total(f));
    }
}
