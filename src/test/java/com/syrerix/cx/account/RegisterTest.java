/*
 * Robolectric tests of sign-up and password reset, which share the two-step SMS then password
 * flow. They check the session after each step, logging out through the profile screen, including
 * its chat logout, and logging back in with the new password. smsStep and setPassword drive the
 * two steps; logIn waits on the session flag, so it only suits logins expected to succeed. Each
 * step's result is passed back up the chain with returnResult so the earlier screens finish as in
 * the app.
 */
package com.syrerix.cx.account;

import static com.syrerix.cx.account.LoginTest.loginFromMeTab;
import static com.syrerix.cx.account.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.syrerix.cx.R;
import com.syrerix.cx.account.usrinfo.UserInfoActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ShopTestBase {

    /** Fills the SMS step (code from the stand-in) and goes on to the password step. */
    private Activity smsStep(Activity reg, String tel) throws Exception {
        reg.findViewById(R.id.send_sms_code).performClick();
        // The SMS code can only be typed once it has been issued for this number, so the test
        // waits for it first.
        pumpUntil(() -> server.smsCode(tel) != null, 10_000);
        type(reg, R.id.sms_code, server.smsCode(tel));
        reg.findViewById(R.id.next).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so startNext can still take it
        // after the wait.
        pumpUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 10_000);
        return startNext(reg);
    }

    private void setPassword(Activity step2, String password) {
        type(step2, R.id.password, password);
        type(step2, R.id.password2, password);
        // Both success and refusal end in a toast, so waiting for a new one covers either outcome,
        // as in the login tests.
        int toasts = ShadowToast.shownToastCount();
        step2.findViewById(R.id.register_finish).performClick();
        pumpUntil(() -> ShadowToast.shownToastCount() > toasts, 10_000);
    }

    private static void logIn(Activity login, String tel, String password) {
        type(login, R.id.phone_number, tel);
        type(login, R.id.password, password);
        login.findViewById(R.id.tv_login).performClick();
        pumpUntil(AppSession::isLoggedIn, 10_000);
    }

    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        LoginActivity login = loginFromMeTab();
        // The header's right button on the login screen opens registration.
        login.findViewById(R.id.tv_right).performClick();
        Activity reg = startNext(login);
        type(reg, R.id.phone_number, "13700000001");
        Activity step2 = smsStep(reg, "13700000001");
        setPassword(step2, "abc123");
        assertEquals("注册完成！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSession.isLoggedIn());
        // Results go back step by step, step two to registration and registration to login, which
        // makes both earlier screens finish.
        returnResult(reg, step2);
        returnResult(login, reg);
        assertTrue(reg.isFinishing() && login.isFinishing());

        MainActivity main = meTab();
        main.findViewById(R.id.iv_personal_avatar).performClick();
        UserInfoActivity info = (UserInfoActivity) startNext(main);
        // The chat account may already exist from an earlier run, so the creation error is ignored
        // and the login below works either way.
        try { EMClient.getInstance().createAccount("chat13700000001", "p"); } catch (HyphenateException exists) { }
        EMClient.getInstance().login("chat13700000001", "p", null);
        info.findViewById(R.id.tv_usr_info_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("still in the chat after 取消", EMClient.getInstance().isLoggedInBefore());
        info.findViewById(R.id.tv_usr_info_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logs out of the app, finishes the profile, and also leaves the chat session,
        // checked next.
        pumpUntil(() -> !AppSession.isLoggedIn() && info.isFinishing(), 10_000);
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        Activity again = startNext(info);
        // The default of true means this only passes if the logout explicitly started the login
        // screen with EXTRA_CANCELABLE false.
        assertFalse(again.getIntent().getBooleanExtra(LoginActivity.EXTRA_CANCELABLE, true));
        logIn(again, "13700000001", "abc123");
        assertEquals("13700000001", AppSession.getUserPhoneNum());
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        LoginActivity login = loginFromMeTab();
        // The phone typed on the login screen is carried into the reset screen, as the next
        // assertion shows.
        type(login, R.id.phone_number, "13900000000");
        login.findViewById(R.id.forgot_password).performClick();
        Activity reg = startNext(login);
        assertEquals("13900000000", ((EditText) reg.findViewById(R.id.phone_number)).getText().toString());
        Activity step2 = smsStep(reg, "13900000000");
        setPassword(step2, "newpass1");
        assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
        // After a reset the password step finishes and starts the login screen itself, which then
        // accepts the new password.
        assertTrue(step2.isFinishing());

        logIn(startNext(step2), "13900000000", "newpass1");
    }
}
