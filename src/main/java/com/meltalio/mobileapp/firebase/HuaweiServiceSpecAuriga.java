/*
 * Supplies the Huawei push-messaging base class with PushActivityExtended as its notification
 * activity.
 */
package com.meltalio.mobileapp.firebase;

import android.app.Activity;

import com.meltalio.ambjriscore.firebase.HuaweiMessagingServiceAuriga;
import com.meltalio.mobileapp.PushActivityExtended;

/**
 * <p>
 * Gestione ricezione notifiche dal servizio push.
 */
public class HuaweiServiceSpecAuriga extends HuaweiMessagingServiceAuriga {

    /**
     * The Firebase service returns InitActivityExtended here, but this service returns the push
     * activity.
     */
    @Override
    protected Class<? extends Activity> getNotificationActivity() {
        return PushActivityExtended.class;
    }
}
