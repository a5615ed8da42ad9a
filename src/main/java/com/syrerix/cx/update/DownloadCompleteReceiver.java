/*
 * Reacts to a download-complete broadcast by looking that download up in DownloadManager. When its
 * status is successful, it installs the file at its local Uri through
 * DownloadingService.installApk and stops the owning service.
 */
package com.syrerix.cx.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * On a finished download, installs the apk it produced and stops the service.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadingService service;

    DownloadCompleteReceiver(DownloadingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            // A broadcast for a failed download, or one with no matching row, installs nothing and
            // leaves the service running.
            if (cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                DownloadingService.installApk(context, new File(Uri.parse(localUri).getPath()));
                service.stopSelf();
            }
        } finally {
            // The cursor is closed in finally, so it is released even when installing throws.
            cursor.close();
        }
    }
}
