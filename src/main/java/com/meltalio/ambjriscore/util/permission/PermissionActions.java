/*
 * Operations each permission requester offers: checking, requesting, handling a grant, and showing
 * settings.
 */
package com.meltalio.ambjriscore.util.permission;

public interface PermissionActions {
    void checkPermission();
    void requestPermissions();
    void onPermissionGranted();
    void showSettingsDialog();
}
