/*
 * Robolectric tests of the phone and password login screen: success, a wrong password, an empty
 * phone, the captcha that appears after repeated failures, opening the page that asked for login,
 * and the back behaviour when login may not be cancelled. loginFromMeTab and type are
 * package-static so the registration and third-party login tests reuse them. submit fills both
 * fields, taps login and waits for a new toast. A refused login toasts just as a successful one
 * does, so one wait serves every case.
 */
package com.syrerix.cx.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.syrerix.cx.R;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShopTestBase {

    /** Logged out: tapping the Me tab's avatar opens the login screen. */
    static LoginActivity loginFromMeTab() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.iv_personal_avatar).performClick();
        return (LoginActivity) startNext(main);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.phone_number, phone);
        type(login, R.id.password, password);
        // The count is taken before the tap so the wait ends on the reply's toast whether it
        // reports success or failure; waiting on the login state instead would only end at the
        // 10_000 limit in the refused cases.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.tv_login).performClick();
        pumpUntil(() -> ShadowToast.shownToastCount() > toasts, 10_000);
    }

    @Test
    public void logInFromMeTab() throws Exception {
        LoginActivity login = loginFromMeTab();
        submit(login, "13800000000", "123456");

        assertTrue(AppSession.isLoggedIn());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", AppSession.getUserPhoneNum());
        // On success the screen sets RESULT_OK and finishes, so whoever started it for a result
        // learns of the login.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = loginFromMeTab();
        submit(login, "13800000000", "000000");

        assertFalse(AppSession.isLoggedIn());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        LoginActivity login = loginFromMeTab();
        type(login, R.id.password, "123456");
        // With no phone the password is wiped and the button turns off; a tap anyway is refused.
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        // performClick calls the click listener even when the view is disabled, so this still
        // reaches the screen's own phone check.
        login.findViewById(R.id.tv_login).performClick();
        pump(200);

        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // No request to /user/user shows the phone check ran before anything was sent.
        assertEquals(0, server.hits("/user/user"));
    }

    @Test
    public void captchaAfterRepeatedFailures() throws Exception {
        LoginActivity login = loginFromMeTab();
        // Three wrong passwords make the screen show the captcha row, so the fourth attempt with
        // the right password is refused because its code field is still empty.
        for (int i = 0; i < 3; i++) {
            submit(login, "13800000000", "000000");
        }
        submit(login, "13800000000", "123456");
        assertFalse(AppSession.isLoggedIn());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify_code).getVisibility());
        assertEquals("请填写有效验证码", ShadowToast.getTextOfLatestToast());

        // The captcha code last issued is kept so the test can see the tap on the image replace
        // it; the extra pump lets the new image reach the screen.
        String first = server.lastCaptcha();
        login.findViewById(R.id.iv_verify_code).performClick();
        pumpUntil(() -> !first.equals(server.lastCaptcha()), 10_000);
        pump(200);
        type(login, R.id.verify_code, first);
        submit(login, "13800000000", "123456");
        assertFalse(AppSession.isLoggedIn());   // the refreshed image replaced the first code

        // With the current code and the right password the login finally succeeds.
        type(login, R.id.verify_code, server.lastCaptcha());
        submit(login, "13800000000", "123456");
        assertTrue(AppSession.isLoggedIn());
    }

    @Test
    public void loginOpensThePendingPage() throws Exception {
        MainActivity main = meTab();
        // The coupon entry needs a login, so it opens LoginActivity; after success the login
        // screen itself starts CouponActivity, read from its queue.
        main.findViewById(R.id.tv_personal_coupon).performClick();
        LoginActivity login = (LoginActivity) startNext(main);
        submit(login, "13900000000", "654321");

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notCancelableLoginLeavesOnSecondBack() {
        // Built directly with EXTRA_CANCELABLE false, outside the Me tab flow, so no caller waits
        // for its result.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(LoginActivity.EXTRA_CANCELABLE, false)).setup().get();
        login.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        login.onBackPressed();
        // The second press starts an intent with the home category, sending the user out of the
        // app instead of back to a previous screen.
        assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
