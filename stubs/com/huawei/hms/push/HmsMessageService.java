// Stand-in for Huawei Push Kit's message service (com.huawei.hms:push, not served by the
// registry): a plain Android Service that the device's push client would call with received
// messages and new tokens; only the members the project calls or overrides are here.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    /** Called for each data message delivered to the app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the push token of the app is issued or renewed. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
