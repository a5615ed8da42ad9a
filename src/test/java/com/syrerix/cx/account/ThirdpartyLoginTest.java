/*
 * Robolectric tests of social and JD logins started from the login screen. Each test sets JVM
 * system properties that say which account a platform hands out, then taps that platform's button
 * and waits for the session. A QQ login enters guest mode and continues to phone binding, which
 * ends guest mode. WeChat and Weibo logins must record their own login types, 2 and 4, and the JD
 * login type 5 and opens phone binding too.
 */
package com.syrerix.cx.account;

import static com.syrerix.cx.account.LoginTest.loginFromMeTab;
import static com.syrerix.cx.account.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import com.syrerix.cx.R;
import com.syrerix.cx.account.jd.JDLoginActivity;
import com.syrerix.cx.account.usrinfo.BindPhoneActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdpartyLoginTest extends ShopTestBase {

    /** The account the ShareSDK stand-in hands out for a platform. */
    private static void account(String platform, String userId, String token) {
        // Builds keys such as "sharesdk.QQ.userId" and "sharesdk.QQ.token" from the platform name.
        System.setProperty("sharesdk." + platform + ".userId", userId);
        System.setProperty("sharesdk." + platform + ".token", token);
    }

    @After
    public void clearAccounts() {
        for (String p : new String[]{"QQ", "Wechat", "SinaWeibo"}) {
            System.clearProperty("sharesdk." + p + ".userId");
            System.clearProperty("sharesdk." + p + ".token");
        }
    }

    @Test
    public void qqLoginAsksTheGuestToBindAPhone() throws Exception {
        account("QQ", "qq-openid-4711", "qq-token");
        LoginActivity login = loginFromMeTab();
        login.findViewById(R.id.login_qq).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
        assertEquals("QQ登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSession.isGuestMode());

        // After a guest login the login screen goes on to BindPhoneActivity, created here from its
        // queue.
        Activity bind = startNext(login);
        assertTrue(bind instanceof BindPhoneActivity);
        type(bind, R.id.tv_bind_phone_number, "13700000002");
        bind.findViewById(R.id.btn_bind_get_sms_code).performClick();
        pumpUntil(() -> server.smsCode("13700000002") != null, 10_000);
        type(bind, R.id.et_bind_sms_code, server.smsCode("13700000002"));
        bind.findViewById(R.id.btn_bind_ok).performClick();
        pumpUntil(bind::isFinishing, 10_000);

        assertEquals("成功绑定手机", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.isGuestMode());
        // The stored account for the bound number now holds that number as tel, showing the
        // binding reached the server side.
        assertEquals("13700000002", server.account("13700000002").get("tel").getAsString());
        // Handing the bind screen's result back finishes the login screen, like a normal login
        // does.
        returnResult(login, bind);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatAndWeiboLogInWithTheirOwnTypes() throws Exception {
        account("Wechat", "wx-openid-1", "wx-token");
        account("SinaWeibo", "wb-openid-2", "wb-token");
        int[] ids = {R.id.login_wechat, R.id.login_weibo};
        String[] toasts = {"微信登录成功", "微博登录成功"};
        // Parallel arrays: index i gives the button, the expected toast and the expected login
        // type for one platform.
        int[] types = {2, 4};
        for (int i = 0; i < 2; i++) {
            LoginActivity login = loginFromMeTab();
            login.findViewById(ids[i]).performClick();
            pumpUntil(AppSession::isLoggedIn, 10_000);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(types[i], AppSession.getLoginType());
            // Clearing the session between rounds is needed: otherwise the second isLoggedIn wait
            // would pass at once on the first platform's login.
            AppSession.clearLoginState(login);
        }
    }

    @Test
    public void jdLoginThroughTheSdk() throws Exception {
        // Granted on the shadow application before the tap, so any READ_PHONE_STATE check on the
        // JD path passes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        System.setProperty("jd.login.pin", "jd_pin_01");
        try {
            LoginActivity login = loginFromMeTab();
            login.findViewById(R.id.login_jd).performClick();
            Activity jd = startNext(login);
            assertTrue(jd instanceof JDLoginActivity);
            type(jd, R.id.name, "jduser01");
            type(jd, R.id.pswd, "secret1");
            jd.findViewById(R.id.tv_jd_login).performClick();
            pumpUntil(AppSession::isLoggedIn, 10_000);

            assertEquals("京东登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(5, AppSession.getLoginType());
            assertTrue(startNext(jd) instanceof BindPhoneActivity);
        } finally {
            // Cleared in finally so a failed assertion cannot leave the pin set for later tests.
            System.clearProperty("jd.login.pin");
        }
    }
}
