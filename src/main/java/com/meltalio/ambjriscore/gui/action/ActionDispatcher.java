/*
 * Turns macro strings of the form "name:params" into UI actions on a form screen, and scores
 * password and PIN fields. dispatch splits the macro at the colon, matches the part before it
 * against the action-name constants, and splits the part after it on "|" where an action needs
 * several values. The varargs params carry the objects each branch needs, and the order differs
 * per action: most form actions expect a FormBuilder first and a BaseActivity second. Several
 * branches move values between form fields, preference storage and AppSettings.pBioS, which is
 * shared static state. An exception from any branch ends dispatch and does not reach the caller.
 * evaluateMacro is separate and maps a field's macro to a validator score.
 */
package com.meltalio.ambjriscore.gui.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.HeaderStyleDecorator;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.card2.CardReaderDialog;
import com.meltalio.ambjriscore.gui.token.Token;
import com.meltalio.ambjriscore.gui.token.TokenView;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.AvatarUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.card.data.CardInfo;
import com.meltalio.ambjriscore.util.card.reader.CardReader;
import com.meltalio.ambjriscore.util.payment.guiHelper;
import com.meltalio.ambjriscore.util.validation.password.ValidatorRegistry;
import com.meltalio.ambjriscore.util.validation.chain.ValidatorChain;
import com.meltalio.ambjriscore.util.macro.param.ValueType;
import com.meltalio.ambjriscore.util.macro.storage.ServerKeyStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionDispatcher {

    /**
     * Action names that dispatch compares with the text before the first colon of a macro; each
     * constant selects one branch.
     */
    public static final String changelogo = "changelogo";
    public static final String field_visibility = "field_visibility";
    public static final String pBioS = "p_bio_s";
    public static final String createToken = "create_token";
    /**
     * These two names are read by evaluateMacro from a field's macro, not by dispatch.
     */
    public static final String check_trivial_pin = "check_trivial_pin";
    public static final String check_strong_pwd = "check_strong_pwd";


    public static final String list_change_color_sign_byid = "list_change_color_sign_byid";
    public static final String posDeleteLog = "posDeleteLog";

    public static final String widgetShow = "widget_show";

    public static final String print = "print";
    public static final String posINIT = "posINIT";
    public static final String pospay = "pospay";

    public static final String save_image = "save_image";
    public static final String saveKeystore = "save_keystore";
    public static final String putFromKeystore = "put_from_keystore";
    public static final String avatarAccept = "avatar_accept";
    public static final String updateIdconv = "update_idconv";
    public static final String magRead = "mag_read";

    public final static String notificationSound = "notification_sound";

    public static final String switchVisibility = "switch_visibility";


    /**
     * Runs the action named by macro; view is used only by the styling and header branches, and
     * params must match the order the chosen branch casts them to. Nothing is returned; results go
     * into views, form models, storage or dialogs.
     */
    public static void dispatch(String macro, View view, Object... params) {
        try {

            // Only the first two colon segments are kept, so "save_image:main|shot" gives action
            // "save_image" with parameters "main|shot", while any text after a second colon is
            // dropped.
            String[] macroArray = macro.split(":");
            String actionName = null;
            String actionParams = null;
            if (macroArray != null && macroArray.length > 0) {
                actionName = macroArray[0];
                if (macroArray.length > 1) actionParams = macroArray[1];
            }

            // actionParams is an index into the List<String> in params[0]; a non-numeric index
            // makes parseInt throw, which the outer catch absorbs.
            if (list_change_color_sign_byid.equals(actionName)) {
                if(actionParams!=null && !"".equals(actionParams))
                applyMoneyStyle(view, Integer.parseInt(actionParams), (List<String>) params[0]);


            } else if (changelogo.equals(actionName)){

                // The parameter text is written to AppSettings.pBioS before the header is redrawn;
                // params[0] is the activity and params[1] the login flag.
                AppSettings.pBioS = actionParams;
                BaseActivity currentActivity = ((BaseActivity) params[0]);
                boolean isLogin = (boolean)params[1];

                if(view != null){
                    new HeaderStyleDecorator(currentActivity,2).decorate(view);
                    if(isLogin){
                        HashMap<String,HashMap<String, ButtonItem>> stili = ThemeManager.getInstance().getRulesByElement();
                        HashMap<String, ButtonItem> headerStili = stili.get("header");

                        ButtonItem defaultHeaderStyle = headerStili.get("default");

                        // On the login screen the header is hidden only when the default header
                        // style sets this flag and it does not parse as "true"; an unset flag
                        // leaves visibility as it was, and outside login the header is always
                        // shown.
                        if(defaultHeaderStyle.getViewTopLogoInLogin() !=null && ! Boolean.parseBoolean(defaultHeaderStyle.getViewTopLogoInLogin())){
                            view.setVisibility(View.GONE);
                        }

                    }
                    else view.setVisibility(View.VISIBLE);
                }


            } else if (field_visibility.equals(actionName)){
                // This branch uses the core.model FormField, not the protocol FormField imported
                // above, and selects in the form by that field's value.
                FormBuilder formBuilder = (FormBuilder)params[0];
                com.meltalio.ambjriscore.core.model.FormField field = (com.meltalio.ambjriscore.core.model.FormField) params[1];
                if(formBuilder != null && field !=null){
                    formBuilder.selectByValue(field.getValue());

                }


            }

            else if (switchVisibility.equals(actionName)){
                FormBuilder formBuilder = (FormBuilder)params[0];

                // The open/close flag is read from params[2] as a string; Boolean.parseBoolean
                // treats only "true", in any case, as true.
                Boolean doOpen = Boolean.parseBoolean((String) params[2]);

                if(actionParams!=null){

                    // Each "|"-separated id is toggled with the same flag, so "a|b" reveals or
                    // hides both a and b; empty ids such as the middle of "a||b" are skipped.
                    String[] fields = actionParams.split("\\|");

                    if(fields != null && fields.length >= 1){


                        for(String fieldFieldValue:fields){

                            if(fieldFieldValue != null && !"".equals(fieldFieldValue)){
                                formBuilder.toggleViewReveal(fieldFieldValue,  doOpen);
                            }



                        }

                    }

                }

            }


            else if (notificationSound.equals(actionName)) {
                BaseActivity activity = ((BaseActivity) params[0]);
                // The default notification sound is played on the music stream rather than the
                // notification stream.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                final MediaPlayer player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    player.setDataSource(activity,
                            notification);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                }
                // The player is final so the listener can capture it and release it once playback
                // ends.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        player.release();
                    }
                });
            }


            else if (save_image.equals(actionName)) {

                //salvo immagine

                if (actionParams == null) return;
                // Expects "layoutId|imageName"; with fewer than two parts nothing is saved.
                String params2[] = actionParams.split("\\|");
                if (params2.length < 2) return;


                // params[0] maps layout ids to the views that can be captured, and params[1] is
                // the activity used for the fallback lookup and the dialog.
                HashMap<String, ViewGroup> layoutPrintMap = (HashMap<String, ViewGroup>) params[0];
                BaseActivity activity = (BaseActivity) params[1];


                String layoutPrintId = params2[0];
                String imgName = params2[1];

                ViewGroup lv = layoutPrintMap.get(layoutPrintId);
                // An id with no entry in the map falls back to the activity's contentLayout; if
                // that is missing too, the action ends.
                if (lv == null) {
                    try {
                        lv = (ViewGroup) activity.findViewById(R.id.contentLayout);
                    } catch (Exception ex) {
                    }
                }
                if (lv == null) return;

                Date d = new Date();
                // The file name is the given name plus day without padding, two-digit month,
                // four-digit year and two-digit hour, then ".png"; two saves with the same name
                // within one hour produce the same file name.
                SimpleDateFormat sdf = new SimpleDateFormat("dMMyyyyHH");
                String date = sdf.format(d);
                StringBuilder bufImgName = new StringBuilder(imgName).append(date).append(".png");
                // The bitmap takes the view's current size, so the view must already be laid out:
                // Bitmap.createBitmap throws for a zero width or height.
                Bitmap loginLayoutBitmap = Bitmap.createBitmap(lv.getWidth(), lv.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(loginLayoutBitmap);
                lv.draw(c);

                // From API 29 the image goes through the gallery helper, and the dialog appears
                // only when it returns a Uri.
                if (Build.VERSION.SDK_INT >= 29) {
                    Uri uri = null;
                    uri = Utils.saveBitmapToGallery(loginLayoutBitmap, bufImgName.toString());

                    if (uri != null)
                        showSavedDialog(bufImgName.toString(), activity,null, uri);

                } else {  // below API 29: write the file directly into the public pictures folder

                    FileOutputStream fos = null;
                    File imageFileFolder =null;
                    File imageFile = null;
                    try {
                        // Below API 29 the PNG is written under the public Pictures directory in
                        // the app's image folder, creating it first if needed.
                        imageFileFolder = new File(
                                Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES), AppSettings.IMAGE_FOLDER);
                        if (!imageFileFolder.exists()) {
                            imageFileFolder.mkdirs();
                        }
                        imageFile = new File(imageFileFolder, bufImgName.toString());
                        fos = new FileOutputStream(imageFile);
                        // Use the compress method on the BitMap object to write image to the OutputStream
                        loginLayoutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        MediaScannerConnection.scanFile(App.getAppContext(),
                                new String[]{imageFileFolder.getPath()},
                                new String[]{"image/jpeg"}, null);
                        // Both the folder and the file are passed to the media scanner so the new
                        // image shows up in gallery apps.
                        MediaScannerConnection.scanFile(App.getAppContext(),
                                new String[]{imageFile.getPath()},
                                new String[]{"image/jpeg"}, null);
                    } catch (Exception e) {
                        // A write failure ends the action without a dialog.
                        return;
                    } finally {
                        // The stream is closed in every case; a failure while closing also skips
                        // the dialog.
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException ioEx) {
                            return;
                        }
                    }

                    // The dialog gets the File and a null Uri; showSavedDialog makes the same
                    // API-level check to decide which one it uses.
                    showSavedDialog(bufImgName.toString(),activity,imageFile,null );

                }
            }

            else if (saveKeystore.equals(actionName)) {

                // Expects "alias|code"; the code may be an encoded reference that the form
                // resolves to a real value.
                if (actionParams == null) return;
                String params2[] = actionParams.split("\\|");
                if (params2.length < 2) return;

                String alias = params2[0];
                String code = params2[1];

                FormBuilder formBuilder = ((FormBuilder) params[0]);
                BaseActivity activity = ((BaseActivity) params[1]);
                ArrayList<String> paramsE = new ArrayList<>();
                paramsE.add(code);
                // resolveEncodedParams is called with -1 here; when it returns any values, the
                // first one replaces the raw code.
                ArrayList<String> encodedParams = formBuilder.resolveEncodedParams(paramsE, -1);
                if (encodedParams!= null && encodedParams.size() > 0)  code = encodedParams.get (0);

                // Only a non-empty resolved value is stored under the alias.
                if (code != null && !"".equals(code))
                    Utils.saveStringPair(alias, code);

            } else if (putFromKeystore.equals(actionName)) {

                // Expects "alias|fieldId"; the stored value is written into the form element with
                // that id.
                if (actionParams == null) return;
                String params2[] = actionParams.split("\\|");
                if (params2.length < 2) return;

                String alias = params2[0];
                String fieldId = params2[1];


                FormBuilder formBuilder = ((FormBuilder) params[0]);
                BaseActivity activity = ((BaseActivity) params[1]);
                // The preference is read with an empty-string default, so a missing alias writes
                // "" into the field.
                String value = Utils.getDecryptedPreference(alias, "");
                if (value != null) {
                    if (fieldId != null) {

                        Map<Integer, View> viewCache = formBuilder.getViewCache();
                        Map<Integer, FormField> customRoot = formBuilder.getCustomRoot();
                        Map<Integer, View> labelViews = formBuilder.getLabelViews();
                        Map<Integer, FormField> bioLogItems = formBuilder.getBioLogItems();


                        View label = null;
                        FormField itemFormLabel = null;

                        // The form's maps are keyed by the hash of the element id, so each lookup
                        // uses fieldId.hashCode().
                        View fieldV = viewCache.get(fieldId.hashCode());
                        FormField fieldItem = customRoot.get(fieldId.hashCode());

                        View labelV = labelViews.get(fieldId.hashCode());
                        FormField labelItem = bioLogItems.get(fieldId.hashCode());

                        // A field counts only when both its view and its model are found; the
                        // field maps are tried before the label maps.
                        if (fieldItem != null && fieldV != null) {
                            label = fieldV;
                            itemFormLabel = fieldItem;

                        } else if( labelItem != null && labelV != null ) {
                            label = labelV;
                            itemFormLabel = labelItem;
                        }

                        if (itemFormLabel != null && label != null) {
                            // Both the view and the FormField model are updated, so the value
                            // survives a rebuild from the model. Other element types are left
                            // unchanged.
                            if ("label".equals(itemFormLabel.getElement())) {
                                ((TextView) label).setText(value);
                                itemFormLabel.setLabel(value);
                            } else if ("textfield".equals(itemFormLabel.getElement())) {
                                ((EditText) label).setText(value);
                                itemFormLabel.setTextset(value);

                            }
                        }

                    }
                }


            }

            else if (createToken.equals(actionName)) {

                // Expects "targetId" or "targetId|secondId"; the generated token goes into the
                // target element, and the second element, if given, supplies an extra part.
                if (actionParams == null) return;
                String params2[] = actionParams.split("\\|");
                if (params2.length < 1) return;

                String tokenItemId = params2[0];
                if (tokenItemId == null || "".equals(tokenItemId)) return;



                FormBuilder formBuilder = ((FormBuilder) params[0]);
                BaseActivity activity = ((BaseActivity) params[1]);


                // When tokens are disabled nothing is generated and the toast below is shown.
                boolean isTokenActive = Utils.isTokenEnabled(activity);
                boolean visible = true;
                String otherTokenPart =null;


                if(isTokenActive){

                    Map<Integer, View> viewCache = formBuilder.getViewCache();
                    Map<Integer, FormField> customRoot = formBuilder.getCustomRoot();

                    Map<Integer, View> labelViews = formBuilder.getLabelViews();
                    Map<Integer, FormField> bioLogItems = formBuilder.getBioLogItems();
                    if (params2.length >= 2){

                        // The second element's text passes through TokenView.validateToken; if the
                        // element is missing or of another type, otherTokenPart stays null and
                        // generateToken gets null.
                        String idSecondToken = params2[1];

                        View label = null;
                        FormField itemFormLabel = null;

                        View fieldV = viewCache.get(idSecondToken.hashCode());
                        FormField fieldItem = customRoot.get(idSecondToken.hashCode());

                        View labelV = labelViews.get(idSecondToken.hashCode());
                        FormField labelItem = bioLogItems.get(idSecondToken.hashCode());

                        if (fieldItem != null && fieldV != null) {
                            label = fieldV;
                            itemFormLabel = fieldItem;

                        } else if( labelItem != null && labelV != null ) {
                            label = labelV;
                            itemFormLabel = labelItem;
                        }



                        if (itemFormLabel != null && label != null){

                            if("label".equals(itemFormLabel.getElement())){
                                otherTokenPart = TokenView.validateToken(((TextView)label).getText().toString());
                            } else if("textfield".equals(itemFormLabel.getElement())){
                                otherTokenPart = TokenView.validateToken(((EditText)label).getText().toString());
                            }
                        }
                    }

                    // The stored token must exist and have a non-empty value before a code is
                    // generated.
                    Token tk = Utils.getToken(activity);

                    if(tk!= null && !"".equals(tk.getValue())){
                        String tokneValue = TokenView.generateToken(tk, otherTokenPart);
                        if(tokneValue != null && !"".equals(tokneValue)){

                            View label = null;
                            FormField itemFormLabel = null;

                            View fieldV = viewCache.get(tokenItemId.hashCode());
                            FormField fieldItem = customRoot.get(tokenItemId.hashCode());

                            View labelV = labelViews.get(tokenItemId.hashCode());
                            FormField labelItem = bioLogItems.get(tokenItemId.hashCode());

                            if (fieldItem != null && fieldV != null) {
                                label = fieldV;
                                itemFormLabel = fieldItem;

                            } else if( labelItem != null && labelV != null ) {
                                label = labelV;
                                itemFormLabel = labelItem;
                            }


                            if (itemFormLabel != null && label != null){

                                if("label".equals(itemFormLabel.getElement())){
                                    ((TextView)label).setText(tokneValue);
                                    itemFormLabel.setLabel(tokneValue);
                                } else if("textfield".equals(itemFormLabel.getElement())){
                                    ((EditText)label).setText(tokneValue);
                                    itemFormLabel.setTextset(tokneValue);
                                }
                            }
                            // The toast is suppressed once a non-empty token has been generated,
                            // even if no target element was found to show it.
                            visible = false;

                        }
                    }
                }
                // Reached when tokens are disabled, no stored token exists, or generation gave an
                // empty result.
                if (visible) Toast.makeText(activity, activity.getString(R.string.token_not_active), Toast.LENGTH_SHORT).show();

                return;
            }


            else if (avatarAccept.equals(actionName)) {
               FormBuilder formBuilder = (FormBuilder) params[0];
               // Stores consent using the activity held by the FormBuilder; no other params are
               // read.
               AvatarUtils.storeConsent(formBuilder.getActivity());
               return;
            }

            else if (updateIdconv.equals(actionName)) {

                // Expects "id|value"; both parts are resolved through the form before use.
                if (actionParams == null) return;
                String params2[] = actionParams.split("\\|");
                if (params2.length < 2) return;

                String id = params2[0];
                String pBio = params2[1];

                FormBuilder formBuilder = ((FormBuilder) params[0]);
                BaseActivity activity = ((BaseActivity) params[1]);


                ArrayList<String> paramsE = new ArrayList<>();
                paramsE.add(params2[0]);
                paramsE.add(params2[1]);

                // When resolution returns values, positions 0 and 1 replace id and value in that
                // order, so the result must hold both.
                ArrayList<String> encodedParams = formBuilder.resolveEncodedParams(paramsE, -1);
                if (encodedParams!= null && encodedParams.size() > 0)  {

                    id = encodedParams.get(0);
                    pBio = encodedParams.get(1);
                }

                if(id != null && !"".equals(id)){
                    // A non-empty id overwrites the shared AppSettings.pBioS, the same static that
                    // the changelogo action sets.
                    AppSettings.pBioS = id;
                }
                if(pBio != null && !"".equals(pBio)){
                    // A non-empty value is wrapped as a String-typed item and saved under the key
                    // "id_conv" through ServerKeyStorage.
                    com.meltalio.ambjriscore.util.macro.param.ButtonItem mv = com.meltalio.ambjriscore.util.macro.param.ButtonItem.forType(ValueType.String);
                    mv.setValue(pBio);
                    ServerKeyStorage bsd = new ServerKeyStorage(activity, false, formBuilder);
                    bsd.save(mv, "id_conv");

                }

            }

            else if (magRead.equals(actionName)) {
                // The card reader's dialog shows the read; the card it hands back fills the
                // field the page names.
                FormBuilder form = (FormBuilder) params[0];
                // params[1] is the field that receives the card; the dialog is rendered before
                // reading starts so it is on screen when the listener fires.
                final CardReaderDialog reader = new CardReaderDialog((FormField) params[1], form.getActivity(), form);
                reader.render();
                // A successful read stores the card on the dialog before completing it with true;
                // a failed read completes it with false and no card.
                CardReader.start(new CardReader.Listener() {
                    @Override
                    public void onCardRead(CardInfo card) {
                        reader.setCardData(card);
                        reader.completeWithResult(true, null);
                    }

                    @Override
                    public void onReadFailed() {
                        reader.completeWithResult(false, null);
                    }
                });
            }

            // The POS actions run the terminal's payment app; guiHelper sends their outcome on.
            else if (posINIT.equals(actionName)) {
                // Each POS action takes the FormBuilder from params[0]; all except posINIT also
                // pass the FormField from params[1] to the helper.
                FormBuilder form = (FormBuilder) params[0];
                guiHelper.getInstance().init(form.getActivity(), form);
            } else if (pospay.equals(actionName)) {
                FormBuilder form = (FormBuilder) params[0];
                guiHelper.getInstance().startBaseLoader(form.getActivity(), (FormField) params[1], form);
            } else if (posDeleteLog.equals(actionName)) {
                FormBuilder form = (FormBuilder) params[0];
                guiHelper.getInstance().startLogLoader(form.getActivity(), (FormField) params[1], form);
            } else if (print.equals(actionName)) {
                FormBuilder form = (FormBuilder) params[0];
                guiHelper.getInstance().startResponseLoader(form.getActivity(), (FormField) params[1], form);
            }

        } catch (Exception ex) {
        }
    }


    /**
     * Returns the validator score for a field whose macro is check_trivial_pin or
     * check_strong_pwd; a null field, a null or other macro, or empty text all give 0.
     */
    public static int evaluateMacro(FormField fi) {

        if ( fi!= null && fi.getMacro() != null) {

            String macro = fi.getMacro();
            if (macro .equals(check_trivial_pin)) {
                return trivialPinScore(fi);
            }

            if (macro .equals(check_strong_pwd)) {
                return strongPwdScore(fi);
            }
        }


        return 0;
    }

    private static int trivialPinScore(FormField fi){
        // Only empty text short-circuits to 0; a null text is passed on to the validator.
        return fi == null || "".equals(fi.getTextset())?0:ValidatorRegistry.validate(fi.getTextset());
    }
    private static int strongPwdScore(FormField fi){
        return fi == null || "".equals(fi.getTextset())?0: ValidatorChain.validate(fi.getTextset());
    }





    /**
     * Styles the view by the sign of data[index]: any "-" in the string picks moneyMinus, so
     * "-12.50" gets the minus style and "12.50" the plus style. An index outside the list throws.
     */
    public static void applyMoneyStyle(View view, int index, List<String> data){


        if (data.get(index).contains("-")){
            LabelWidget ts = new LabelWidget("moneyMinus",false);

            ts.decorate(view);

        } else {
            LabelWidget ts = new LabelWidget("moneyPlus", false);

            ts.decorate(view);
        }
        // The view's layout params are replaced with wrap-content LinearLayout params, which
        // discards any it had before.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Two density-independent pixels are converted to pixels for the current screen and used
        // for every side's margin.
        int dp = FormBuilder.dpToPx(2);
        layoutParams.setMargins(dp, dp, dp, dp);

        view.setLayoutParams(layoutParams);

    }


    /**
     * Shows that the image was saved and offers to open it; uri is used from API 29 and file below
     * it, matching what the save_image branch passes.
     */
    private static void showSavedDialog(String bufImgName , Activity activity, File file, Uri  uri) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppSettings.titleApp);
        builder.setIcon(R.drawable.launcher_icon);
        // Add the buttons
        builder.setMessage("" + String.format(activity.getString( R.string.msg_img_saved_correctly), bufImgName, AppSettings.IMAGE_FOLDER));
        builder.setPositiveButton(activity.getString( R.string.msg_show), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);


                // From API 29 the viewer receives the gallery Uri; if no app can open it, the tap
                // does nothing.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        intent.setDataAndType(uri, "image/*");
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                    }
                } else {
                    try {

                        intent.setDataAndType(Uri.parse("file://" + file.getPath()), "image/*");
                        activity.startActivity(intent);


                    } catch (Exception ex) {
                        if(file!=null)
                        Toast.makeText(activity, activity.getString(R.string.msg_image_saved_path) + file.getPath(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The cancel button has no action, so tapping it only closes the dialog.
        builder.setNegativeButton( activity.getString(R.string.msg_annulla), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });


        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();
    }

}
