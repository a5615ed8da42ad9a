package com.syrerix.cx.settlement;

import static com.syrerix.cx.shopcart.ShopcartTest.add;
import static com.syrerix.cx.shopcart.ShopcartTest.layout;
import static com.syrerix.cx.shopcart.ShopcartTest.openCartFromHome;
import static com.syrerix.cx.shopcart.ShopcartTest.started;
import static com.syrerix.cx.shopcart.ShopcartTest.text;
import static com.syrerix.cx.shopcart.ShopcartTest.untick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.google.gson.JsonObject;
import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressActivity;
import com.syrerix.cx.address.EditAddressActivity;
import com.syrerix.cx.pay.PayWebviewActivity;
import com.syrerix.cx.shopcart.ShopcartFragment;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettlementTest extends ShopTestBase {

    @Before
    public void freshSession() {
        AppSession.setEntryType(-1);
        RemoteStringCache.clearCache();
        ShopcartManager.setCount(0, false);
    }

    /** Cart → 去结算 → the settlement screen, once its address and totals are in. */
    public static SettlementActivity checkout(ShopcartFragment cart) {
        cart.getView().findViewById(R.id.to_final_report).performClick();
        Intent intent = started(cart.getActivity(), SettlementActivity.class);
        SettlementActivity s = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        pumpUntil(() -> s.skuAdapter != null && s.findViewById(R.id.to_pay).hasOnClickListeners(), 10_000);
        pump(300);
        layout(s);
        return s;
    }

    /** Picks a row of the payment sheet: 0 WeChat, 1 JD. */
    public static void choosePay(SettlementActivity s, int row) {
        s.findViewById(R.id.settlement_pay_mode).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bd_list)).performItemClick(null, row, row);
    }

    /** 支付, then 确定 in the address confirmation when it comes up; waits for the order's answer. */
    public static void submit(SettlementActivity s) {
        Dialog last = ShadowDialog.getLatestDialog();
        s.findViewById(R.id.to_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != last && d instanceof AlertDialog) ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(100);
        pumpUntil(() -> s.isFinishing() || s.submitButton.isEnabled(), 10_000);
    }

    @Test
    public void reviewShowsAddressGoodsTotalsCouponAndChosenPayment() {
        login("13800000000", "123456");
        add(1001, 1002);
        SettlementActivity s = checkout(openCartFromHome());

        assertEquals("王小明\t\t\t13800000000", text(s.getWindow().getDecorView(), R.id.address_name_phone));
        assertEquals("北京北京市朝阳区建国路88号1单元101", text(s.getWindow().getDecorView(), R.id.address_str));
        assertEquals(2, s.goodsList.getAdapter().getItemCount());
        assertEquals("2件", text(s.getWindow().getDecorView(), R.id.tv_total_count));
        assertEquals("￥59.80", text(s.getWindow().getDecorView(), R.id.price));
        assertEquals("- ￥15.00", text(s.getWindow().getDecorView(), R.id.discount));
        assertEquals("￥0.00", text(s.getWindow().getDecorView(), R.id.freight_price));
        assertEquals("￥44.80", text(s.getWindow().getDecorView(), R.id.final_price));
        assertEquals("满39减5", text(s.getWindow().getDecorView(), R.id.settlement_tv_coupon_discount));
        assertEquals("微信支付", s.payModeText.getText().toString());

        choosePay(s, 1);
        assertEquals("京东支付", s.payModeText.getText().toString());
        assertEquals("支付", s.submitButton.getText().toString());
    }

    @Test
    public void submitTurnsTheSelectedLinesIntoAnUnpaidOrderAndOpensJdPay() {
        login("13800000000", "123456");
        add(1001, 1002, 2002);
        ShopcartFragment cart = openCartFromHome();
        untick(cart, 2, "￥44.80");
        SettlementActivity s = checkout(cart);
        choosePay(s, 1);
        submit(s);

        Intent pay = started(s, PayWebviewActivity.class);
        long orderId = Long.parseLong(pay.getStringExtra("order_id"));
        JsonObject order = server.order(orderId);
        assertEquals("等待付款", order.get("stateDesc").getAsString());
        assertEquals(2, order.getAsJsonArray("skus").size());
        assertEquals(4480, order.get("orderPayment").getAsLong());
        assertEquals(order.get("passKey").getAsString(), pay.getStringExtra("pass_key"));
        assertTrue(pay.getStringExtra("POSTDATA").contains("tradeNum=" + orderId));
        assertTrue(s.isFinishing());

        // the cart keeps only the line that was not ticked
        cart.onResume();
        pumpUntil(() -> ShopcartManager.getCount() == 1, 10_000);
        assertEquals("￥0.00", text(cart.getView(), R.id.total_price));
    }

    @Test
    public void withoutAnAddressSubmitIsRefused() {
        login("13900000000", "654321");
        add(1002);
        SettlementActivity s = checkout(openCartFromHome());

        assertEquals(View.VISIBLE, s.findViewById(R.id.checkout_add_address).getVisibility());
        assertFalse(s.submitButton.isEnabled());
        s.submitButton.performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        pump(300);
        assertEquals(0, server.hits("/order/submitOrder"));
    }

    @Test
    public void crossBorderGoodsNeedTheIdCardFilledInFirst() throws Exception {
        login("13800000000", "123456");
        add(3003);
        SettlementActivity s = checkout(openCartFromHome());
        View tip = s.findViewById(R.id.ll_fill_id_card_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        s.submitButton.performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());

        tip.performClick();
        Intent toEdit = started(s, EditAddressActivity.class);
        assertTrue(toEdit.getBooleanExtra("fill_id_card", false));
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.et_id_card)).setText("110101199001011234");
        edit.findViewById(R.id.tv_right).performClick();
        pumpUntil(edit::isFinishing, 10_000);
        int settles = server.hits("/cart/cartCommon");
        returnResult(s, edit);
        pumpUntil(() -> server.hits("/cart/cartCommon") > settles && tip.getVisibility() == View.GONE, 10_000);
    }

    @Test
    public void changingTheAddressReloadsTheOrderForIt() throws Exception {
        login("13800000000", "123456");
        add(1002);
        SettlementActivity s = checkout(openCartFromHome());

        s.findViewById(R.id.view_select_address).performClick();
        Intent pick = started(s, AddressActivity.class);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        RecyclerView rows = ((MyRecyclerView) list.findViewById(R.id.common_recycler_view)).recyclerView;
        pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 10_000);
        layout(list);
        rows.getChildAt(0).findViewById(R.id.rl_address).performClick();
        assertTrue(list.isFinishing());

        int settles = server.hits("/cart/cartCommon");
        returnResult(s, list);
        pumpUntil(() -> server.hits("/cart/cartCommon") > settles, 10_000);
        assertEquals("王小明\t\t\t13800000000", text(s.getWindow().getDecorView(), R.id.address_name_phone));
    }

    @Test
    public void weChatPayWithoutWeChatLeavesTheOrderUnpaid() {
        login("13800000000", "123456");
        add(1002);
        SettlementActivity s = checkout(openCartFromHome());
        choosePay(s, 0);
        submit(s);

        assertEquals("未能打开微信支付", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertTrue(s.submitButton.isEnabled());
        assertEquals(1, server.hits("/order/submitOrder"));
    }

    @Test
    public void soldOutLineIsRefusedThenUntickedInTheCartWithARetry() {
        login("13800000000", "123456");
        add(1003, 1002);
        ShopcartFragment cart = openCartFromHome();
        SettlementActivity s = checkout(cart);

        s.submitButton.performClick();
        assertEquals("所选商品部分缺货\n请返回购物袋修改", ShadowToast.getTextOfLatestToast());
        s.finish();
        assertEquals("[1003]", shadowOf(s).getResultIntent().getStringExtra("list"));

        returnResult(cart.getActivity(), s);
        pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        pumpUntil(() -> "￥19.90".equals(text(cart.getView(), R.id.total_price)), 10_000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(100);
        started(cart.getActivity(), SettlementActivity.class);
    }
}
