/*
 * Tests the way into the app: launcher to guide or advert to main, each way out of the guide, the
 * cached splash advert and the rules that hide it, and the forced-update dialog. launch() builds
 * the launcher and returns once it has queued its next screen. cacheSplashAdvert() runs the main
 * screen once with permissions granted and the JVM HTTP proxy aimed at the test server, so the
 * advert image is downloaded and its path, key and data are stored in AppSession. What AppSession
 * holds from earlier calls, the guide version, the advert and the login, decides what each later
 * launch opens.
 */
package com.syrerix.cx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import com.syrerix.cx.R;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The way into the app: guide, splash advert, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestBase {

    /**
     * peekNextStartedActivity leaves the intent queued, so callers can still take it with
     * startNext or getNextStartedActivity.
     */
    static LauncherActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        pumpUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10_000);
        return launcher;
    }

    /** Starts the main screen once with storage granted: it fetches the splash advert into the cache. */
    void cacheSplashAdvert() {
        // the advert's image host (img.example) is reached through the stand-in acting as the http proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Both proxy properties act for the whole JVM, so every plain HTTP request in the test
        // goes through the test server's port.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The properties are cleared in finally even if the wait times out, so later tests reach
        // hosts directly again.
        try {
            // Granted before the main screen is built, so its start already sees both permissions.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Done once a non-empty picture path has been stored.
            pumpUntil(() -> !TextUtils.isEmpty(AppSession.getAdvertPicPath()), 10_000);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void firstStartShowsTheGuideOverHomeAndEnterEndsIt() throws Exception {
        LauncherActivity launcher = launch();
        // On a first start the launcher queues the guide and then main, so after the guide is
        // taken the next queued intent is main.
        GuideActivity guide = (GuideActivity) startNext(launcher);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(5, pager.getAdapter().getCount()); // four pages and a blank one
        // Index 3 is the last real page, the only one whose enter button is visible.
        pager.setCurrentItem(3, false);
        View enter = null;
        // ViewPager keeps neighbouring pages as children too, so each page's enter button is
        // checked and the visible one is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View e = pager.getChildAt(i).findViewById(R.id.tv_guide_enter);
            if (e.getVisibility() == View.VISIBLE) enter = e;
        }
        enter.performClick();
        assertTrue(guide.isFinishing());

        LauncherActivity again = launch(); // the guide is not shown twice
        assertEquals(MainActivity.class, startNext(again).getClass());
        // Drains every queued intent; none may name the guide, and intents without a component
        // pass.
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(GuideActivity.class.getName()));
        }
    }

    @Test
    public void backOrDraggingPastTheLastPageAlsoEndsTheGuide() {
        GuideActivity back = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Back finishes the guide and marks the current guide version as seen, which the next
        // assertion checks.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertFalse(AppSession.isGuideOutdated());

        GuideActivity drag = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) drag.findViewById(R.id.vp_guide);
        pager.setCurrentItem(3, false);
        // A real size is needed because the fake drag moves in pixels against the 480-pixel page
        // width.
        View d = drag.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        pager.beginFakeDrag();
        pager.fakeDragBy(-100); // a fifth of the page towards the blank page: not yet
        assertFalse(drag.isFinishing());
        // 160 of 480 pixels in all, a third of a page toward the blank page, which ends the guide.
        pager.fakeDragBy(-60);
        assertTrue(drag.isFinishing());
    }

    @Test
    public void splashAdvertCachedAtOneStartShowsAtTheNextAndSkipGoesHome() throws Exception {
        AppSession.saveGuideVersion(); // the guide was seen
        cacheSplashAdvert();
        // The image was fetched exactly once, through the proxy.
        assertEquals(1, server.hits("/images/a/splash_2017.jpg"));
        assertTrue(new File(AppSession.getAdvertPicPath()).length() > 0);

        // With the guide seen and an advert cached, the launcher opens the advert screen instead
        // of main.
        AdvertActivity advert = (AdvertActivity) startNext(launch());
        advert.findViewById(R.id.tv_jump).performClick();
        Intent main = shadowOf(advert).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The skip button reaches main without the advert's action extra.
        assertFalse(main.hasExtra("advert_action"));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void advertTapOpensItsActionOnHomeAndTimeoutJustGoesHome() throws Exception {
        AppSession.saveGuideVersion();
        cacheSplashAdvert();

        AdvertActivity tapped = (AdvertActivity) startNext(launch());
        tapped.findViewById(R.id.iv_advert).performClick();
        Activity main = startNext(tapped);
        Intent tab = shadowOf(main).getNextStartedActivity(); // the advert's action: the 休闲零食 tab of home
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // The main screen is started again carrying the advert's category id as a long extra.
        assertEquals(2, tab.getLongExtra("category_id", 0));

        AdvertActivity waited = (AdvertActivity) startNext(launch());
        // 3.2 seconds outlasts the advert's display time, after which it opens main by itself
        // without the action extra.
        pump(3200);
        Intent home = shadowOf(waited).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("advert_action"));
    }

    @Test
    public void expiredSkipOrRegisterAdvertsAreNotShown() throws Exception {
        AppSession.saveGuideVersion();
        cacheSplashAdvert();
        // The cached advert's data, picture path and key are read so altered copies can be saved
        // over it with the same picture.
        JSONObject ad = new JSONObject(AppSession.getAdvertData());
        String path = AppSession.getAdvertPicPath();
        long key = AppSession.getAdvertCreateTime();

        // An end time one second in the past makes the advert expired, so main opens directly.
        AppSession.saveAdvert(path, key, ad.put("end_time", System.currentTimeMillis() - 1000).toString());
        assertEquals(MainActivity.class, startNext(launch()).getClass());
        AppSession.saveAdvert(path, key, ad.put("activity_usage_valid_time", 1).toString()); // no end date check
        assertEquals(AdvertActivity.class, startNext(launch()).getClass());

        // put changes the one JSONObject, so each saved variant keeps the earlier changes: this
        // one also carries the past end time and validity 1.
        AppSession.saveAdvert(path, key, ad.put("action_type", "skip").toString());
        AdvertActivity advert = (AdvertActivity) startNext(launch());
        advert.findViewById(R.id.iv_advert).performClick(); // a "skip" advert takes no tap
        assertNull(shadowOf(advert).getNextStartedActivity());

        AppSession.saveAdvert(path, key, ad.put("action_value", "register").toString());
        // Logging in after the register action is saved makes the launcher go straight to main.
        login("13800000000", "123456"); // a register advert is not shown to a logged-in user
        assertEquals(MainActivity.class, startNext(launch()).getClass());
    }

    @Test
    public void forcedUpdateOpensTheUpdateDialog() throws Exception {
        // The server reports 2.1.0 as the newest version.
        server.publishVersion("2.1.0");
        System.setProperty("umeng.update.version", "2.1.0"); // what Umeng's update service answers
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // update: the app keeps running
            assertFalse(main.isFinishing());
        } finally {
            // Cleared even when the wait fails, so later tests see no update.
            System.clearProperty("umeng.update.version");
        }
    }
}
