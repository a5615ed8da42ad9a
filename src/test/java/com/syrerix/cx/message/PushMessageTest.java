package com.syrerix.cx.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import com.syrerix.cx.R;
import com.syrerix.cx.about.SettingActivity;
import com.syrerix.cx.main.LauncherActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends ShopTestBase {
    /**
     * The test application that receives the broadcasts and records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** What XG delivers to the manifest's MessageReceiver when a notification is tapped. */
    private Intent tapNotification(long actionType, String customContent) {
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_CLICKED).setPackage(app.getPackageName())
                .putExtra("action", actionType).putExtra("custom_content", customContent));
        // Broadcasts are handled on the main looper, so it must run before a started activity can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushAccountFollowsLoginAndLogout() throws Exception {
        login("13800000000", "123456");
        // After login the push account is bound to the user rather than to the device.
        assertEquals("jv10001", XGPushManager.account);

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_personal_info).performClick();
        Activity userInfo = startNext(settings);
        userInfo.findViewById(R.id.tv_usr_info_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> !AppSession.isLoggedIn(), 10_000);
        // After logout the push account falls back to the device's uuid from AppSession.
        assertEquals(AppSession.getUuid(), XGPushManager.account);
    }

    @Test
    public void textMessageShowsItsToast() {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("content", "今晚8点限时秒杀"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今晚8点限时秒杀", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedNotificationOpensTheScreenItsLinkNames() throws Exception {
        // custom_content is JSON naming a page and its arguments, which the receiver turns into a
        // link.
        Intent open = tapNotification(0L, "{\"page\":\"product\",\"sku\":\"1001\"}");
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // page=product with its sku becomes act=product&sku=1001 on the main screen's intent.
        assertEquals("syrerix://j.w?act=product&sku=1001", open.getDataString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        if (detail.getComponent() == null) { // the permission screen, asked for after the link is handled
            detail = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the sku as a long extra parsed from the link.
        assertEquals(1001L, detail.getLongExtra(GoodsDetailActivity.EXTRA_SKU_ID, 0L));
    }

    @Test
    public void tapGoesThroughLauncherUnlessMainTaskIsOnTopAndOnlyForActionTypeZero() {
        // A single running task from another app means the app's main task is not on top, so the
        // tap must start the launcher.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.baseActivity = new ComponentName("com.other.app", "com.other.app.Home");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(other));

        Intent open = tapNotification(0L, "{\"page\":\"web\",\"url\":\"http://m.example/a?b=1\"}");
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());
        // NEW_TASK is needed because the start comes from a receiver, not from an activity.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The web address travels as the encoded url query parameter: the raw a?b=1 never appears
        // in the data string, yet decoding gives it back whole.
        assertEquals("http://m.example/a?b=1", open.getData().getQueryParameter("url"));
        assertFalse(open.getDataString().contains("a?b=1"));
        AppSession.saveGuideVersion(); // the guide has been seen
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, open).setup().get();
        pumpUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10_000);
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launcher passes the link on to main unchanged.
        assertEquals(open.getData(), main.getData());

        // Only action type 0 opens a screen; type 1 starts nothing and the helper returns null.
        assertNull(tapNotification(1L, "{\"page\":\"me\"}"));
    }
}
