/*
 * Receives Huawei push callbacks: each incoming message first initializes the device id from the
 * application context, and a new token may be kept in AppSettings.lastCaption. Subclasses supply
 * the notification activity class.
 */
package com.meltalio.ambjriscore.firebase;

import android.app.Activity;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.xms.g.utils.GlobalEnvSetting;

public abstract class HuaweiMessagingServiceAuriga extends HmsMessageService {
    protected static String TAG = HuaweiMessagingServiceAuriga.class.getSimpleName();

    protected abstract Class<? extends Activity> getNotificationActivity();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        BaseActivity.initDeviceId(App.getAppContext());
        message.getDataOfMap();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored only when running on HMS with AppGallery Connect present and Google
        // services not in use; otherwise lastCaption keeps its earlier value.
        if (GlobalEnvSetting.isHms() && GlobalEnvSetting.huaweiAgConnectExists() && !GlobalEnvSetting.isGoogle()) {
            AppSettings.lastCaption = token;
        }
    }
}
