/*
 * Runs the runtime permission prompts for queued requests, one at a time. Each pass takes the next
 * request from PermissionManager into the request field, asks the system for its still-denied
 * names and records the answers. It then either reports to the callback and loops, or shows a
 * rationale dialog whose buttons do that later. When the queue is empty the activity finishes.
 */
package com.syrerix.cx.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.syrerix.cx.utils.AppSession;

public class PermissionHandlerActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    private static final int REQUEST_CODE_SETTINGS = 2;
    private PermissionRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNextPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the manager's flag even when requests are still queued, so a later
        // requestPermissions call starts a fresh handler activity.
        PermissionManager.getInstance().resetHandling();
    }

    final void requestNextPermissions() {
        this.request = PermissionManager.getInstance().takeNextRequest(this);
        if (this.request != null) {
            String[] permissions = this.request.getPermissions();
            if (permissions != null && permissions.length > 0) {
                ActivityCompat.requestPermissions(this, permissions,
                        REQUEST_CODE_PERMISSIONS);
            }
        } else {
            // takeNextRequest has already cleared the handling flag before returning null.
            finish();
        }
    }

    /**
     * Returns true when the rationale dialog was shown; its buttons then take over calling back
     * and moving on. A denied permission with no rationale to show means the user chose not to be
     * asked again. The dialog also requires AppSession.getPermissionShowCount() below 2.
     */
    private boolean handleDenied(String[] permissions, int[] result) {
        boolean showDialog = false;
        boolean hasDenied = false;
        // Every denied permission is inspected
        for (int i = 0; i < permissions.length; i++) {
            if (result[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permissions[i])) {
                hasDenied = true;
            }
        }
        if (AppSession.getPermissionShowCount() < 2) {
            showDialog = hasDenied;
        }
        if (showDialog) {
            showRationaleDialog(this);
        }
        return showDialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                // Entries that filterGranted filled in earlier as granted keep their value, so the
                // report covers every originally requested name.
                request.getPermissionResults().put(permissions[i], result[i]);
            }

            // No dialog was shown, so report and advance now.
            if (!handleDenied(permissions, result)) {
                notifyCallback();
                requestNextPermissions();
            }
        }
    }

    final void notifyCallback() {
        PermissionManager.PermissionCallback pc = this.request.getCallback();
        if (pc != null) {
            pc.onResult(this.request.getRequestCode(), this.request.getPermissionNames(), this.request.getPermissionStates());
        }
    }

    final void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // onActivityResult ignores the result code and rechecks the permissions instead.
            startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        } catch (Exception e) {
            // If the settings screen cannot open, report the current states and continue so the
            // queue does not stall.
            notifyCallback();
            requestNextPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTINGS) {
            // When nothing is still denied, filterGranted reports all names as granted itself and
            // returns null, so notifyCallback runs here only for a narrowed request.
            request = PermissionManager.getInstance().filterGranted(this, request);
            if (request != null) {
                notifyCallback();
            }
            requestNextPermissions();
        }
    }

    private void showRationaleDialog(Context context) {
        // The dialog is not cancelable, so the user can leave it only through a button, and both
        // buttons lead to a report and then the next request.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("我们需要一些权限")
                .setMessage("为了给您提供更准确的库存和促销信息，保证您的使用体验流畅，我们需要您的一些权限。")
                .setPositiveButton("去设置", new SettingsClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this))
                .setCancelable(false)
                .create();
        dialog.show();
        // Incremented only after show(), so only dialogs that were actually displayed are counted.
        AppSession.incrementPermissionShowCount();
    }
}
