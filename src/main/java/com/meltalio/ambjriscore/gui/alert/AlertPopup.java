/*
 * Shows one alert banner at the top of an activity, built from the dictionary rows of the first
 * form field in a stored ServiceRequest. setAlert puts the request into static state shared by
 * every caller. showAlert later reads that state, rebuilds and styles the banner content by
 * priority, and wires tap handlers that clear the stored alert. A persistent value read from each
 * shown alert decides whether clearing or an empty showAlert hides the banner. Sound and vibration
 * run only when the caller asks for it and the displayed title or subtitle differs from the new
 * one.
 */
package com.meltalio.ambjriscore.gui.alert;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.MainActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.gui.ScanUiHelper;
import com.meltalio.ambjriscore.gui.alert.AlertData;
import com.meltalio.ambjriscore.gui.alert.AlertStyleDecorator;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.util.List;

public class AlertPopup {

    /**
     * Static, so one alert is held for every activity that calls in; it is cleared by the close
     * image, by a content tap when the alert has an action, or by setAlert(null) when persistent
     * is false.
     */
    private static ServiceRequest currentAlert = null;
    /**
     * Starts true and is overwritten by each alert that carries a persistent value, so the last
     * value seen also governs later null alerts and hiding.
     */
    private static boolean persistent = true;

    public static void setAlert(ServiceRequest alert){

        // A null alert clears the current one only when the persistent flag is off. With it on, the
        // last alert stays and is shown again.
        if(alert != null){
            AlertPopup.currentAlert = alert;
        } else if(!persistent) {
            AlertPopup.currentAlert = null;
        }
    }

