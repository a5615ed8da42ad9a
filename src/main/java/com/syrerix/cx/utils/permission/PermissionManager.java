/*
 * Queues permission requests app-wide and hands them to a handler activity started by a VIEW
 * intent on a custom URI. requestPermissions first drops names that are already granted. It
 * answers at once if none remain or if the platform predates runtime permissions; otherwise the
 * request joins pendingRequests. The handling flag, changed under lock, stops a second start while
 * it is set; takeNextRequest and resetHandling clear it.
 */
package com.syrerix.cx.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.syrerix.cx.utils.JLog;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static final String logTag = "PermissionCheckHelper";
    private static PermissionManager instance;
    private boolean handling = false;
    private final Object lock = new Object();
    private List<PermissionRequest> pendingRequests = new ArrayList<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean isHandling() {
        return handling;
    }

    public void resetHandling() {
        synchronized (lock) {
            handling = false;
        }
    }

    public static synchronized boolean hasPermission(Context context, String permission) {
        // A missing context or name counts as not granted, as does that one literal string.
        if (context == null || permission == null || "2.0.2".equals(permission)) {
            return false;
        }

        boolean result = false;
        try {
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            result = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    public void requestPermissions(Context context, int requestCode, String[] permissions, PermissionCallback pc) {
        // Bad arguments are only logged; pc is not called.
        if (context == null || permissions == null || permissions.length == 0 || pc == null) {
            JLog.error("权限检查参数错误!");
            return;
        }

        PermissionRequest request = filterGranted(context, new PermissionRequest(pc, requestCode, permissions));
        if (request == null) {
            return;
        }

        // Before Android 6.0 there is no runtime prompt, so the states that filterGranted found
        // are reported as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            request.getCallback().onResult(request.getRequestCode(), request.getPermissionNames(), request.getPermissionStates());
            return;
        }

        startHandlerActivity(context, request);
    }

    private void startHandlerActivity(Context context, PermissionRequest request) {
        synchronized (this.lock) {
            this.pendingRequests.add(request);
            if (!handling) {
                try {
                    context.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("syrerix_permission://handlepermission"))));
                    // Set only after a successful start; on failure the request stays queued and
                    // the next request retries the start.
                    handling = true;
                } catch (Exception e) {
                    JLog.error("permission handle activity start failed!");
                    handling = false;
                }
            }
        }
    }

    private boolean grantIfAllowed(Context context, PermissionRequest request) {
        // Checks only the first name; filterGranted uses this only for one-name requests.
        boolean result = hasPermission(context, request.getPermissions()[0]);
        if (result) {
            request.getCallback().onResult(request.getRequestCode(), request.getPermissionNames(), newZeroResults(request.getPermissionCount()));
        }
        return result;
    }

    public PermissionRequest filterGranted(Context context, PermissionRequest request) {
        String[] permissions = request.getPermissions();
        int permissionSize = permissions.length;
        // Several names: with {A, B, C} and only A granted, A is marked granted and the request is
        // narrowed to {B, C}, while its count and map still cover all three.
        if (permissionSize == 1) {
            if (grantIfAllowed(context, request)) {
                request = null;
            }
        } else {
            List<String> denied = new ArrayList(permissionSize);
            for (int i = 0; i < permissionSize; i++) {
                String ap = permissions[i];
                if (hasPermission(context, ap)) {
                    request.getPermissionResults().put(ap, PackageManager.PERMISSION_GRANTED);
                } else {
                    denied.add(ap);
                }
            }
            if (denied.size() == 0) {
                // All granted: reported here and dropped, so a null return from this method means
                // the request is already answered.
                request.getCallback().onResult(request.getRequestCode(), request.getPermissionNames(), newZeroResults(request.getPermissionCount()));
                request = null;
            } else {
                request.setPermissions(denied.toArray(new String[denied.size()]));
            }
        }
        return request;
    }

    /**
     * PERMISSION_GRANTED is 0; the length follows the original count so it matches
     * getPermissionNames.
     */
    private int[] newZeroResults(int size) {
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    public PermissionRequest takeNextRequest(Context context) {
        PermissionRequest permissionRequest = null;
        synchronized (this.lock) {
            // Oldest first, and re-filtered because names may have been granted while waiting;
            // fully granted requests are answered inside filterGranted and skipped.
            while (this.pendingRequests != null && this.pendingRequests.size() > 0) {
                PermissionRequest temp = this.pendingRequests.get(0);
                this.pendingRequests.remove(0);

                permissionRequest = filterGranted(context, temp);
                if (permissionRequest != null) {
                    return permissionRequest;
                }
            }

            // Cleared under the same lock startHandlerActivity takes, so a request added after
            // this starts a new activity.
            this.handling = false;
            return permissionRequest;
        }
    }

    public interface PermissionCallback {
        /**
         * names and results are parallel arrays; 0 means granted and -1 denied, and -1 is also the
         * initial value of an unanswered entry.
         */
        void onResult(int requestCode, String[] permissions, int[] results);
    }
}
