/*
 * Holds one caller's permission request: its callback, its request code, the names still to ask
 * for, and a result map from each originally requested name to its state.
 * PermissionManager.filterGranted narrows permissions over time. The map and permissionCount stay
 * as they were built, so reports cover every name first passed in.
 */
package com.syrerix.cx.utils.permission;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequest {
    private PermissionManager.PermissionCallback callback;
    private int requestCode;
    private String[] permissions;
    private int permissionCount = 0;
    private Map<String, Integer> permissionResults;
    private String[] extraPermissions;

    public PermissionRequest(PermissionManager.PermissionCallback callback, int requestCode, String[] permissions) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.permissions = permissions;
        populateResults();
    }

    /**
     * Seeds every name with -1 (PackageManager.PERMISSION_DENIED) so that unanswered names report
     * as denied; e.g. {A, B} gives count 2 and map {A=-1, B=-1}. A null or empty array leaves the
     * map empty and the count 0.
     */
    private void populateResults() {
        this.permissionResults = new HashMap();
        if (this.permissions != null && this.permissions.length != 0) {
            String[] requested = this.permissions;
            int length = requested.length;

            for (int i = 0; i < length; ++i) {
                String permission = requested[i];
                this.permissionResults.put(permission, -1);
                ++this.permissionCount;
            }

        }
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public PermissionManager.PermissionCallback getCallback() {
        return this.callback;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return this.permissions;
    }

    public void setExtraPermissions(String[] extraPermissions) {
        this.extraPermissions = extraPermissions;
    }

    public String[] getExtraPermissions() {
        return this.extraPermissions;
    }

    public Map<String, Integer> getPermissionResults() {
        return this.permissionResults;
    }

    public int getPermissionCount() {
        return this.permissionCount;
    }

    public String[] getPermissionNames() {
        String[] names = new String[this.permissionCount];
        // Keys and values come from the same unchanged HashMap, so both iterate in one order and
        // index i here matches index i of getPermissionStates.
        return this.permissionResults != null && this.permissionCount > 0 ? this.permissionResults.keySet().toArray(new String[this.permissionCount]) : names;
    }

    public int[] getPermissionStates() {
        int[] states = new int[this.permissionCount];
        if (this.permissionResults != null && this.permissionCount > 0) {
            Integer[] values = this.permissionResults.values().toArray(new Integer[this.permissionCount]);

            for (int i = 0; i < this.permissionCount; ++i) {
                states[i] = values[i];
            }
        }

        return states;
    }
}
