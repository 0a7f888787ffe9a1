/*
 * Receives the outcome of a permission request, keyed by its request id.
 */
package com.meltalio.ambjriscore.util.permission;

public interface PermissionCallback {

    void notifyPermissionGranted(int requestId);

    void notifyPermissionDenied(int requestId);
}
