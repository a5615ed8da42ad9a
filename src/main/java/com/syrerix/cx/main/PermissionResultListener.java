package com.syrerix.cx.main;

import android.Manifest;
import android.content.pm.PackageManager;

import com.syrerix.cx.utils.permission.PermissionManager;

class PermissionResultListener implements PermissionManager.PermissionCallback {

    final MainActivity activity;

    PermissionResultListener(MainActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 0) {
            return;
        }
        // grantResults is read at the same index as permissions, so the two arrays must be the
        // same length.
        for (int i = 0; i < permissions.length; ++i) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                continue;
            }
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                activity.reportPageEvent();
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                activity.loadSplashAds();
            }
        }

    }
}
