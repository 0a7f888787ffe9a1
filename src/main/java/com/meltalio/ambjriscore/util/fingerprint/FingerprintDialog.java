/*
 * Drives a fingerprint prompt for one field of a FormBuilder form. authenticate checks device
 * support through FingerprintHelper, starts a request with a fresh CancellationSignal and, when
 * that call says so, builds a modal prompt in code. FingerprintCallback reports back through the
 * listener methods: setFingerprintValid restyles the prompt, setScanning closes it, and
 * onCipherReady either stores a pending value and resends the form action or writes a decrypted
 * saved value into the field and runs the action. The storeMode flag set by authenticate is shared
 * state that later callbacks read, so authenticate has to run before them.
 */
package com.meltalio.ambjriscore.util.fingerprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.fingerprint.FingerprintHelper;
import com.meltalio.ambjriscore.util.fingerprint.FingerprintCallback;
import com.meltalio.ambjriscore.util.fingerprint.FingerprintListener;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.params.store.ButtonItem;
import com.meltalio.ambjriscore.util.macro.param.StringItem;
import com.samsung.android.sdk.pass.SpassFingerprint;

import javax.crypto.Cipher;

@SuppressWarnings("deprecation")
public class FingerprintDialog implements FingerprintListener, SpassFingerprint.RegisterListener{
    public static final String PREF_KEY = "ywk6anm2lknjgtlvlt9jmkc1ioylc0wh27d2kqav0nk6mc7yv67nw9u53iw6pjdh";
    protected BaseActivity activity;
    protected FormBuilder formBuilder;
    protected String fieldName;
    protected Dialog dialog;
    /**
     * Replaced on every authenticate call that starts a request, so cancelling the prompt cancels
     * only the latest request.
     */
    protected CancellationSignal cancelSignal;
    protected ImageView fingerprintIcon;
    protected TextView statusText;
    /**
     * Stays null when no fingerprint hardware is detected, and authenticate passes it on as it is.
     */
    protected FingerprintCallback fingerprintHelper;
    /**
     * Set by authenticate and read later by clearFieldValue and onCipherReady, so it reflects the
     * most recent authenticate call.
     */
    protected boolean storeMode;
    /**
     * Null when the three-argument constructor is used; the store-mode resend is then skipped, and
     * the other branch passes null to handleAction.
     */
    protected FormField actionRequest;
    /** Failed touches in a row, counted by FingerprintCallback for every dialog. */
    public static int failedAttempts = 0;

    public static final String STATE_IDLE = "0";
    public static final String STATE_ACTIVE = "1";
    public static final String STATE_DONE = "2";

    public FingerprintDialog(BaseActivity activity, FormBuilder formBuilder, String fieldName, FormField request){
        this(activity, formBuilder, fieldName);
        this.actionRequest = request;
    }

    public FingerprintDialog(BaseActivity activity, FormBuilder formBuilder, String fieldName){
        this.activity = activity;
        this.formBuilder = formBuilder;
        this.fieldName = fieldName;
        // This dialog is replaced by showMessage; until then isShowing is false, so setScanning
        // and the cancel paths do nothing with it.
        dialog = new Dialog(activity);
        cancelSignal = new CancellationSignal();
        if(FingerprintHelper.isHardwareDetected(activity))
            fingerprintHelper = new FingerprintCallback(this);
    }

    /**
     * Clears the field only in store mode and only when a field name was given; otherwise the
     * field keeps its value.
     */
    private void clearFieldValue(){
        if(storeMode && fieldName != null)
            formBuilder.updateText(fieldName, "", true);
    }

