/*
 * Result listener; either list may be null, depending on the caller.
 */
package com.tools.permission.callback;

import java.util.List;

public interface PermissionCallback {
    void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions, boolean isShowGotoSettings);
}
