/*
 * Builds a "remember" check box for a form field and, for the "userid" field, a second check box
 * that turns on fingerprint login. It then runs fingerprint authentication through either the
 * Samsung Pass identify callbacks or the platform FingerprintManager with a custom dialog.
 * onSubmit saves or clears the remembered value of the referenced field. When fingerprint login is
 * enabled, it holds back a login submit and starts authentication instead. A successful
 * authentication puts the stored value into a fixed form field and dispatches "submit" again. The
 * constructor must run first, and addFingerprintToggle must run before
 * addFingerprintEnableCheckBox because the second box is added to the layout the first creates.
 * The failure counter and the info flag are static, so every instance shares them.
 */
package com.meltalio.ambjriscore.gui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.InitActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.fingerprint.FingerprintHelper;
import com.meltalio.ambjriscore.gui.ElementUpdater;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.gui.checkbox.CheckBoxWidget;
import com.meltalio.ambjriscore.gui.checkbox.FingerprintViewDecorator;
import com.meltalio.ambjriscore.gui.checkbox.ToggleIconRenderer;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Serves as the form builder's element updater and as the Samsung Pass register/identify listener,
 * so results from both fingerprint paths and from the settings screen come back into this same
 * object.
 */
public class FingerprintHandler implements ElementUpdater, SpassFingerprint.RegisterListener,
        SpassFingerprint.IdentifyListener {

    protected static String TAG =
            "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";
    /**
     * Authentication errors are counted in failureCount, and the comparison is "greater than".
     * With 3, the first three errors only count; the fourth resets the counter to 0, clears the
     * stored PIN and unchecks the enable box.
     */
    public static final int MAX_ATTEMPTS = 3;

    /**
     * Values written to the field's textset by a non-userid toggle; restoreFieldValue and
     * refreshFieldState treat only STATE_ON as checked.
     */
    public static final String STATE_OFF = "0";
    public static final String STATE_ON = "1";


    private LinearLayout checkLayout;
    private LinearLayout rootLayout;
    private CheckBox fieldCheckBox;
    private CheckBox enableCheckBox;
    private Dialog dialog;
    private BaseActivity activity;
    private CancellationSignal cancelSignal;
    private TextView statusText;
    private FingerprintManager.AuthenticationCallback authCallback;
    /**
     * Parsed from the style's mask setting; when true, restoreFieldValue shows a masked form of
     * the restored value instead of the plain text.
     */
    private boolean maskEnabled = false;
    /**
     * Static, so once any instance records that the info alert was acknowledged, later checks of
     * the enable box in any instance skip that alert.
     */
    public static boolean infoAcknowledged = false;
    private FormField fieldModel;
    private FormBuilder formBuilder;
    private String subtype;
    private ButtonItem fieldStyle;
    /**
     * Static and shared by the platform error callback and the Samsung identify callback, so
     * failures from both paths add to one count.
     */
    public static int failureCount = 0;
    private ImageView iconView;
    /**
     * Set by onSubmit when a login is deferred to fingerprint, and reset by
     * addFingerprintEnableCheckBox. It lets startAuthentication proceed without the
     * enrolled-fingerprints check and is passed on to FingerprintHelper.authenticate.
     */
    private boolean pendingLogin = false;

    /**
     * Keeps the collaborators and resolves the check box style from the theme's "widget_checkbox"
     * rules: the "default" entry first, then an entry named by the field's subtype if one exists.
     * The dialog created here is replaced each time showFingerprintDialog runs.
     */
    public FingerprintHandler(LinearLayout pCurrentRoot, final FormField pFieldModel,
                              BaseActivity pActivity, FormBuilder pFormBuilder) {
        this.rootLayout = pCurrentRoot;
        this.fieldModel = pFieldModel;
        this.activity = pActivity;
        this.formBuilder = pFormBuilder;
        dialog = new Dialog(activity);

        subtype = null;
        if (fieldModel != null)
            subtype = fieldModel.getSubtype();

        HashMap<String, ButtonItem> elements =
                ThemeManager.getInstance().getRulesByElement().get("widget_checkbox");
        if (elements != null) {
            fieldStyle = elements.get("default");
        }

        // The subtype override applies only when the subtype is non-empty, is not "default" and
        // has its own entry; otherwise the default style, or null if the theme has no rules,
        // stays.
        if (subtype != null && !"".equals(subtype) && !subtype.equals("default")
                && elements != null && elements.containsKey(subtype)) {
            fieldStyle = elements.get(subtype);
        }

        if (fieldStyle != null) {
            if (fieldStyle.getMaskFieldRef() != null
                    && !"".equals(fieldStyle.getMaskFieldRef())) {
                try {
                    // Boolean.parseBoolean does not throw and returns true only for "true" in any
                    // letter case, so any other setting leaves masking off.
                    maskEnabled = Boolean.parseBoolean(fieldStyle
                            .getMaskFieldRef());
                } catch (Exception e) {

                }
            }
        }
    }

    // ------------------- Dialog -------------------

    private void showFingerprintDialog() {
        // A new dialog is built on every call, so dismissDialog and the cancel button act on the
        // one showing now.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        // Title
        TextView title = new TextView(activity);
        // The decorator indexes 0 to 4 select the styling for title, subtitle, icon, status text
        // and button; updateTouchStatus later uses 5 to 8 to restyle the status views.
        FingerprintViewDecorator titleStyle = new FingerprintViewDecorator(0);
        titleStyle.decorate(title);
        title.setText(activity.getResources().getString(R.string.fingerprint_title));
        root.addView(title);

        // Subtitle
        TextView subtitle = new TextView(activity);
        FingerprintViewDecorator subtitleStyle = new FingerprintViewDecorator(1);
        subtitleStyle.decorate(subtitle);
        subtitle.setText(activity.getResources().getString(R.string.fingerprint_subtitle));
        root.addView(subtitle);


        // Layout
        LinearLayout statusLayout = new LinearLayout(activity);
        statusLayout.setOrientation(LinearLayout.HORIZONTAL);
        statusLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusLayout.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(statusLayout);

        iconView = new ImageView(activity);
        FingerprintViewDecorator statusIconStyle = new FingerprintViewDecorator(2);
        statusIconStyle.decorate(iconView);
        statusLayout.addView(iconView);

        // Status message
        statusText = new TextView(activity);
        FingerprintViewDecorator statusStyle = new FingerprintViewDecorator(3);
        statusStyle.decorate(statusText);
        statusText.setText(activity.getResources().getString(R.string.fingerprint_state_touch));
        statusLayout.addView(statusText);
        LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 24 dp margins on the left, right and bottom of the status row, converted to pixels for
        // this screen's density.
        int pad = FormBuilder.dpToPx(24);
        statusLayoutParams.setMargins(pad, 0, pad, pad);
        statusLayout.setLayoutParams(statusLayoutParams);

        // Cancel button
        Button cancel = new Button(activity);
        cancel.setText(activity.getResources().getString(R.string.msg_annulla));
        LinearLayout buttonlayout = new LinearLayout(activity);
        buttonlayout.addView(cancel);
        buttonlayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams blayoutparams = new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = FormBuilder.dpToPx(8);
        blayoutparams.setMargins(0, 0, margin, margin);
        buttonlayout.setLayoutParams(blayoutparams);
        root.addView(buttonlayout);
        FingerprintViewDecorator buttonStyle = new FingerprintViewDecorator(4);
        buttonStyle.decorate(cancel);
        // The cancel button only cancels the dialog; stopping the platform authentication happens
        // in the dialog's cancel listener below.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialog != null && dialog.isShowing())
                        dialog.cancel();
                } catch (Throwable e) {
                }


            }
        });

        dialog.setContentView(root);
        // Touches outside do not close the dialog, so it ends only through the button, back, or
        // dismissDialog after success or error.
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Throwable e) {
        }
        // Any cancel, from the button, back or dismissDialog, cancels the CancellationSignal and
        // stops the platform sensor listening. The listener is attached after show but is in place
        // for every later cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelSignal != null) {
                    cancelSignal.cancel();
                }
            }
        });

        //Dialog Size
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        // The dialog is 90% of AppSettings.size wide, truncated to int; for example, a size of
        // 1080 gives 972 px. The height wraps its content.
        double width = AppSettings.size * 0.9;
        params.width = (int) width;
        params.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Context.getColor(int) exists from API level 23, the same level that FingerprintManager
        // needs.
        window.setBackgroundDrawable(new ColorDrawable(activity
                .getColor(R.color.fingerprint_bg)));
    }

    // ------------------- Utility -------------------

    private void showNotFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(activity.getString(R.string.fingerprint_info));
        builder.setCancelable(false);
        builder.setIcon(R.drawable.launcher_icon);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //prevent showing dialog on every click.
                infoAcknowledged = true;
            }
        });
        AlertDialog mainAlert = builder.create();
        mainAlert.show();
    }

    /**
     * Visible with pCheck true checks the box; visible with pCheck false leaves its state alone;
     * hidden always unchecks it. Does nothing before the enable box exists.
     */
    private void setEnableCheckBoxState(boolean pVisible, boolean pCheck) {
        if (enableCheckBox != null) {
            if (pVisible) {
                enableCheckBox.setVisibility(View.VISIBLE);
                if (pCheck)
                    enableCheckBox.setChecked(true);
            } else {
                enableCheckBox.setVisibility(View.GONE);
                enableCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Both buttons uncheck the enable box. The negative one also opens the system fingerprint
     * settings with this object as listener, so onFinished() runs again when that flow reports
     * back.
     */
    private void showNoFingerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(activity.getString(R.string.fingerprint_info_no_finger));
        builder.setCancelable(false);
        builder.setIcon(R.drawable.launcher_icon);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //prevent showing dialog on every click.
                infoAcknowledged = true;
                enableCheckBox.setChecked(false);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.fingerprint_create_fingerprint),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enableCheckBox.setChecked(false);
                        FingerprintHelper.openFingerprintSettings(activity, FingerprintHandler.this);
                    }
                });
        AlertDialog mainAlert = builder.create();
        mainAlert.show();
    }

    /**
     * Fills the fixed-key form field and submits. Text typed into its cached EditText is used
     * first; otherwise the PIN stored under the crypto KEY_ALIAS is read. The stored value is hex
     * that the given cipher decrypts, unless storedValueIsPlain is set, as on the Samsung path,
     * where it is used as is. Any exception is caught, so the submit dispatch below always runs.
     */
    private void submitFingerprint(Cipher cipher, boolean storedValueIsPlain){
        try {
            Map<Integer, View> viewCache = formBuilder.getViewCache();
            Map<Integer, FormField> customRoot = formBuilder.getCustomRoot();
            // The same fixed key that onSubmit uses to read the field it copies into
            // InitActivity.pendingUrl; both the view cache and the field map are looked up with
            // it.
            Integer key = -995380578;
            EditText mPinEditText = (EditText) viewCache.get(key);
            FormField nextField = customRoot.get(key);

            String fieldText = null;
            // Whitespace-only text counts as empty and falls back to the stored PIN, but non-blank
            // text is used untrimmed.
            if (mPinEditText != null && mPinEditText.getText().toString().trim().length() > 0) {
                fieldText = mPinEditText.getText().toString();
            } else {
                // PIN
                fieldText = Utils.getDecryptedPreference(
                        com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem.KEY_ALIAS, "");
                if (!storedValueIsPlain) {
                    // The stored value is kept as hex and is decrypted with the cipher that the
                    // fingerprint authentication unlocked. On the path with storedValueIsPlain
                    // set, the stored value is used as it is.
                    byte[] bytes = cipher.doFinal(HexUtils.hexToBytes(fieldText));
                    fieldText = new String(bytes);

                }
            }

            // Only a non-empty value is applied. The visible text becomes the mask hint, that text
            // is recorded as the masked filled value, and the real value goes only into the field
            // model's textset.
            if (formBuilder != null && fieldText != null && !"".equals(fieldText)) {
                mPinEditText.setText(R.string.fingerprint_mask_hint);
                nextField.setMaskedFilledValue(mPinEditText.getText().toString());
                nextField.setTextset(fieldText);
            }

        } catch (Exception e) {
        }

        // onSubmit lets a "login" key through only when this flag is set, so the dispatched submit
        // is not held back for fingerprint again.
        formBuilder.enabled = true;
        formBuilder.dispatchByKey("submit");
    }

    /**
     * With withWait the cancel runs one second later on the calling thread's looper, so the
     * success status stays visible briefly; without it the cancel is immediate.
     */
    private void dismissDialog(boolean withWait) {
        if (withWait) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.cancel();
                        } catch (Throwable e) {
                        }
                    }
                }
            }, 1000);
        } else {
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.cancel();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Needs fingerprint hardware and a non-empty stored value under this field's reference;
     * otherwise it returns silently. It registers itself as the form builder's listener, then uses
     * Samsung identify when FingerprintHelper reports it enabled by the user, and the platform
     * FingerprintManager otherwise.
     */
    private void startAuthentication() {
        if (!FingerprintHelper.isHardwareDetected(activity))
            return;
        String pinFieldRef = fieldModel.getFieldReference();
        String encPin = Utils.getDecryptedPreference(pinFieldRef, "");

        if (encPin != null && !"".equals(encPin)) {
            formBuilder.setListener(FingerprintHandler.this);
            // A deferred login (pendingLogin) goes ahead even when the enrolled-fingerprints check
            // fails.
            if (FingerprintHelper.hasEnrolledFingerprints() || pendingLogin) {
                if (FingerprintHelper.isEnabledByUser()) {
                    FingerprintHelper.startIdentify(activity, FingerprintHandler.this);
                } else {
                    authCallback = new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                            dismissDialog(false);
                            // Each error closes the dialog at once and counts toward MAX_ATTEMPTS;
                            // see that constant for when the stored PIN is dropped.
                            failureCount++;
                            if (failureCount > MAX_ATTEMPTS) {
                                failureCount = 0;
                                FingerprintHelper.clearStoredPin();
                                if (enableCheckBox != null)
                                    enableCheckBox.setChecked(false);
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            // A finger that is not recognized only shows the failure status; the
                            // dialog stays open for another touch, and this does not add to
                            // failureCount.
                            updateTouchStatus(false);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            // Success resets the shared counter, shows the success status, closes
                            // the dialog after the one-second delay and submits with the cipher
                            // that this authentication unlocked.
                            failureCount = 0;
                            updateTouchStatus(true);
                            dismissDialog(true);
                            submitFingerprint(result.getCryptoObject().getCipher(), false);
                        }

                    };

                    /* Android M - Decryption */
                    cancelSignal = new CancellationSignal();
                    cancelSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });

                    // The dialog is shown only when FingerprintHelper.authenticate returns true,
                    // so a refused start leaves no dialog on screen.
                    if (FingerprintHelper.authenticate(activity, authCallback, cancelSignal, pendingLogin))
                        showFingerprintDialog();
                }
            }
        }
    }

    /**
     * Checking the remember box also shows the enable box without checking it; unchecking hides
     * and unchecks it through setEnableCheckBoxState.
     */
    private void setFieldCheckedState(boolean pChecked) {
        if (fieldCheckBox != null) {
            fieldCheckBox.setChecked(pChecked);
            setEnableCheckBoxState(pChecked, false);
        }
    }

    /**
     * Decorator styles 5 and 7 mark success and 6 and 8 mark failure. The null checks cover calls
     * made before showFingerprintDialog has built these views.
     */
    public void updateTouchStatus(boolean authenticated) {
        if (authenticated) {
            if (statusText != null) {
                statusText.setText(activity.getString(R.string.fingerprint_state_touch_ok));
                new FingerprintViewDecorator(5).
                        decorate(statusText);
            }
            if (iconView != null)
                new FingerprintViewDecorator(7).decorate(iconView);
        } else{
            if (statusText != null) {
                statusText.setText(activity.getString(R.string.fingerprint_state_touch_ko));
                new FingerprintViewDecorator(6).
                        decorate(statusText);
            }
            if (iconView != null)
                new FingerprintViewDecorator(8).decorate(iconView);
        }
    }

    /**
     * Stores or clears the remembered value of the referenced field according to the
     * field check box; when fingerprint login is enabled and a login is submitted,
     * starts the fingerprint authentication instead of submitting.
     *
     * @param pSubmitKey the submit action key
     * @return whether the submit can go on
     */
    public boolean onSubmit(String pSubmitKey) {

        boolean submit = true;

        if (formBuilder != null) {
            Map<Integer, View> viewCache = formBuilder.getViewCache();
            Map<Integer, FormField> customRoot = formBuilder.getCustomRoot();

            if (fieldCheckBox != null
                    && fieldModel.getFieldReference() != null) {


                // The key is the String hashCode of the field reference, the same key
                // restoreFieldValue uses, for example "userid".hashCode().
                Integer key = -1;
                if (fieldModel.getFieldReference() != null) {
                    key = Integer.valueOf(fieldModel.getFieldReference().hashCode());
                }

                View view = viewCache.get(key);
                // This local shadows the field: this.fieldModel is the toggle's own model, whose
                // reference names the target, and the local is the target field the form holds.
                FormField fieldModel = customRoot.get(key);

                boolean sec = false;

                if (fieldModel != null && fieldModel.getSecure() != null) {
                    sec = Boolean.parseBoolean(fieldModel.getSecure());
                }

                // Values of fields marked secure are neither saved nor cleared here.
                if (view != null && fieldModel != null && !sec) {
                    String fieldRef = this.fieldModel.getFieldReference();
                    String fieldValue = fieldModel.getTextset();

                    // An unchecked box clears the stored value whatever the field holds; a checked
                    // box saves the field's textset under the reference only when that value is
                    // non-empty.
                    if (fieldRef != null && !"".equals(fieldRef) && !fieldCheckBox.isChecked()) {
                        Utils.clearStoredPreference(fieldRef);
                    } else if (fieldValue != null && !"".equals(fieldValue)) {
                        if (fieldRef != null && !"".equals(fieldRef)) {
                            if (fieldCheckBox.isChecked()) {
                                Utils.saveStringPair(fieldRef, fieldValue);
                            } else {
                                Utils.clearStoredPreference(fieldRef);
                            }
                        } else {
                            if (fieldRef != null && !"".equals(fieldRef) && !fieldCheckBox.isChecked()) {
                                Utils.clearStoredPreference(fieldRef);
                            }
                        }
                    }
                }
            }

            if (enableCheckBox != null) {
                // With fingerprint enabled and hardware present, a non-login key or an enabled
                // builder lets the submit continue, and the fixed-key field's textset is copied to
                // InitActivity.pendingUrl. A login key while the builder is not enabled returns
                // false and starts authentication as a pending login.
                if (enableCheckBox.isChecked() && FingerprintHelper.isHardwareDetected(activity)) {
                    if (formBuilder.enabled || !pSubmitKey.startsWith("login")) {
                        FormField fieldModel = customRoot.get(Integer.valueOf(-995380578).intValue());
                        if (fieldModel != null && fieldModel.getTextset() != null) {
                            InitActivity.pendingUrl = fieldModel.getTextset();
                        }

                    } else {
                        submit = false;
                        pendingLogin = true;
                        startAuthentication();
                    }
                } else {
                    // An unchecked enable box, or no hardware, turns fingerprint login off by
                    // clearing the stored PIN, so a later startAuthentication finds nothing to
                    // unlock.
                    enableCheckBox.setChecked(false);
                    FingerprintHelper.clearStoredPin();
                }
            }
        }
        return submit;
    }

    /**
     * Refills the target EditText from the value stored under the toggle's reference and checks
     * the box only if a value was restored. A toggle without a reference is checked from its own
     * textset instead.
     */
    public void restoreFieldValue() {
        boolean restored = false;
        if (fieldModel != null && fieldModel.getFieldReference() != null) {
            Map<Integer, View> viewCache = formBuilder.getViewCache();
            Map<Integer, FormField> customRoot = formBuilder.getCustomRoot();

            Integer key = Integer.valueOf(fieldModel.getFieldReference().hashCode());

            View view = viewCache.get(key);
            FormField fieldModel = customRoot.get(key);

            String fieldRef = this.fieldModel.getFieldReference();
            String userId;
            // A missing or empty stored value, a missing view or a view that is not an EditText
            // all leave restored false, so the box ends up unchecked.
            if (view != null && fieldModel != null
                    && (userId = Utils.getDecryptedPreference(fieldRef, "")) != null
                    && !"".equals(userId)) {
                if (view instanceof EditText) {
                    EditText eTxt = (EditText) view;
                    eTxt.setText(userId);
                    // With masking on, the EditText and the masked filled value get the output of
                    // Utils.truncateString, while setTextset below still holds the full value for
                    // submission.
                    if (maskEnabled) {
                        String maskedString = Utils.truncateString(userId, '*', true, 3, false, 0);
                        eTxt.setText(maskedString);
                        fieldModel.setMaskedFilledValue(maskedString);
                    }
                    fieldModel.setTextset(userId);
                    restored = true;
                }
            }

            setFieldCheckedState(restored);
        } else {
            if (this.fieldModel.getTextset() != null
                    && (STATE_ON.equals(this.fieldModel.getTextset())))
                setFieldCheckedState(true);
            else
                setFieldCheckedState(false);
        }
    }

    /**
     * Syncs the box from the textset, where only STATE_ON checks it, and enables it per
     * checkEditable. fieldCheckBox must already exist from addFingerprintToggle.
     */
    @Override
    public void refreshFieldState() {
        Boolean restored = fieldModel.getTextset() != null
                && STATE_ON.equals(fieldModel.getTextset())
                ? true : false;
        fieldCheckBox.setChecked(restored);

        boolean editable = formBuilder.checkEditable(fieldModel);
        fieldCheckBox.setEnabled(editable);
    }

    public FormField getFieldModel() {
        return fieldModel;
    }

    // ------------------- Start up function -------------------

    public void retryAuthentication() {
        startAuthentication();
    }

    /**
     * Adds a vertical layout holding the styled remember box to the root and sets its initial
     * state. For "userid" on a device where fingerprint can be used, it also adds the enable box.
     */
    public void addFingerprintToggle(boolean pFieldChecked) {
        if (fieldModel != null) {
            checkLayout = new LinearLayout(activity);
            LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            checkLayout.setLayoutParams(lParams);
            checkLayout.setOrientation(LinearLayout.VERTICAL);

            CheckBoxWidget styleApplier = new CheckBoxWidget(fieldModel.getSubtype());
            styleApplier.decorate(checkLayout);
            rootLayout.addView(checkLayout);

            fieldCheckBox = new CheckBox(activity);
            checkLayout.addView(fieldCheckBox);
            fieldCheckBox.setText(fieldModel.getLabel());
            setFieldCheckedState(pFieldChecked);

            CheckBoxWidget fAppliyer = new CheckBoxWidget(fieldModel.getSubtype());
            fAppliyer.decorate(fieldCheckBox);

            ToggleIconRenderer chemikPathIconStyle = new ToggleIconRenderer(ThemeManager.getStyle("widget_checkbox", fieldModel.getSubtype()));
            Bitmap chkBoxEnabled = chemikPathIconStyle.render(false);
            Bitmap chkBoxChecked = chemikPathIconStyle.render(true);

            // The checked state must come before the wildcard: a StateListDrawable uses the first
            // matching state, and WILD_CARD matches every state.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(activity.getResources(), chkBoxChecked));
            states.addState(StateSet.WILD_CARD, new BitmapDrawable(activity.getResources(), chkBoxEnabled));
            fieldCheckBox.setButtonDrawable(states);

            // On API 16 and lower the left padding adds the icon size so the label clears the
            // custom button drawable; newer versions only get the 5 dp gap.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                fieldCheckBox.setPadding(chemikPathIconStyle.getSize() + FormBuilder.dpToPx(5), 0, 0, 0);
            } else {
                fieldCheckBox.setPadding(FormBuilder.dpToPx(5), 0, 0, 0);
            }

            boolean editable = formBuilder.checkEditable(fieldModel);
            fieldCheckBox.setEnabled(editable);


            if ("userid".equals(fieldModel.getFieldReference()) && FingerprintHelper.canUseFingerprint(activity)) {
                addFingerprintEnableCheckBox();
                fieldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (enableCheckBox != null) {
                            if (isChecked) {
                                Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.traslatebottomalpha);
                                enableCheckBox.startAnimation(slideUp);
                                enableCheckBox.setVisibility(View.VISIBLE);
                            } else {
                                // The enable box is unchecked before its slide-out animation,
                                // which also runs its own change listener with false.
                                enableCheckBox.setChecked(isChecked);
                                Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.traslateupalpha);
                                slideDown.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // GONE is set only when the animation ends, so the box
                                        // stays visible while it slides out.
                                        enableCheckBox.setVisibility(View.GONE);
                                    }
                                });
                                enableCheckBox.startAnimation(slideDown);
                            }
                        }
                    }
                });
            } else {
                fieldCheckBox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // Non-userid toggles store their state in the field model as
                                // STATE_ON or STATE_OFF, which refreshFieldState reads back.
                                String userIDFlagVal = isChecked ? STATE_ON : STATE_OFF;
                                fieldModel.setTextset(userIDFlagVal);

                            }
                        });
            }
        }
    }


    /**
     * Runs when the Samsung settings flow started from showNoFingerDialog reports back. It marks
     * the info as acknowledged and leaves fingerprint login unchecked.
     */
    @Override
    public void onFinished() {
        //Samsung Callback
        infoAcknowledged = true;
        enableCheckBox.setChecked(false);
    }

    /**
     * Uses checkLayout, so addFingerprintToggle must have run first, and locks the activity to
     * portrait. The last step resets pendingLogin and starts authentication right away, which does
     * something only if a value is already stored for the field.
     */
    public void addFingerprintEnableCheckBox() {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        enableCheckBox = new CheckBox(activity);
        checkLayout.addView(enableCheckBox);
        enableCheckBox.setText(activity.getResources()
                .getString(R.string.fingerprint_enable_label));
        enableCheckBox.setChecked(false);

        CheckBoxWidget applier = new CheckBoxWidget(fieldModel.getSubtype());
        applier.decorate(enableCheckBox);

        LayoutParams params = new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, FormBuilder.dpToPx(5), 0, 0);
        enableCheckBox.setLayoutParams(params);
        enableCheckBox.setSingleLine(false);

        ToggleIconRenderer chemikPathIconStyle = new ToggleIconRenderer(ThemeManager.getStyle("widget_checkbox", fieldModel.getSubtype()));
        Bitmap chkBoxEnabled = chemikPathIconStyle.render(false);
        Bitmap chkBoxChecked = chemikPathIconStyle.render(true);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(activity.getResources(), chkBoxChecked));
        states.addState(StateSet.WILD_CARD, new BitmapDrawable(activity.getResources(), chkBoxEnabled));
        enableCheckBox.setButtonDrawable(states);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            enableCheckBox.setPadding(chemikPathIconStyle.getSize() + FormBuilder.dpToPx(5), 0, 0, 0);
        } else {
            enableCheckBox.setPadding(FormBuilder.dpToPx(5), 0, 0, 0);
        }
        // The enable box is pre-checked before its listener is attached, so this state does not
        // show the info or no-finger dialogs.
        if (FingerprintHelper.hasEnrolledFingerprints()) {
            setEnableCheckBoxState(true, true);
        }
        enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // When FingerprintHelper reports it enabled by the user, the activity's own
                // fingerprint dialog is shown on every change, whether checked or unchecked.
                if (FingerprintHelper.isEnabledByUser())
                    activity.showFingerprintDialog();
                if (isChecked) {
                    if (!FingerprintHelper.isHardwareDetected(activity)) {
                        showNoFingerDialog();
                    } else {
                        if (!infoAcknowledged) {
                            showNotFoundAlert();
                        }
                    }
                }
            }
        });
        pendingLogin = false;
        startAuthentication();
    }

    /**
     * Samsung identify results: 0 and 100 are treated as identified and submit with the stored PIN
     * used as plain text. 16 counts toward MAX_ATTEMPTS like a platform error. Any other code
     * leaves the counter unchanged.
     */
    @Override
    public void onFinished(int infoId) {

        switch (infoId) {
            // identified: submit with the stored PIN
            case 0:
            case 100:
                failureCount = 0;
                submitFingerprint(null, true);
                break;
            case 16:
                failureCount++;
                if (failureCount > MAX_ATTEMPTS) {
                    failureCount = 0;
                    FingerprintHelper.clearStoredPin();
                    if (enableCheckBox != null)
                        enableCheckBox.setChecked(false);
                }
                break;
        }
    }


    /**
     * The remaining listener and updater callbacks have no work to do in this handler.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void update(String pMessage) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onCancelled() {
    }
}