    /**
     * onlyIfChanged gates the notification sound and vibration, and withoutAnimation skips only
     * the slide-down used when the banner is hidden.
     */
    public static void showAlert(final Activity activity, boolean onlyIfChanged,
                                 boolean withoutAnimation){

        final LinearLayout alertLayout = (LinearLayout) activity.findViewById(R.id.alertLayout);

        // When no alert is stored, or the activity is not a MainActivity, control goes to the else
        // branch, which can only hide the banner.
        if(AlertPopup.currentAlert != null && activity instanceof MainActivity) {

            List<FormField> dictRowList = null;
            // Any failure along this chain, such as an empty list, a null step or a failed cast,
            // is swallowed and leaves dictRowList null, so nothing is redrawn.
            try {
                dictRowList = ((com.meltalio.ambjriscore.protocol.model.FormField) ((FieldsRowGroup) ((FieldsetPage) AlertPopup.currentAlert
                        .getFunction().getFunctionElements().getFieldsets()
                        .get(0)).getRows().get(0)).getFieldsRow().get(0))
                        .getDictRows();
            } catch (Exception e) {}

            if(dictRowList != null){

                /** prendo i valori attuali**/
                final AlertData dati = new AlertData(dictRowList);
                /* prendo il valore dello stato di session*/
                try {
                    // Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" keeps
                    // the alert persistent while "yes" or "1" turns persistence off.
                    if(dati.getPersistent() != null)
                        persistent = Boolean
                                .parseBoolean(dati.getPersistent());
                } catch (Exception e) {}
                TextView alertSubTitleTextView_actual = null;
                try{
                    // The old title and subtitle are read before the content is rebuilt, so the
                    // sound check below compares against what was on screen.
                    alertSubTitleTextView_actual = (TextView) alertLayout
                            .findViewById(R.id.subtitleTextView);
                }catch (Exception e){

                }
                String subTitleActual = null;
                if(alertSubTitleTextView_actual != null){
                    subTitleActual = alertSubTitleTextView_actual
                            .getText().toString();
                }


                TextView alertTitleTextView_actual = null;
                try{
                    alertTitleTextView_actual = (TextView) alertLayout
                            .findViewById(R.id.titleTextView);
                }catch (Exception e){

                }
                String titleActual = null;
                if(alertTitleTextView_actual != null){
                    titleActual = alertTitleTextView_actual
                            .getText().toString();
                }



                final LinearLayout alertContentLayout = (LinearLayout) activity
                        .findViewById(R.id.alertContentLayout);
                final LinearLayout alertSeparatorLayout = (LinearLayout) activity
                        .findViewById(R.id.alertSeparatorLayout);
                // Clearing first keeps repeated calls from stacking rows; the content is rebuilt
                // from scratch each time.
                alertContentLayout.removeAllViews();
                LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(
                        R.layout.list_messages_type, null, false);
                final ImageView alertLeftImageView = (ImageView) ll.findViewById(R.id.leftImageView);
                LinearLayout alertRowLinearLayout = (LinearLayout) ll.findViewById(R.id.rowLinearLayout);
                final ImageView alertRightImageView = (ImageView) ll.findViewById(R.id.rightImageView);
                // The three children must be detached from the inflated parent before they are
                // added below, because an Android view can have only one parent and addView would
                // otherwise throw.
                ll.removeAllViews();

                alertContentLayout.addView(alertLeftImageView);
                alertContentLayout.addView(alertRowLinearLayout);
                alertContentLayout.addView(alertRightImageView);
                alertContentLayout.setGravity(Gravity.CENTER_VERTICAL);

                // The title and subtitle views are looked up inside the rebuilt content, which now
                // holds the row layout taken from the inflated template.
                TextView alertTitleTextView = (TextView) alertContentLayout
                        .findViewById(R.id.titleTextView);
                alertTitleTextView.setText(dati.getTitle());

                // element types: 1 title, 2 subtitle, 3 left image, 4 right image, 5 content, 6 separator
                new AlertStyleDecorator(dati.getPriority(), 1).decorate(alertTitleTextView);

                TextView alertSubTitleTextView = (TextView) alertContentLayout
                        .findViewById(R.id.subtitleTextView);
                alertSubTitleTextView.setText(dati.getSubtitle());
                new AlertStyleDecorator(dati.getPriority(), 2).decorate(alertSubTitleTextView);
                new AlertStyleDecorator(dati.getPriority(), 5).decorate(alertContentLayout);
                new AlertStyleDecorator(dati.getPriority(), 6).decorate(alertSeparatorLayout);
                new AlertStyleDecorator(dati.getPriority(), 3).decorate(alertLeftImageView);
                new AlertStyleDecorator(dati.getPriority(), 4).decorate(alertRightImageView);

                // The slide-down runs only when the banner is hidden; a banner that is already
                // visible just gets new content.
                if(View.GONE == alertLayout.getVisibility()) {
                    if (!withoutAnimation)
                       ScanUiHelper.applyNamedAnimation(activity, alertLayout, "translateydown");
                    alertLayout.setVisibility(View.VISIBLE);
                }

                Utils.setContentDesc(alertLeftImageView, "");
                // The left image pulses on every call, even when only the content was refreshed.
                ScanUiHelper.applyNamedAnimation(activity, alertLeftImageView, "pulse04");
                Utils
                        .setContentDesc(
                                alertRightImageView,
                                activity.getString(R.string.accessibility_text_delete_button_alert));
                alertRightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clearing the stored alert sends the next showAlert into the else branch
                        // instead of showing the same alert again.
                        AlertPopup.currentAlert = null;
                        ScanUiHelper.applyNamedAnimation(activity, alertLayout, "translateyup");
                    }
                });
                final String action = dati.getAction();
                Utils
                        .setContentDesc(
                                alertContentLayout,
                                activity.getString(R.string.accessibility_text_button_generic));
                alertContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The slide-up always runs, but only an alert with an action is cleared
                        // and forwarded, so a tap on an action-less alert lets it reappear on the
                        // next showAlert.
                        ScanUiHelper.applyNamedAnimation(activity, alertLayout,
                                "translateyup");
                        if (activity instanceof MainActivity) {
                            if (action != null) {
                                AlertPopup.currentAlert = null;
                                ((MainActivity) activity).sendImageList(action, null);
                            }
                        }
                    }
                });

                // Sound needs the setting on, onlyIfChanged true, and either old text missing or
                // different ignoring case; for example, "Door open" replaced by "door OPEN" with
                // the same subtitle plays nothing.
                if (AppSettings.soundEnabled && onlyIfChanged &&
                        (subTitleActual == null ||(
                                (subTitleActual != null && !subTitleActual.equalsIgnoreCase(dati.getSubtitle())))
                        || titleActual == null || (
                                (titleActual != null && !titleActual.equalsIgnoreCase(dati.getTitle())))
                        )) {

                    Uri notificationSound = RingtoneManager.getDefaultUri(
                            RingtoneManager.TYPE_NOTIFICATION);
                    // The notification sound is played on the music stream, so its loudness
                    // follows the media volume.
                    final MediaPlayer mp = new MediaPlayer();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        mp.setDataSource(activity, notificationSound);
                        mp.prepare();
                        mp.start();
                    } catch (Exception x) {
                    }
                    // The player is released only when playback completes.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer player) {
                            mp.release();
                        }
                    });

                    Vibrator v = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);

                    // Android reads the pattern as alternating off and on times: no delay, 300 ms
                    // on, 300 off, 300 on, 300 off, which gives two buzzes; -1 means no repeat.
                    long[] pattern = {0, 300, 300, 300, 300};
                    v.vibrate(pattern, -1);
                }
            }
        }
        else{

            // The layout is hidden automatically only when the persistent flag is off. Otherwise a
            // visible alert stays until the user dismisses it.
            if(persistent == false && alertLayout.getVisibility() == View.VISIBLE){
                // This branch is also reached when an alert is stored but the activity is not a
                // MainActivity. The persistent value used here is whatever the last shown alert
                // set.
                ScanUiHelper.applyNamedAnimation(activity, alertLayout, "translateyup");
            }

        }
    }



}
