package com.meltalio.ambjriscore.util.lu286eapg0mz7nwblkuoji7w5fdy7tqjtjxp3xk94xf1a1j1r3f1sd3nyncv6skq;

/**
 * Callbacks a requester exposes to PermissionChecker and callers.
 */
public interface PermissionActions {
    void checkPermission();
    void requestPermissions();
    void onPermissionGranted();
    void showSettingsDialog();
}
