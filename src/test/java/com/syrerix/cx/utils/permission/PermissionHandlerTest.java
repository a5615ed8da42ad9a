/*
 * Drives PermissionHandlerActivity, which MainActivity opens through an implicit
 * syrerix_permission intent to request both permissions in BOTH. The tests call
 * onRequestPermissionsResult directly with the grant results they need. They check that the screen
 * finishes, when the rationale dialog appears, the round trip through the app settings page, the
 * TCAgent event count and the /activity/actList hits that load splash ads. PermissionManager keeps
 * queued requests across tests, so @Before drains them first.
 */
package com.syrerix.cx.utils.permission;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.tendcloud.tenddata.TCAgent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest extends ShopTestBase {
    /**
     * Order matters: assertArrayEquals compares the requested array in this order.
     */
    private static final String[] BOTH = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void dropRequestsOfEarlierTests() {
        // Takes queued requests until none are left, so each test's main screen queues a fresh
        // one.
        while (PermissionManager.getInstance().takeNextRequest(app) != null) { }
    }

    /** Starts the main screen and the permission screen it asks for through its implicit intent. */
    private PermissionHandlerActivity openMainsPermissionScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Peeks so the intent is still there for startNext to launch.
        assertEquals("syrerix_permission://handlepermission", shadowOf(main).peekNextStartedActivity().getDataString());
        PermissionHandlerActivity handler = (PermissionHandlerActivity) startNext(main);
        ShadowActivity.PermissionsRequest asked = shadowOf(handler).getLastRequestedPermission();
        assertArrayEquals(BOTH, asked.requestedPermissions);
        return handler;
    }

    @Test
    public void grantingBothReportsThePageEventAndLoadsSplashAds() throws Exception {
        PermissionHandlerActivity handler = openMainsPermissionScreen();
        // Baselines are taken first because earlier steps in the same test may already have hit
        // the server or logged events.
        int ads = server.hits("/activity/actList");
        int events = TCAgent.events.size();
        // Calling the callback does not change permission state, so the shadow application is
        // granted both as well for the handler's own checks.
        shadowOf(app).grantPermissions(BOTH);
        handler.onRequestPermissionsResult(0, BOTH, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        assertTrue(handler.isFinishing());
        assertEquals(events + 1, TCAgent.events.size()); // the page event, reported once the phone state may be read
        pumpUntil(() -> server.hits("/activity/actList") > ads, 10_000);
    }

    @Test
    public void deniedForGoodShowsTheRationaleAtMostTwice() throws Exception {
        // Three rounds of permanent denial: a dialog is expected in rounds 1 and 2 but not in
        // round 3, so the count is kept beyond a single activity instance.
        for (int round = 1; round <= 3; round++) {
            int shown = ShadowDialog.getShownDialogs().size();
            PermissionHandlerActivity handler = openMainsPermissionScreen();
            handler.onRequestPermissionsResult(0, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
            if (round <= 2) {
                assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                // Idles the main looper so the dismissal and the finish it triggers have run
                // before the next checks.
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                assertEquals(shown, ShadowDialog.getShownDialogs().size());
            }
            assertTrue(handler.isFinishing());
        }
    }

    @Test
    public void plainDenialSkipsTheRationaleAndSettingsRechecksOnReturn() throws Exception {
        // Rationale true for both counts as a plain denial, so the screen finishes without a
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        int shown = ShadowDialog.getShownDialogs().size();
        PermissionHandlerActivity handler = openMainsPermissionScreen();
        handler.onRequestPermissionsResult(0, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(handler.isFinishing());

        // With one permission no longer offering a rationale, the denial counts as permanent, and
        // the dialog returns with a button that opens settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        handler = openMainsPermissionScreen();
        handler.onRequestPermissionsResult(0, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(handler).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        int ads = server.hits("/activity/actList");
        shadowOf(app).grantPermissions(BOTH);
        // Returning from settings with both now granted makes the handler check again, finish, and
        // load the splash ads.
        shadowOf(handler).receiveResult(settings, 0, null);
        assertTrue(handler.isFinishing());
        pumpUntil(() -> server.hits("/activity/actList") > ads, 10_000);
    }
}
