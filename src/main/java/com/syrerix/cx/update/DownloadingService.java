/*
 * Started service that downloads an update APK through the system DownloadManager. Each start
 * command with an intent reads the version and APK URL extras and deletes any earlier file at the
 * target path. It then enqueues a download into the public Downloads directory with a completion
 * notification. A DownloadCompleteReceiver for download-complete broadcasts is registered once for
 * the service's lifetime, and onDestroy unregisters it. installApk is a static helper that opens a
 * downloaded APK for installation.
 */
package com.syrerix.cx.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.FileUtils;

import java.io.File;

public class DownloadingService extends Service {

    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_APK_URL = "apk_url";

    private BroadcastReceiver completeReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        // A restarted service can be handed a null intent, in which case nothing is downloaded.
        if (intent != null) {
            startDownload(intent.getStringExtra(EXTRA_VERSION), intent.getStringExtra(EXTRA_APK_URL));
        }
        return ret;
    }

    @Override
    public
    @Nullable
    IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload(String version, String apkFullName) {
        // Example: version "2.1" gives app_update_2.1.apk under the external storage Downloads
        // folder, the same place the request below writes to.
        String apkName = "app_update_" + version + ".apk";
        String apkPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + apkName;
        //看是否已存在
        File file = new File(apkPath);
        if (file.exists()) { //删掉重新下载
            FileUtils.deleteFile(apkPath);
        }

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apkUrl = Uri.parse(apkFullName);
        DownloadManager.Request request = new DownloadManager.Request(apkUrl);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        request.setTitle(getString(R.string.app_name));
        request.setDescription(getString(R.string.downloading));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // start the download
        request.setMimeType("application/vnd.android.package-archive");
        downloadManager.enqueue(request);
        // Registering only while the field is null keeps repeated start commands from adding a
        // second receiver, and the same field lets onDestroy unregister it.
        if (completeReceiver == null) {
            completeReceiver = new DownloadCompleteReceiver(this);
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(completeReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    static void installApk(Context context, File apkFile) {
        Intent apkIntent = new Intent(Intent.ACTION_VIEW);
        apkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may be the service or a receiver rather than an
        // activity.
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(apkIntent);
    }

}
