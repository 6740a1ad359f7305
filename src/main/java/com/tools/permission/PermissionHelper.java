/*
 * Entry point for runtime permission requests. It filters the requested list down to the
 * permissions not yet granted and starts PermissionRootActivity with them as an extra, or reports
 * straight to the callback when none remain. The callback is a single static field read both here
 * and by the activity when it finishes. It must therefore be set before requesting, and a later
 * setCallback replaces it for any request still pending.
 */
package com.tools.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.tools.permission.activity.PermissionRootActivity;
import com.tools.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static PermissionCallback callback;

    public static PermissionCallback getCallback() {
        return callback;
    }

    public static void setCallback(PermissionCallback callback) {
        PermissionHelper.callback = callback;
    }

    public static void requestPermissions(Context context, List<String> permissions) {
        requestPermissionsWithSettings(context, permissions, true);
    }

    public static void requestPermissionsWithSettings(Context context, List<String> permissions, boolean showGoSettings) {
        // Missing context or an empty list is reported as (null, null, false), the same shape the
        // activity uses when it has nothing to request.
        if (context == null || permissions == null || permissions.isEmpty()) {
            if (getCallback() != null) {
                getCallback().onPermissionResult(null, null, false);
            }
            return;
        }
        Intent intent = new Intent(context, PermissionRootActivity.class);
        ArrayList<String> deniedPermissions = new ArrayList<>(permissions.size());
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // When all are already granted, the caller's own list comes back as granted and denied is
        // null, not an empty list.
        if (deniedPermissions.isEmpty()) {
            if (getCallback() != null) {
                getCallback().onPermissionResult(permissions, null, false);
            }
        } else {
            try {
                intent.putStringArrayListExtra(PermissionRootActivity.EXTRA_PERMISSIONS, deniedPermissions);
                intent.putExtra(PermissionRootActivity.EXTRA_SHOW_GO_SETTINGS, showGoSettings);
                context.startActivity(intent);
            } catch (Exception e) {
                if (getCallback() != null) {
                    getCallback().onPermissionResult(null, deniedPermissions, false);
                }
            }
        }
    }
}