    @Override
    public void setFingerprintValid(boolean success){
        // The null checks cover the paths where showMessage never ran, such as startIdentify or a
        // request that asked for no dialog. Both branches reapply the same 16dp right margin that
        // showMessage sets, so the icon keeps its spacing when its drawable changes.
        if(success) {
            if(statusText != null) {
                statusText.setText(activity.getResources().getString(R.string.fingerprint_state_touch_ok));
                statusText.setTextColor(activity.getResources().getColor(R.color.fingerprint_button_text));
            }
            if(fingerprintIcon != null){
                fingerprintIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_fingerprint_ok));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, FormBuilder.dpToPx(16), 0);
                fingerprintIcon.setLayoutParams(lp);
            }
        }else{
            if(statusText != null) {
                statusText.setText(activity.getResources().getString(R.string.fingerprint_state_touch_ko));
                statusText.setTextColor(activity.getResources().getColor(R.color.fingerprint_text_action_ko));
            }
            if(fingerprintIcon != null) {
                fingerprintIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_fingerprint_ko));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, FormBuilder.dpToPx(16), 0);
                fingerprintIcon.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onCipherReady(Cipher cipher, boolean storeMode){
        // Branches on the mode saved by the last authenticate call; the storeMode argument from
        // the callback only matters in the else branch.
        if(this.storeMode) { // store mode: hand the pending value to the request client and resend the action
            // Both a pending value in InitActivity.pendingUrl and a request must be present,
            // otherwise nothing is saved or sent.
            if(InitActivity.pendingUrl != null && actionRequest != null){
                ButtonItem requestClient = new ButtonItem(activity, false, this.formBuilder);
                com.meltalio.ambjriscore.util.macro.param.ButtonItem<String> macroValue = new StringItem();
                macroValue.setValue(InitActivity.pendingUrl);
                requestClient.save(macroValue, com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem.KEY_ALIAS);
                // Cleared after saving so that a later callback finds nothing pending and does not
                // save or resend again.
                InitActivity.pendingUrl = null;
                // Resends the form's action with its method and parameters, asking for the "json"
                // format.
                this.formBuilder.getHelper().sendRequest(this.formBuilder.getErrorInfo(), this.actionRequest.getAction(), this.actionRequest.getMethod(), this.actionRequest.getActionParams(), "json");
            }
        }else{
            try {
                String pref = Utils.getDecryptedPreference(com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem.KEY_ALIAS, "");
                String decrypted = null;
                // If the callback's storeMode is true, the stored preference is used as read.
                // Otherwise it is hex-decoded and run through the supplied cipher, and a failure
                // there leaves decrypted null.
                if(storeMode){
                    decrypted = pref;
                }else {
                    try {
                        decrypted = new String(cipher.doFinal(HexUtils.hexToBytes(pref)));
                    }catch (Exception ex){}
                }
                // A null result skips both the field update and the action, so a failed decryption
                // leaves the form unchanged.
                if(decrypted != null){
                    formBuilder.updateText(fieldName, decrypted, true);
                    formBuilder.handleAction(this.actionRequest);
                }
            }catch (Exception ex){}
        }
    }

    @Override
    public void onRetryLimitReached() {
        // Like onReset, this clears the field only in store mode.
        clearFieldValue();
    }

    public boolean authenticate(boolean storeMode){
        return authenticate(storeMode, null);
    }

    @Override
    public void onFinished() {
        // Restarts authentication with the mode from the previous call and the default subtitle.
        authenticate(storeMode, null);
    }

    /**
     * Returns true only when a request was started and FingerprintHelper asked for the prompt to
     * be shown. The startIdentify and no-fingerprint paths both return false.
     */
    public boolean authenticate(boolean storeMode, String subTitle){
        this.storeMode = storeMode;
        if(FingerprintHelper.canUseFingerprint(activity)) {
            if(!FingerprintHelper.isReady()){
                // A fresh signal is needed here because a signal that has already been cancelled
                // cannot be reused for a new request.
                this.cancelSignal = new CancellationSignal();
                boolean doDialog = FingerprintHelper.authenticate(activity, fingerprintHelper, cancelSignal, storeMode);
                // For example, both null and "" fall back to the fingerprint_subtitle string
                // resource.
                if(subTitle == null || subTitle.isEmpty()) subTitle = activity.getResources().getString(R.string.fingerprint_subtitle);
                if(doDialog) showMessage(subTitle);
                return doDialog;
            }else{
                FingerprintHelper.startIdentify(activity, fingerprintHelper);
            }
        }else{
            // Fingerprints cannot be used here, so the user is offered the settings screen instead
            // of a prompt.
            showNoFingerprintDialog();
        }
        return false;
    }

    @Override
    public void setScanning(boolean delayed){
        // With the delay, the prompt stays up for 1000 ms so the ok or ko state set by
        // setFingerprintValid stays visible. The no-argument Handler binds to the calling thread's
        // looper, so this must be called from a thread that has one.
        if(delayed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the timer fires, because the user may already have
                    // cancelled the prompt during the delay.
                    if (dialog != null && dialog.isShowing())
                        try {
                            dialog.cancel();
                        } catch (Throwable th) {
                        }
                }
            }, 1000);
        }else{
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.cancel();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void showMessage(String subTitle){
        // Builds a new Dialog on every call, and the field then points to it; any earlier instance
        // is not dismissed here.
        this.dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(activity);
        title.setText(activity.getString(R.string.menu_fingerprint_lbl));
        title.setTextColor(activity.getResources().getColor(R.color.fingerprint_title));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(FormBuilder.dpToPx(24), FormBuilder.dpToPx(24), FormBuilder.dpToPx(24), FormBuilder.dpToPx(20));
        title.setLayoutParams(titleParams);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ll.addView(title);

        TextView text = new TextView(activity);
        text.setText(subTitle);
        text.setTextColor(activity.getResources().getColor(R.color.fingerprint_subtitle));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(FormBuilder.dpToPx(24), 0, FormBuilder.dpToPx(24), FormBuilder.dpToPx(28));
        text.setLayoutParams(textParams);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll.addView(text);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ll.addView(row);

        // Kept in fields so setFingerprintValid can swap the drawable and the status text later.
        fingerprintIcon = new ImageView(activity);
        fingerprintIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_fingerprint));
        LinearLayout.LayoutParams icoParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        icoParams.setMargins(0, 0, FormBuilder.dpToPx(16), 0);
        fingerprintIcon.setLayoutParams(icoParams);
        row.addView(fingerprintIcon);

        statusText = new TextView(activity);
        statusText.setTextColor(activity.getResources().getColor(R.color.fingerprint_text_action));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusText.setText(activity.getResources().getString(R.string.fingerprint_state_touch));
        row.addView(statusText);

        // Replaces the row's earlier MATCH_PARENT params with wrap-content and 24dp side and
        // bottom margins.
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        rp.setMargins(FormBuilder.dpToPx(24), 0, FormBuilder.dpToPx(24), FormBuilder.dpToPx(24));
        row.setLayoutParams(rp);

        Button link = new Button(activity);
        link.setText(activity.getResources().getString(R.string.msg_annulla));
        LinearLayout btnCont = new LinearLayout(activity);
        btnCont.addView(link);
        btnCont.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = FormBuilder.dpToPx(8);
        bp.setMargins(0, 0, margin, margin);
        btnCont.setLayoutParams(bp);
        ll.addView(btnCont);
        int LINK_HEIGHT = 36;
        // The Cancel button is fixed at 36dp high and as wide as its text.
        link.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FormBuilder.dpToPx(LINK_HEIGHT)));
        link.setBackgroundColor(activity.getResources().getColor(R.color.fingerprint_bg));
        link.setTextColor(activity.getResources().getColor(R.color.fingerprint_button_text));

        // Cancelling, instead of dismissing, makes the cancel listener below run, so the
        // fingerprint request is stopped as well.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (dialog != null && dialog.isShowing())
                        dialog.cancel();
                }catch (Throwable th){}
            }
        });
        link.setAllCaps(false);

        dialog.setContentView(ll);
        // Touches outside the prompt do not close it, so only Cancel, Back or setScanning do.
        dialog.setCanceledOnTouchOutside(false);

        try {
            dialog.show();
        }catch (Throwable th){}

        // Cancelling stops the pending fingerprint request and then runs onReset, which clears the
        // field in store mode.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(cancelSignal != null) cancelSignal.cancel();
                onReset();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Width is 90% of AppSettings.size, truncated to an int; for example, a size of 1080 gives
        // 972. Height follows the content.
        lp.width = (int) (AppSettings.size * 0.90);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.fingerprint_bg)));
    }

    @Override
    public void onReset(){
        clearFieldValue();
    }

    /**
     * Not cancelable, so it closes only through one of its two buttons. The positive button opens
     * the fingerprint settings and passes this object as the listener.
     */
    protected void showNoFingerprintDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(activity.getString(R.string.fingerprint_info_no_finger));
        builder.setCancelable(false);
        builder.setIcon(R.drawable.launcher_icon);
        builder.setPositiveButton(activity.getString(R.string.fingerprint_create_fingerprint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FingerprintHelper.openFingerprintSettings(activity, FingerprintDialog.this);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.msg_annulla), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        AlertDialog dialog = builder.create();
        // Registers the alert with the activity before it is shown.
        if(activity != null) activity.trackDialog(dialog);
        dialog.show();
    }
}
