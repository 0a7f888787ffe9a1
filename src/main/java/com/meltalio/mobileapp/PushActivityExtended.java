package com.meltalio.mobileapp;

import android.app.Activity;

import com.meltalio.ambjriscore.PushActivity;
import com.meltalio.ambjriscore.firebase.NotificationPayload;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.mobileapp.util.AppExtended;

public class PushActivityExtended extends PushActivity {

    static {
        TAG4=PushActivityExtended.class.getSimpleName();
    }
    @Override
    protected Class<? extends Activity> getTargetActivity(){
        // Push messages open the init activity, so push-driven launches go through the same
        // startup flow.
        return InitActivityExtended.class;
    }

    @Override
    public void onMessageReceived(NotificationPayload message, int action, boolean keepPolling) {
    }
    @Override
    public App getAppInstance() {
        // This returns null when the application is not an AppExtended, so callers must handle a
        // null result.
        if(getApplication() instanceof AppExtended) {
            return (AppExtended) getApplication();
        }else{
            return null;
        }
    }
}
