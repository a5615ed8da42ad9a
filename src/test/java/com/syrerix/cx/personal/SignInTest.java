/*
 * Tests daily sign-in. Opening the screen from the personal tab or a syrerix link signs the day
 * once and adds points. A reminder dialog and a switch turn the account's remind flag on and off
 * on the server. The points mall opens in a credit web screen, and a logged-out tap passes through
 * login first. Points, signs and the remind flag are read from the server account rather than the
 * screen, and findWebView digs the mall's web view out of the view tree.
 */
package com.syrerix.cx.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.personal.duiba.CreditActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ShopTestBase {
    /**
     * The account whose seed data gives the expected totals: 120 points before signing, reaching
     * 132 after the first sign.
     */
    private static final String TEL = "13800000000";

    /**
     * The cast fails if the click opened anything other than sign-in, such as the login screen
     * when no one is logged in.
     */
    private SignInActivity openFromMeTab() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.tv_signIn).performClick();
        return (SignInActivity) startNext(main);
    }

    private int points() {
        return server.account(TEL).get("points").getAsInt();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenSignsTodayAndAddsPoints() throws Exception {
        login(TEL, "123456");
        SignInActivity a = openFromMeTab();
        pumpUntil(() -> points() == 132, 10_000); // 120 + 2 for the day + 10 for a 7-day streak
        pumpUntil(() -> "已连续签到7天".equals(text(a, R.id.tv_sign_day)), 5_000);
        assertEquals("我的积分132分", text(a, R.id.tv_score));
        // Seven sign entries back the seven-day streak shown on the screen.
        assertEquals(7, server.account(TEL).getAsJsonObject("signs").size());
        pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5_000); // after the point animation
        assertEquals("成功获得连续签到奖励，请继续加油哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondOpenSameDayAddsNothing() throws Exception {
        login(TEL, "123456");
        // The first open signs the day; waiting for the points keeps the second open from racing
        // the first sign request.
        openFromMeTab().finish();
        pumpUntil(() -> points() == 132, 10_000);
        SignInActivity again = openFromMeTab();
        pumpUntil(() -> "我的积分132分".equals(text(again, R.id.tv_score)), 10_000);
        pump(500);
        // Exactly one sign request across both opens shows that the second open did not sign
        // again.
        assertEquals(1, server.hits("/userpoint/sign"));
        assertEquals(132, points());
        assertEquals("已连续签到7天", text(again, R.id.tv_sign_day));
    }

    @Test
    public void reminderDialogAndSwitchReachShop() throws Exception {
        // An account with different seed data: signing gives it 1 point, and it gets the reminder
        // dialog.
        String tel = "13900000000";
        login(tel, "654321");
        SignInActivity a = openFromMeTab();
        pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        assertEquals(1, server.account(tel).get("points").getAsInt());
        // Confirming the dialog turns reminders on at the server; clicking the switch afterwards
        // turns them off again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> server.account(tel).get("remind").getAsBoolean(), 5_000);
        a.remindSwitch.performClick();
        pumpUntil(() -> !server.account(tel).get("remind").getAsBoolean(), 5_000);
    }

    @Test
    public void pointsMallOpensTheShopsUrl() throws Exception {
        login(TEL, "123456");
        SignInActivity a = openFromMeTab();
        View exchange = a.findViewById(R.id.tv_sigin_exchange);
        // The exchange link appears only after the mall URL has loaded, so the test waits for
        // both.
        pumpUntil(() -> a.pointShopUrl != null && exchange.getVisibility() == View.VISIBLE, 10_000);
        exchange.performClick();
        CreditActivity mall = (CreditActivity) startNext(a);
        // Opened from the screen, the mall URL is loaded unchanged; the link path in the next test
        // appends query parameters.
        assertEquals(server.baseUrl() + "/share/page/pointshop.jsp", shadowOf(findWebView(mall.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void webLinksOpenSignInAndSignedInMall() throws Exception {
        login(TEL, "123456");
        // A VIEW link with act=sign makes the main screen forward to sign-in, whose start signs
        // the day, so the points reach 132.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("syrerix://app?act=sign"))).setup().get();
        assertTrue(startNext(main) instanceof SignInActivity);
        pumpUntil(() -> points() == 132, 10_000);

        String mall = server.baseUrl() + "/share/page/pointshop.jsp";
        // Uri.encode keeps the mall URL's own ":", "/" and "?" from being read as parts of the app
        // link.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("syrerix://app?act=duiba&url=" + Uri.encode(mall)))).setup().get();
        CreditActivity credit = (CreditActivity) startNext(main);
        WebView web = findWebView(credit.getWindow().getDecorView());
        // The credit screen loads its page later, so the test polls for the first loaded URL.
        pumpUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000);
        // The loaded URL gains the user id and the current points, 132 after the sign above.
        assertEquals(mall + "?uid=jv10001&points=132", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loggedOutSignInGoesThroughLogin() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.tv_signIn).performClick();
        LoginActivity login = (LoginActivity) startNext(main);
        ((EditText) login.findViewById(R.id.phone_number)).setText(TEL);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // After logging in, the login screen forwards to sign-in, the screen that was originally
        // tapped.
        pumpUntil(AppSession::isLoggedIn, 10_000);
        assertTrue(startNext(login) instanceof SignInActivity);
    }

    /**
     * Searches depth first and returns the first WebView found, or null if the tree holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
