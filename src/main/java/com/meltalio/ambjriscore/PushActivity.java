package com.meltalio.ambjriscore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalio.ambjriscore.firebase.PushMessage;
import com.meltalio.ambjriscore.firebase.PushNotificationHelper;
import com.meltalio.ambjriscore.data.model.FormSetting;
import com.meltalio.ambjriscore.data.model.PushData;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.ambjriscore.util.params.macro.MacroFormatter;
import com.meltalio.ambjriscore.util.pnovrimpoh13oqqx877k9z6zpn9iygftt9uqh65bdwk7t1ure8hdxtitnh1r3mam.a.MacroValue;
import com.meltalio.ambjriscore.util.params.session.SessionStoreImpl;

/**
 * Trampoline base for push taps: subclasses supply only the activity to open, and this class
 * routes the push there and then closes itself.
 */
abstract public class PushActivity extends BaseActivity {

    protected static String TAG4 = PushActivity.class.getSimpleName();
    public static String QR_CODE_PUSH_KEY = "QrCodePush";

    @Override
    public void onPushOpened(PushData data){
    }

    protected abstract Class<? extends Activity> getTargetActivity();

    protected void handleIntent(){
        boolean isQrCodePush = false;
        PushMessage pushMessage = null;
        // Set before any checks, so the push counts as handled even when the intent is missing.
        BackgroundMonitor.pushHandled=true;
        if (getIntent() != null) {
            initDeviceId(this);
            pushMessage = PushNotificationHelper.fromExtras(getIntent().getExtras());
            // Only the exact value "QRCODE" marks a QR push; a null type or any other value goes
            // down the general path.
            isQrCodePush = pushMessage.getNotificationType() != null
                    && pushMessage.getNotificationType().equals("QRCODE");
            if(!isQrCodePush){
                PushNotificationHelper.handleOther(pushMessage);
            }
        }

        // isQrCodePush can be true only when the intent was present, so pushMessage is never null
        // past this check.
        if(isQrCodePush) {
            SessionStoreImpl session=new SessionStoreImpl(this, false, mainForm);
            MacroValue macro = new MacroFormatter();

            // A QR push with no handler opens nothing; onResume still finishes this activity.
            if(pushMessage.getPushHandler()!=null) {
                // The QR code is wrapped in a scheme URL and stored under "scheme_params" so the
                // target activity can read it from the session.
                macro.setValue("plainpay://simplymobile/?qr=" + pushMessage.getPushHandler().getQrCode());
                session.putValue(macro, "scheme_params");
                resetSessionState(false);
                Intent intent = new Intent(PushActivity.this, getTargetActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("simplyMobileRequest", TYPE_AVATAR);
                // Tells the target that it was started from a QR push rather than a plain one.
                intent.putExtra(QR_CODE_PUSH_KEY, isQrCodePush);
                startActivity(intent);
            }
        }else{
            // With a live session and a foreground activity, going back just returns to the
            // current screen instead of restarting the flow.
            if(AppSettings.sessionActive && App.getCurrentActivity()!=null){
                onBackPressed();
            }else {
                Intent intent = new Intent(PushActivity.this, getTargetActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("simplyMobileRequest", TYPE_AVATAR);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routing runs once per creation; a new intent delivered to an existing instance does not
        // pass through here.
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
    public FormSetting getFormSetting() {
        return null;
    }

    @Override
    public void onPostPermissionFlow() {

    }

    @Override
    public void customizeActionBar(View view) {

    }

}
