package com.gun0912.tedpermission;

import java.util.List;

/**
 * Stand-in for TedPermission 2's listener: told whether every permission asked for is granted.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
