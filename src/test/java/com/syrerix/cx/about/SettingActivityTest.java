/*
 * Robolectric tests that reach the settings screen the way a user does, from MainActivity's Me
 * tab. They check the cache size label and clearing, the data-saving switch, the screens each
 * entry starts, the about screen's rate, privacy and copy actions, and that the profile entry
 * depends on login. openSettings builds a fresh MainActivity per call and relies on ShopTestBase's
 * pump and startNext helpers to run queued work and create the activity a click asked for. next
 * only reads the queued intent's class without creating that activity.
 */
package com.syrerix.cx.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.account.usrinfo.UserInfoActivity;
import com.syrerix.cx.address.AddressActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.personal.HelpFeedbackActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ShopTestBase {

    /** The Me tab's settings icon, as the app reaches the screen. */
    private SettingActivity openSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        // Gives the tab switch time to add its fragment before the fragment list is read below.
        pump(100);
        // The Me tab's fragment is taken as the last one the support fragment manager lists; its
        // tv_left view is the settings icon.
        Fragment me = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        me.getView().findViewById(R.id.tv_left).performClick();
        return (SettingActivity) startNext(main);
    }

    private static String next(android.app.Activity a) {
        // Robolectric's getNextStartedActivity removes the intent from the queue, so each click is
        // followed by exactly one read and the next click's intent is not confused with an older
        // one.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getClassName();
    }

    @Test
    public void clearCacheEmptiesFrescoDiskCache() throws Exception {
        FileCache cache = Fresco.getImagePipelineFactory().getMainFileCache();
        // Writes 3 * 1024 * 1024 / 2 = 1572864 zero bytes under the key "img", which the settings
        // screen must show as "1.50MB", i.e. megabytes with two decimals.
        BinaryResource r = cache.insert(new SimpleCacheKey("img"), os -> os.write(new byte[3 * 1024 * 1024 / 2]));
        assertNotNull(r);
        SettingActivity settings = openSettings();
        assertEquals("1.50MB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        settings.findViewById(R.id.btn_clear_cache).performClick();
        // The label and toast change right after the click, but the file deletion may finish
        // later, so the last line polls until both the file and the key are gone, with a 5_000
        // limit.
        assertEquals("0MB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());
        pumpUntil(() -> !((FileBinaryResource) r).getFile().exists() && !cache.hasKey(new SimpleCacheKey("img")), 5_000);
    }

    @Test
    public void dataSavingSwitchAndEntries() throws Exception {
        SettingActivity settings = openSettings();
        // The switch writes straight through to MyApplication's flow mode, so one click flips
        // checkFlowMode from its default true to false.
        assertTrue(MyApplication.getInstance().checkFlowMode()); // data saving is on by default
        settings.findViewById(R.id.sw_save_flow).performClick();
        assertFalse(MyApplication.getInstance().checkFlowMode());

        settings.findViewById(R.id.tv_personal_info).performClick();
        // Logged out, the personal info entry leads to LoginActivity; the last test shows the same
        // entry leading to UserInfoActivity after login.
        assertEquals(LoginActivity.class.getName(), next(settings)); // logged out
        settings.findViewById(R.id.tv_personal_address).performClick();
        assertEquals(AddressActivity.class.getName(), next(settings));
        settings.findViewById(R.id.rl_personal_help_feedback).performClick();
        assertEquals(HelpFeedbackActivity.class.getName(), next(settings));
        settings.findViewById(R.id.rl_personal_about).performClick();
        // The about screen is actually created with startNext because its views are clicked next;
        // the other entries only have their intent class checked.
        AboutActivity about = (AboutActivity) startNext(settings);
        assertEquals("v 2.0.2", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        about.findViewById(R.id.rl_about_rate).performClick();
        // The rate entry's intent carries a market URI built from the app's package id.
        assertEquals("market://details?id=com.syrerix.cx", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.rl_about_private).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(SyreRixWebActivity.class.getName(), web.getComponent().getClassName());
        about.findViewById(R.id.rl_about_qq_account).performClick();
        // The account entry copies text to the clipboard, read back here as the first item of the
        // system ClipboardManager's primary clip.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例坊", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void profileEntryOpensProfileWhenLoggedIn() throws Exception {
        // Logging in first means the fresh MainActivity built in openSettings, and the settings
        // screen after it, see a logged-in session.
        login("13800000000", "123456");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_personal_info).performClick();
        assertEquals(UserInfoActivity.class.getName(), next(settings));
    }
}
