/*
 * Callback contract for push notification events (opened, clicked, failed, ignored, saved,
 * received), for push settings and file errors, and for looking up a macro value by name through
 * getValue, on top of Storage.
 */
package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.macro.storage.Storage;

import push.config.settings.PushSettings;

public interface PushCallbacks extends Storage {
    void showFileError();
    void onPushOpened(ServiceRequest pushData);
    void onPushClicked(ServiceRequest data);
    void onPushFailed(ServiceRequest data);
    void onPushIgnored(ServiceRequest data);
    void onPushSaved(ServiceRequest data);
    void onPushSettings(PushSettings settings);
    void onPushReceived();
    void setPushHandled(boolean handled);
    void showPushData(ServiceRequest push);
    public String getValue(String macro);
}
