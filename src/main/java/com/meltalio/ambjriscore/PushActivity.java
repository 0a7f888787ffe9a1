/*
 * Abstract activity that routes an incoming push notification, then closes itself. On creation it
 * parses the launching intent's extras into a notification payload. A push of type "QRCODE"
 * becomes a URL that is saved to a cached parameter source under "scheme_params", and the target
 * activity is then started on a cleared task. Any other push is stored as pending; the activity
 * then either backs out to a running session or launches the target activity. Subclasses supply
 * only the target activity, and onResume finishes the activity right after dispatching.
 */
package com.meltalio.ambjriscore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalio.ambjriscore.firebase.NotificationPayload;
import com.meltalio.ambjriscore.firebase.PendingNotificationManager;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.meltalio.ambjriscore.util.macro.param.ButtonItem;
import com.meltalio.ambjriscore.util.params.store.CachedParamSource;

abstract public class PushActivity extends BaseActivity {

    protected static String TAG4 = PushActivity.class.getSimpleName();
    /**
     * Intent extra key for the boolean that tells the target activity it was launched from a
     * QR-code push.
     */
    public static String QR_CODE_PUSH_KEY = "QrCodePush";

    @Override
    public void onPushOpened(ServiceRequest data){
    }

    /**
     * Activity that every launch from handleIntent opens.
     */
    protected abstract Class<? extends Activity> getTargetActivity();

    protected void handleIntent(){
        boolean isQrCodePush = false;
        NotificationPayload pushMessage = null;
        BackgroundMonitor.activityStarted=true;
        if (getIntent() != null) {
            initDeviceId(this);
            pushMessage = PendingNotificationManager.parseBundle(getIntent().getExtras());
            // The null check on the type keeps a payload without a type from throwing here; such a
            // push counts as a regular push.
            isQrCodePush = pushMessage.getNotificationType() != null
                    && pushMessage.getNotificationType().equals("QRCODE");
            // QR pushes are not stored as pending, because their content is handed over through
            // the saved scheme parameters instead.
            if(!isQrCodePush){
                PendingNotificationManager.storePendingMessage(pushMessage);
            }
        }

        // This branch is reached only when an intent was present, so pushMessage has been
        // assigned.
        if(isQrCodePush) {
            CachedParamSource session=new CachedParamSource(this, false, mainForm);
            ButtonItem macro = new StringItem();

            // Without an action, nothing is launched, but onResume still closes this activity.
            if(pushMessage.getAction()!=null) {
                // The QR content is appended to a fixed scheme prefix: content "X" yields the
                // prefix followed by "?qr=X".
                macro.setValue("plainpay://simplymobile/?qr=" + pushMessage.getAction().getQrCodeContent());
                resetSessionState(false);
                session.save(macro, "scheme_params");
                Intent intent = new Intent(PushActivity.this, getTargetActivity());
                // setFlags replaces any existing flags, and addFlags then adds CLEAR_TASK on top
                // of CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("simplyMobileRequest", simplyMobile);
                intent.putExtra(QR_CODE_PUSH_KEY, isQrCodePush);
                startActivity(intent);
            }
        }else{
            // With a session running and a current activity, backing out returns the user to that
            // screen, while the push stays stored as pending.
            if(AppSettings.sessionStarted && App.getCurrentActivity()!=null){
                onBackPressed();
            }else {
                Intent intent = new Intent(PushActivity.this, getTargetActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("simplyMobileRequest", simplyMobile);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatching happens once per creation, before onResume calls finish().
        handleIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    // This activity only dispatches the push; it closes as soon as it is shown.
    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }

    @Override
    public void onPageTitleChanged(String title) {

    }

    @Override
    public void onNoAccountFlow() {

    }

    @Override
    public void onPermissionsGrantedFlow() {

    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return null;
    }

    @Override
    public MenuRoot getFormSetting() {
        return null;
    }

    @Override
    public void onPostPermissionFlow() {

    }

    @Override
    public void customizeActionBar(View view) {

    }

}
