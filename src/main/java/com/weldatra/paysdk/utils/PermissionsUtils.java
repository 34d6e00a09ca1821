/*
 * Checks runtime permissions in a builder chain and reports the outcome to an OnPermission
 * callback. If every listed permission is already granted, request calls hasPermission at once
 * with the full list. Otherwise it keeps the callback in a static field and asks the system for
 * only the missing permissions under REQUEST_CODE. The host Activity must forward its
 * onRequestPermissionsResult to the static method here, which sorts the answers and consumes the
 * stored callback. A newer request replaces any callback that is still waiting.
 */
package com.weldatra.paysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.weldatra.paysdk.callback.OnPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：with(activity).permission(...).request(callback)。已授予的直接回调 hasPermission，
 * 其余向系统申请，并在 onRequestPermissionsResult 里回调
 */
public class PermissionsUtils {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int REQUEST_CODE = 1025;
    /**
     * Static, because the result comes back through a static entry point that has no instance to
     * read from.
     */
    private static OnPermission pending;
    private static String[] pendingPermissions;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionsUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsUtils with(Activity activity) {
        return new PermissionsUtils(activity);
    }

    public PermissionsUtils permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(permissions, true);
            return;
        }
        pending = callback;
        pendingPermissions = denied.toArray(new String[0]);
        activity.requestPermissions(pendingPermissions, REQUEST_CODE);
    }

    /** 由 Activity 的 onRequestPermissionsResult 转入 */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, and results arriving after the callback was already
        // consumed, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        OnPermission callback = pending;
        // Cleared before the callback runs, so a repeated delivery of the same result does
        // nothing.
        pending = null;
        // If any permission was refused, only the refused ones are reported, through noPermission;
        // the granted ones are not passed on in that case.
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
        } else {
            callback.noPermission(denied, false);
        }
    }
}
