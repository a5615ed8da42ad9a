/*
 * Drives the order screens of a logged-in user against the test server: the unfinished and history
 * tabs of my orders, cursor paging, the order detail and its totals, cancelling and cancellation
 * requests, paying again, rebuy, logistics and after-sales requests. Each test places orders on
 * the server, opens my orders from the personal centre, waits until a tab's fragment holds the
 * expected rows, then clicks rows, dialogs and the activities they start. Server state is read
 * back through server.order, server.cart and server.hits to confirm what each action sent.
 */
package com.syrerix.cx.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.syrerix.cx.BaseListFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.logistics.LogisticsActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.pay.PayWebviewActivity;
import com.syrerix.cx.shopcart.ShopcartActivity;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTestBase {
    private static final String TEL = "13800000000";

    /** My orders, opened from the personal centre's order entry. */
    private OrderHistoryActivity openHistory() throws Exception {
        login(TEL, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        // A short pump lets the personal fragment show before its order entry is looked up.
        pump(100);
        main.findViewById(R.id.rl_orders).performClick();
        return (OrderHistoryActivity) startNext(main);
    }

    /** The list of a tab ("0" unfinished, "99" history), once it shows n orders (plus its footer). */
    private static RecyclerView tab(OrderHistoryActivity a, String status, int n) {
        // The history tab is the pager's second page; selecting it makes its list load.
        if ("99".equals(status)) ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1, false);
        // A one-element array lets the lambda hand the found fragment out.
        BaseListFragment[] f = new BaseListFragment[1];
        pumpUntil(() -> {
            // Fragments are matched by their order_status argument and searched again on each
            // poll, since a tab's fragment may be added late.
            for (Fragment x : a.getSupportFragmentManager().getFragments())
                if (x.getArguments() != null && status.equals(x.getArguments().getString("order_status"))) f[0] = (BaseListFragment) x;
            // For example tab(a, "0", 2) waits until the adapter holds 3 items.
            return f[0] != null && f[0].getAdapterCount() == n + 1;
        }, 10_000);
        return f[0].recyclerView.getRecyclerView();
    }

    private static View row(RecyclerView rv, int i) {
        // Scrolling first lays the row out; findViewByPosition returns null for a row that is not
        // on screen.
        rv.scrollToPosition(i);
        pump(50);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static OrderDetailActivity openDetail(OrderHistoryActivity a, View row, String state) throws Exception {
        row.performClick();
        OrderDetailActivity d = (OrderDetailActivity) startNext(a);
        // Waits until the detail has loaded and shows the given state text.
        pumpUntil(() -> state.equals(text(d.getWindow().getDecorView(), R.id.tv_order_logistics_state)), 10_000);
        return d;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(50);
    }

    /** Waits for the next screen a starts (skipping the permission request the main screen may leave queued). */
    private static String nextScreen(Activity a) {
        String[] cls = new String[1];
        pumpUntil(() -> {
            // Intents without a component are skipped; the first one naming a class ends the wait.
            for (Intent i; cls[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null) cls[0] = i.getComponent().getClassName();
            return cls[0] != null;
        }, 10_000);
        return cls[0];
    }

    /** Picks JD pay in the pay sheet that is showing. */
    private static void payWithJd() {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bd_list)).performItemClick(null, 1, 1);
    }

    @Test
    public void unfinishedTabListsUnpaidAndShippedOrdersWithTheirActions() throws Exception {
        // The server already holds one shipped order, as the cancellation-request test shows, so
        // with this unpaid order the tab waits for two rows.
        server.placeOrder(TEL, 1002, 2);
        OrderHistoryActivity a = openHistory();
        RecyclerView rv = tab(a, "0", 2);
        View unpaid = row(rv, 0), shipped = row(rv, 1);
        assertEquals("等待付款", text(unpaid, R.id.tv_order_state));
        assertEquals("￥39.80", text(unpaid, R.id.order_payment));
        assertEquals("2件", text(unpaid, R.id.count));
        assertEquals("支付", text(unpaid, R.id.action_button));
        assertEquals("已发货", text(shipped, R.id.tv_order_state));
        assertEquals("查看物流", text(shipped, R.id.action_button));
        View done = row(tab(a, "99", 1), 0);
        assertEquals("已完成", text(done, R.id.tv_order_state));
        // INVISIBLE rather than GONE: a completed order's action button keeps its space but cannot
        // be seen.
        assertEquals(View.INVISIBLE, done.findViewById(R.id.action_button).getVisibility());
    }

    @Test
    public void unfinishedTabPagesByTheNextCursor() throws Exception {
        // Eleven unpaid orders plus the shipped one make twelve; the first page shows ten of them.
        for (int i = 0; i < 11; i++) server.placeOrder(TEL, 2003, 1);
        RecyclerView rv = tab(openHistory(), "0", 10);
        rv.scrollToPosition(10);
        // Scrolling to the footer asks for the next page: 12 orders plus the footer give 13 items.
        pumpUntil(() -> rv.getAdapter().getItemCount() == 13, 10_000);
        // Row 11, the twelfth and last, is the shipped order that comes after the eleven unpaid
        // ones.
        assertEquals("已发货", text(row(rv, 11), R.id.tv_order_state));
        pump(500);
        // Still 13 after a pause: the last page asks for no further page.
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsConsigneeLinesAndTotals() throws Exception {
        server.placeOrder(TEL, 1001, 1, 3004, 1);   // 29.90 on offer (39.90) + 15.90, free freight from 39
        OrderHistoryActivity a = openHistory();
        OrderDetailActivity d = openDetail(a, row(tab(a, "0", 2), 0), "等待付款");
        View w = d.getWindow().getDecorView();
        assertEquals("王小明", text(w, R.id.tv_order_receiver_name));
        assertEquals("北京北京市朝阳区建国路88号1单元101", text(w, R.id.tv_order_receiver_address));
        LinearLayout lines = d.findViewById(R.id.ll_order_sku_items);
        assertEquals(2, lines.getChildCount());
        assertEquals("1件", text(lines.getChildAt(0), R.id.tv_order_item_number));
        assertEquals("￥29.90", text(lines.getChildAt(0), R.id.tv_order_item_price));
        // 39.90 + 15.90 = 55.80 before the offer; the offer takes 39.90 - 29.90 = 10.00, giving
        // 45.80, which is at least 39, so freight is 0.00.
        assertEquals("￥55.80", text(w, R.id.tv_order_price));
        assertEquals("-￥10.00", text(w, R.id.tv_order_discount));
        assertEquals("￥0.00", text(w, R.id.tv_order_frieght_price));
        assertEquals("￥45.80", text(w, R.id.tv_order_total_price));
        assertEquals("2件", text(w, R.id.tv_order_product_count));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_pay).getVisibility());
        // An unpaid order shows the pay button and the countdown and hides the pay type row.
        assertEquals(View.VISIBLE, d.findViewById(R.id.countdown_group).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rl_order_paytype).getVisibility());
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItOutOfTheList() throws Exception {
        long id = server.placeOrder(TEL, 1002, 1);
        OrderHistoryActivity a = openHistory();
        RecyclerView rv = tab(a, "0", 2);
        OrderDetailActivity d = openDetail(a, row(rv, 0), "等待付款");
        d.findViewById(R.id.tv_cancel).performClick();
        confirm();
        pumpUntil(d::isFinishing, 10_000);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // The order's state is read straight from the server to confirm the cancel was stored.
        assertEquals(15, server.order(id).get("state").getAsInt());
        // The detail's result is handed to the list by hand, as Robolectric does not deliver it
        // between activities; the list then reloads.
        shadowOf(a).receiveResult(new Intent(a, OrderDetailActivity.class), shadowOf(d).getResultCode(), null);
        // Two items: the remaining shipped order and the footer.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("已发货", text(row(rv, 0), R.id.tv_order_state));
    }

    @Test
    public void requestingCancellationOfAShippedOrderMarksItCancelling() throws Exception {
        OrderHistoryActivity a = openHistory();
        RecyclerView rv = tab(a, "0", 1);
        OrderDetailActivity d = openDetail(a, row(rv, 0), "已发货");
        assertEquals("申请取消", text(d.getWindow().getDecorView(), R.id.tv_order_action));
        d.findViewById(R.id.group_order_action).performClick();
        confirm();
        pumpUntil(() -> "订单取消中".equals(text(d.getWindow().getDecorView(), R.id.tv_order_logistics_state)), 10_000);
        assertEquals("取消订单申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(13, server.order(d.orderId).get("state").getAsInt());
        // The detail is finished first, then its result is handed to the list.
        d.finish();
        shadowOf(a).receiveResult(new Intent(a, OrderDetailActivity.class), shadowOf(d).getResultCode(), null);
        assertEquals("订单取消中", text(row(rv, 0), R.id.tv_order_state));
    }

    @Test
    public void payingAgainOpensTheJdPayPageFromListAndDetail() throws Exception {
        long id = server.placeOrder(TEL, 1002, 1);
        OrderHistoryActivity a = openHistory();
        RecyclerView rv = tab(a, "0", 2);
        // On an unpaid row the action button opens the pay sheet.
        row(rv, 0).findViewById(R.id.action_button).performClick();
        payWithJd();
        assertEquals(PayWebviewActivity.class.getName(), nextScreen(a));
        // The for-result list is kept apart from the plain started list, so the pay intent can
        // still be read after nextScreen drained the plain one.
        Intent fromList = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(String.valueOf(id), fromList.getStringExtra("order_id"));
        // The pay page's POSTDATA carries the order's pay token from the server.
        assertTrue(fromList.getStringExtra("POSTDATA").contains("token=" + server.order(id).get("payToken").getAsString()));

        OrderDetailActivity d = openDetail(a, row(rv, 0), "等待付款");
        d.findViewById(R.id.btn_pay).performClick();
        payWithJd();
        assertEquals(PayWebviewActivity.class.getName(), nextScreen(d));
        // One pay request from the list and one from the detail.
        assertEquals(2, server.hits("/order/gotoPay"));
    }

    @Test
    public void rebuyPutsTheOrderSkusIntoTheCart() throws Exception {
        OrderHistoryActivity a = openHistory();
        row(tab(a, "99", 1), 0).findViewById(R.id.order_add_shopcart).performClick();   // 2 x 1001, 1 x 3002
        assertEquals(ShopcartActivity.class.getName(), nextScreen(a));
        // The cart now holds each sku of the old order with its quantity.
        assertEquals("{1001=2, 3002=1}", server.cart(TEL).toString());
    }

    @Test
    public void logisticsListsTheParcelsEntries() throws Exception {
        OrderHistoryActivity a = openHistory();
        row(tab(a, "0", 1), 0).findViewById(R.id.action_button).performClick();
        LogisticsActivity l = (LogisticsActivity) startNext(a);
        LinearLayout items = l.findViewById(R.id.ll_logistics_items);
        // Three entries; the newest comes first and the order's submission last.
        pumpUntil(() -> items.getChildCount() == 3, 10_000);
        assertEquals("京东物流", text(l.getWindow().getDecorView(), R.id.tv_order_logistics_comp));
        assertEquals("您的订单已由京东物流揽收，正在配送", text(items.getChildAt(0), R.id.tv_item_detail));
        assertEquals("您的订单已提交，等待付款", text(items.getChildAt(2), R.id.tv_item_detail));
    }

    private AfterSalesActivity openAfterSales(OrderHistoryActivity a) throws Exception {
        // The completed order in the history tab offers after-sales as its action.
        OrderDetailActivity d = openDetail(a, row(tab(a, "99", 1), 0), "已完成");
        assertEquals("申请售后", text(d.getWindow().getDecorView(), R.id.tv_order_action));
        d.findViewById(R.id.group_order_action).performClick();
        return (AfterSalesActivity) startNext(d);
    }

    @Test
    public void afterSalesRequestIsStoredOnTheOrder() throws Exception {
        AfterSalesActivity s = openAfterSales(openHistory());
        ((EditText) s.findViewById(R.id.et_after_sales_content)).setText("苹果有两个磕坏了");
        s.findViewById(R.id.tv_right_action).performClick();
        pumpUntil(s::isFinishing, 10_000);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // The stored note is found by the IN_ORDERID extra the after-sales screen was started
        // with.
        assertEquals("苹果有两个磕坏了", server.order(s.getIntent().getLongExtra("IN_ORDERID", 0)).getAsJsonObject("afs").get("note").getAsString());
    }

    @Test
    public void afterSalesTextMustBeFiveToThousandCharacters() throws Exception {
        AfterSalesActivity s = openAfterSales(openHistory());
        EditText text = s.findViewById(R.id.et_after_sales_content);
        // Three characters, under the five-character minimum.
        text.setText("太短了");
        s.findViewById(R.id.tv_right_action).performClick();
        assertEquals("请输入5个字以上的内容", ShadowToast.getTextOfLatestToast());
        pump(600);
        // new char[1001] holds 1001 zero chars, each replaced, giving 1001 characters, one over
        // the limit.
        text.setText(new String(new char[1001]).replace('\0', '长'));
        s.findViewById(R.id.tv_right_action).performClick();
        assertEquals("您输入的内容太长,不能超过1000个字", ShadowToast.getTextOfLatestToast());
        pump(300);
        assertFalse(s.isFinishing());
        // Neither invalid text reached the server.
        assertEquals(0, server.hits("/order/applyAfs"));
    }
}
