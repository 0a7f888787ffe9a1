package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.data.model.PushData;

import push.config.settings.PushSettings;

/**
 * Callbacks for the push lifecycle, from receipt and save through click, failure or ignore, on top
 * of session storage.
 */
public interface PushCallbacks extends SessionStore {
    void showFileError();
    void onPushOpened(PushData pushData);
    void onPushClicked(PushData data);
    void onPushFailed(PushData data);
    void onPushIgnored(PushData data);
    void onPushSaved(PushData data);
    void onPushSettings(PushSettings settings);
    void onPushReceived();
    void setPushHandled(boolean handled);
    void showPushData(PushData push);
    public String getValue(String macro);
}
