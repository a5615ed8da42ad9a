package com.syrerix.cx.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import com.syrerix.cx.R;
import com.syrerix.cx.account.jd.JDLoginActivity;
import com.syrerix.cx.account.usrinfo.BindPhoneActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private Activity loginScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_personal).performClick();
        pumpUntil(() -> main.findViewById(R.id.iv_personal_avatar) != null, 5000);
        main.findViewById(R.id.iv_personal_avatar).performClick();
        return startNext(main);
    }

    @Test
    public void registerThenLogoutThenLogin() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_right).performClick();
        Activity reg = startNext(login);
        assertTrue(reg instanceof RegisterActivity);
        type(reg, R.id.phone_number, "13700000001");
        reg.findViewById(R.id.send_sms_code).performClick();
        pumpUntil(() -> server.smsCode("13700000001") != null, 10_000);
        type(reg, R.id.sms_code, server.smsCode("13700000001"));
        reg.findViewById(R.id.next).performClick();
        pumpUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 10_000);
        Activity pw = startNext(reg);
        type(pw, R.id.password, "abcdef");
        type(pw, R.id.password2, "abcdef");
        pw.findViewById(R.id.register_finish).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
        assertEquals("注册完成！", ShadowToast.getTextOfLatestToast());
        assertTrue(pw.isFinishing());
        System.out.println("jvid " + AppSession.getJvid() + " acct " + AppSession.getUserEmail());
        pump(100);
        System.out.println("reg finishing " + reg.isFinishing() + " login finishing " + login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.syrerix.cx.account.usrinfo.UserInfoActivity.start(main);
        Activity info = startNext(main);
        pumpUntil(() -> server.hits("/user/userbaseinfo") > 0, 10_000);
        pump(200);
        info.findViewById(R.id.tv_usr_info_logout).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> !AppSession.isLoggedIn(), 10_000);
        pump(200);
        Activity login2 = startNext(info);
        System.out.println("after logout " + login2 + " info finishing " + info.isFinishing());
        type(login2, R.id.phone_number, "13700000001");
        type(login2, R.id.password, "abcdef");
        login2.findViewById(R.id.tv_login).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
    }

    @Test
    public void resetPassword() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.phone_number, "13900000000");
        login.findViewById(R.id.forgot_password).performClick();
        Activity reg = startNext(login);
        System.out.println("reset phone " + ((EditText) reg.findViewById(R.id.phone_number)).getText());
        reg.findViewById(R.id.send_sms_code).performClick();
        pumpUntil(() -> server.smsCode("13900000000") != null, 10_000);
        type(reg, R.id.sms_code, server.smsCode("13900000000"));
        reg.findViewById(R.id.next).performClick();
        pumpUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 10_000);
        Activity pw = startNext(reg);
        System.out.println("pw = " + pw);
        type(pw, R.id.password, "newpass1");
        type(pw, R.id.password2, "newpass1");
        pw.findViewById(R.id.register_finish).performClick();
        pumpUntil(pw::isFinishing, 10_000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Activity login2 = startNext(pw);
        System.out.println("next " + login2 + " " + login2.getIntent().getExtras());
        type(login2, R.id.phone_number, "13900000000");
        type(login2, R.id.password, "newpass1");
        login2.findViewById(R.id.tv_login).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
    }

    @Test
    public void wrongPassword() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.phone_number, "13800000000");
        type(login, R.id.password, "000000");
        login.findViewById(R.id.tv_login).performClick();
        pumpUntil(() -> ShadowToast.getLatestToast() != null, 10_000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.isLoggedIn());
    }

    @Test
    public void captcha() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.phone_number, "13800000000");
        for (int i = 0; i < 3; i++) {
            type(login, R.id.password, "000000");
            int n = server.hits("/user/user");
            login.findViewById(R.id.tv_login).performClick();
            pumpUntil(() -> server.hits("/user/user") > n, 10_000);
            pump(200);
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        pumpUntil(() -> login.findViewById(R.id.ll_verify_code).getVisibility() == 0, 10_000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " captcha " + server.lastCaptcha());
        type(login, R.id.verify_code, server.lastCaptcha());
        login.findViewById(R.id.tv_login).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
    }

    @Test
    public void qqLoginThenBindPhone() throws Exception {
        System.setProperty("sharesdk.QQ.userId", "qq-openid-1234");
        System.setProperty("sharesdk.QQ.token", "qq-token");
        try {
            Activity login = loginScreen();
            login.findViewById(R.id.login_qq).performClick();
            pumpUntil(AppSession::isLoggedIn, 10_000);
            assertTrue(AppSession.isGuestMode());
            pumpUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000);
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
        } finally {
            System.clearProperty("sharesdk.QQ.userId");
            System.clearProperty("sharesdk.QQ.token");
        }
    }

    @Test
    public void jdLogin() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = loginScreen();
        login.findViewById(R.id.login_jd).performClick();
        Activity jd = startNext(login);
        assertTrue(jd instanceof JDLoginActivity);
        type(jd, R.id.name, "jduser01");
        type(jd, R.id.pswd, "secret1");
        jd.findViewById(R.id.tv_jd_login).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        pumpUntil(() -> shadowOf(jd).peekNextStartedActivity() != null, 10_000);
        assertTrue(startNext(jd) instanceof BindPhoneActivity);
    }
}
