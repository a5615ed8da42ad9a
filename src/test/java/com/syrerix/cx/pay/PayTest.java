/*
 * Drives the payment flow end to end under Robolectric. A logged-in user orders a product and the
 * JD pay web page opens from the settlement screen's intent; the tests then cover backing out of
 * it, the page reporting success, a failed result screen offering to repay, and WeChat's pay
 * answer reaching its entry activity. Each test checks started intents, toasts and dialogs, and
 * reads order state back from the inherited server. A @Before hook resets the session entry type,
 * the remote string cache and the static cart count, so no test sees state left by another.
 */
package com.syrerix.cx.pay;

import static com.syrerix.cx.settlement.SettlementTest.checkout;
import static com.syrerix.cx.settlement.SettlementTest.choosePay;
import static com.syrerix.cx.settlement.SettlementTest.submit;
import static com.syrerix.cx.shopcart.ShopcartTest.add;
import static com.syrerix.cx.shopcart.ShopcartTest.openCartFromHome;
import static com.syrerix.cx.shopcart.ShopcartTest.started;
import static com.syrerix.cx.shopcart.ShopcartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.settlement.SettlementActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends ShopTestBase {

    @Before
    public void freshSession() {
        AppSession.setEntryType(-1);
        RemoteStringCache.clearCache();
        // The cart count is static, so without this reset items added in an earlier test would
        // still be counted.
        ShopcartManager.setCount(0, false);
    }

    /** Logs in, buys 海南香蕉 with JD pay and returns the JD pay page the order opened. */
    private PayWebviewActivity orderAndOpenJdPay() {
        login("13800000000", "123456");
        add(1002);
        SettlementActivity s = checkout(openCartFromHome());
        // Option 1 is the JD choice, as the jdpay URL asserted in the first test shows.
        choosePay(s, 1);
        submit(s);
        // Robolectric only records the intent the settlement screen sends, so the pay page is
        // built from that intent and run through setup by hand.
        return Robolectric.buildActivity(PayWebviewActivity.class, started(s, PayWebviewActivity.class)).setup().get();
    }

    /**
     * The id travels as a string extra; if the extra were absent, parseLong would throw
     * NumberFormatException.
     */
    private static long orderId(PayWebviewActivity pay) {
        return Long.parseLong(pay.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void leavingTheUnansweredPayPageFailsAndShowsOpenOrders() {
        PayWebviewActivity pay = orderAndOpenJdPay();
        // The page loads JD's pay URL with the order id as tradeNum; startsWith leaves room for
        // further query parameters.
        assertTrue(shadowOf(pay.webView).getLastLoadedUrl().startsWith("https://m.jdpay.com/wepay/web/pay?tradeNum=" + orderId(pay)));

        // Backing out asks for confirmation first; the positive button confirms leaving the unpaid
        // page.
        pay.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Status 0 opens the order history on its open-orders list. A result code of -1 equals
        // Activity.RESULT_OK.
        assertEquals(0, started(pay, OrderHistoryActivity.class).getIntExtra("status", -1));
        assertEquals(-1, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        // Leaving the page does not cancel anything: the server still reports the order as
        // awaiting payment.
        assertEquals("等待付款", server.order(orderId(pay)).get("stateDesc").getAsString());
    }

    @Test
    public void aPaidAnswerShowsTheSuccessScreenWithTheRedPacket() {
        PayWebviewActivity pay = orderAndOpenJdPay();
        long id = orderId(pay);
        // POSTDATA is a form-encoded query string; putting a dummy URL in front lets Uri.parse
        // read the token parameter from it.
        String token = Uri.parse("http://x/?" + pay.getIntent().getStringExtra("POSTDATA")).getQueryParameter("token");

        // only the test reports the payment, the way JD's page redirects once paid
        shadowOf(pay.webView).getWebViewClient().shouldOverrideUrlLoading(pay.webView, "http://jvsuccess/?orderId=" + id + "&token=" + token);
        // The success toast appears at once, while the server's state changes only after
        // asynchronous work, so the test polls for it.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        pumpUntil(() -> server.order(id).get("state").getAsInt() == 8, 10_000);

        Intent result = started(pay, PayResultActivity.class);
        assertTrue(result.getBooleanExtra("pay_success", false));
        PayResultActivity done = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付成功", text(done.getWindow().getDecorView(), R.id.title));
        assertEquals("您的美食准备上路啦！", text(done.getWindow().getDecorView(), R.id.tv_pay_result));
        View share = done.findViewById(R.id.btn_share_or_repay);
        // The share button becomes visible only after later asynchronous work, so the test polls
        // before reading its text.
        pumpUntil(() -> share.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("分享红包", text(done.getWindow().getDecorView(), R.id.btn_share_or_repay));
        assertTrue(done.shareUrl.endsWith("redpacket.jsp?orderId=" + id));
        // JD pay is remembered as the next order's payment
        assertEquals(3, AppSession.getLastPayMode());
    }

    @Test
    public void failedResultRepaysThroughJdAndLeadsToOrdersOrHome() {
        login("13800000000", "123456");
        // The order is placed directly on the server, skipping the cart and settlement screens, so
        // only the result screen is exercised.
        long id = server.placeOrder("13800000000", 1002, 1);
        String passKey = server.order(id).get("passKey").getAsString();
        // the screen as the pay result opens it for an unpaid order
        Intent failed = new Intent().setClassName("com.syrerix.cx", PayResultActivity.class.getName())
                .putExtra("pay_success", false).putExtra("order_id", "" + id).putExtra("pass_key", passKey);
        PayResultActivity done = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();
        assertEquals("支付失败", text(done.getWindow().getDecorView(), R.id.title));
        // On failure, the same button that offers sharing after a payment offers to repay.
        assertEquals("重新支付", text(done.getWindow().getDecorView(), R.id.btn_share_or_repay));

        // Clicking repay shows a list dialog of payment methods; the item at position 1 picks JD,
        // which the pay web page opened below confirms.
        done.findViewById(R.id.btn_share_or_repay).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bd_list)).performItemClick(null, 1, 1);
        // The test waits for exactly one gotoPay request, then pumps a little longer so the pay
        // page's intent has been sent.
        pumpUntil(() -> server.hits("/order/gotoPay") == 1, 10_000);
        pump(300);
        Intent repay = started(done, PayWebviewActivity.class);
        assertEquals(passKey, repay.getStringExtra("pass_key"));
        // The trailing "&" makes the match exact, so an id of 12 cannot match a tradeNum of 123.
        assertTrue(repay.getStringExtra("POSTDATA").startsWith("tradeNum=" + id + "&"));

        done.findViewById(R.id.btn_goto_order).performClick();
        assertEquals(0, started(done, OrderHistoryActivity.class).getIntExtra("status", -1));
        assertTrue(done.isFinishing());

        // A second copy of the failed screen is built with its controller kept, so that its
        // lifecycle can be ended afterwards.
        ActivityController<PayResultActivity> closing = Robolectric.buildActivity(PayResultActivity.class, failed).setup();
        PayResultActivity again = closing.get();
        again.findViewById(R.id.goto_main).performClick();
        started(again, MainActivity.class);
        assertTrue(again.isFinishing());
        // Pausing, stopping and destroying after the home button must not start home again;
        // assertNull checks that nothing further was started.
        closing.pause().stop().destroy();
        assertNull("home opens once", shadowOf(again).getNextStartedActivity());
    }

    /** Sends WeChat's answer to a pay request the way WeChat does, and returns the activity it opens. */
    private static WXPayEntryActivity weChatAnswers(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        // The response is packed into a bundle addressed to the entry activity, together with the
        // token entry that the SDK's messages carry.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.syrerix.cx";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records the start that send makes instead of running it, so the
        // application's next started intent is the answer.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void weChatsAnswerOpensThePaidOrFailedResultOfItsOrder() {
        long id = server.placeOrder("13800000000", 1002, 1);
        String passKey = server.order(id).get("passKey").getAsString();

        // extData carries "id,passKey". The result extras asserted below show that the activity
        // splits it back into the order id and pass key.
        WXPayEntryActivity paid = weChatAnswers(0, id + "," + passKey);
        Intent result = started(paid, PayResultActivity.class);
        assertTrue(result.getBooleanExtra("pay_success", false));
        assertEquals("" + id, result.getStringExtra("order_id"));
        assertEquals(passKey, result.getStringExtra("pass_key"));
        // Only this WeChat path passes pay_mode 1 to the result screen; a JD payment is remembered
        // as 3.
        assertEquals(1, result.getIntExtra("pay_mode", 0));
        assertTrue(paid.isFinishing());

        // -2 is the SDK's user-cancelled code; it leads to the failed result screen with its repay
        // button.
        WXPayEntryActivity cancelled = weChatAnswers(-2, id + "," + passKey);
        PayResultActivity done = Robolectric.buildActivity(PayResultActivity.class, started(cancelled, PayResultActivity.class)).setup().get();
        assertEquals("支付失败", text(done.getWindow().getDecorView(), R.id.title));
        assertEquals("重新支付", text(done.getWindow().getDecorView(), R.id.btn_share_or_repay));
    }
}
