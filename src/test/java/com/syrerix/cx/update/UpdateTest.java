/*
 * Checks the update flow started by MainActivity. When the server publishes a different version,
 * the app starts DownloadingService with that version and the APK URL. The test then does the
 * system download manager's job: it writes the file, marks the request successful and broadcasts
 * completion. It expects an install intent, a service that stopped itself, and a real APK on disk.
 * When the published version equals AppSession.versionName, the check runs but no service starts.
 */
package com.syrerix.cx.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ShopTestBase {

    @Test
    public void forcedUpdateDownloadsTheShopsApkAndInstallsIt() throws Exception {
        server.publishVersion("2.1.0");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The version check is asynchronous, so the test waits for the service start to be
        // recorded.
        pumpUntil(() -> shadowOf(app).peekNextStartedService() != null, 10_000);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("2.1.0", start.getStringExtra(DownloadingService.EXTRA_VERSION));
        String apkUrl = server.baseUrl() + "/app/download/shop-2.1.0.apk";
        assertEquals(apkUrl, start.getStringExtra(DownloadingService.EXTRA_APK_URL));

        // Creates the service and delivers the start intent with flags 0 and start id 1, which
        // queues the download.
        DownloadingService service = Robolectric.buildService(DownloadingService.class, start).create().startCommand(0, 1).get();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        queued.moveToFirst();
        // This id links the queued request to the completion broadcast below; a different id would
        // not match the service's download.
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowDm.getRequest(id));
        assertEquals(apkUrl, request.getUri().toString());
        // The file goes into the Download folder, named app_update_ plus the version and .apk.
        assertTrue(request.getDestination().getPath().endsWith("/Download/app_update_2.1.0.apk"));

        // the system's download service: fetch the file, then announce the finished download
        File apk = new File(request.getDestination().getPath());
        // ShadowDownloadManager fetches nothing itself, so the test creates the folder and writes
        // the served bytes to the destination.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(apkUrl).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        // Marked successful so the status the service reads back after the broadcast says the
        // download finished.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Lets the completion receiver run on the main looper before the install intent is read.
        pump(100);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Once the installer is started, the service has nothing left to do and has stopped
        // itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            // A first entry named AndroidManifest.xml shows the file is the APK archive the server
            // sent, not an error page.
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
        }
    }

    @Test
    public void sameVersionStartsNoDownload() {
        server.publishVersion(AppSession.versionName);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the single check request, then pumps 300 ms so its answer is handled before
        // the test asserts nothing was started.
        pumpUntil(() -> server.hits("/update/check") == 1, 10_000);
        pump(300);
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
