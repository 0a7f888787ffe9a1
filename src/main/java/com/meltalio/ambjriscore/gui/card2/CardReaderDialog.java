/*
 * Drives a modal card-reading popup: render() reads display texts from the field definition's
 * key/value rows, shows the dialog, and builds a title, a rotating icon and a status line inside
 * it. The caller reports the read outcome through completeWithResult(), after first passing the
 * card through setCardData() when the read succeeded. On success the card prefix is written into
 * the form field through FormBuilder. Either outcome closes the dialog one second later. The
 * cancel button asks the BaseActivity to abort the operation only while no success has been
 * recorded.
 */
package com.meltalio.ambjriscore.gui.card2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.util.card.data.CardInfo;

public class CardReaderDialog {

    /**
     * Keys matched exactly against each dictionary row's key in render(); rows with any other key
     * are ignored.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MSG_OK = "msgOk";
    private static final String KEY_MSG_NOT_OK = "msgNotOk";
    private static final String KEY_SUBTYPE = "subtype";
    private static final String KEY_MSG_READ_IN_PROGRESS = "msgReadInProgress";
    private static final String KEY_BUTTON_END_TEXT = "buttonEndText";

    private com.meltalio.ambjriscore.protocol.model.FormField fieldDefinition;

    // Dati dalle righe del dizionario del campo
    private String title = "Lettura carta";
    /**
     * Empty until a matching dictionary row supplies a value; they stay empty when the row is
     * absent.
     */
    private String okText = "";
    private String subtype = "";
    private String notOkText = "";
    private String progressMessage = "";

    /**
     * Resolved in three steps, each overriding the last: this literal, then the string resource in
     * the constructor, then a buttonEndText row in render().
     */
    private String cancelText = "ANNULLA";

    private Activity activity;
    private FormBuilder formBuilder;
    private LinearLayout rootLayout;
    /**
     * Created only in showDialog(), so it is null before render() runs and dismissDialog() then
     * does nothing.
     */
    AlertDialog alertDialog;

    // Riferimenti UI
    private TextView statusTextView;

    /**
     * Stays null unless setCardData() is called; with null data the field is filled with an empty
     * string.
     */
    private CardInfo cardData;

    // Stato
    private boolean completed = false;
    /**
     * Delay before the dialog closes after a result, for both success and failure.
     */
    private static final int CLOSE_DELAY_MS = 1000; // Costante per il ritardo di chiusura

    // Costruttore con FormBuilder
    public CardReaderDialog(com.meltalio.ambjriscore.protocol.model.FormField fieldDefinition,
                            Activity activity, FormBuilder formBuilder) {

        this.fieldDefinition = fieldDefinition;
        this.activity = activity;
        this.formBuilder = formBuilder;
        // Ricava il testo annulla da risorse se possibile
        if (activity != null) {
            // A non-null activity replaces the literal default with the localized resource string.
            cancelText = activity.getResources().getString(R.string.msg_annulla);
        }

        // Inizializza il layout root
        rootLayout = new LinearLayout(activity);
        // Attached to the dialog in showDialog() while still empty; render() adds its children
        // afterwards, and they appear in the already shown dialog.
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }

    private String getCardPrefix() {
        if (cardData != null) {
            String fullCardNumber = cardData.getCardNumber();
            // Numbers shorter than 16 characters yield an empty prefix: a 19-character number
            // returns its first 16 characters, while a 15-character one returns "".
            if (fullCardNumber != null && fullCardNumber.length() >= 16) {
                try {
                    return fullCardNumber.substring(0, 16);
                } catch (Exception e) {
                    // Fallback in caso di errore
                    return "";
                }
            }
        }
        return "";
    }

    // Helper per il testo di stato
    private void setStatusText(String text, Pair<Integer, String> iconDrawable) {
        // Sets the given text; if that text is empty and a pair is supplied, the pair's string
        // replaces it. For example, okText "" with pair (x, "Letta") shows "Letta".
        if (statusTextView != null && text != null) {
            statusTextView.setText(text);
        }
        // Se il testo è vuoto usa il messaggio della coppia
        if (iconDrawable != null && text.isEmpty() && statusTextView != null) {
            statusTextView.setText(iconDrawable.second);
        }
    }

    private void startRotation(View view) {
        if (view != null) {
            // Avvia l'animazione
            Animation rotAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
            // The animation is loaded from R.anim.rotate on each call and started on the icon view
            // built in render().
            view.startAnimation(rotAnim);
        }
    }

    private void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void scheduleDismiss() {
        // A no-argument Handler posts to the calling thread's Looper, so completeWithResult must
        // run on a thread that has one, normally the UI thread.
        new Handler().postDelayed(() -> {
            dismissDialog();
        }, CLOSE_DELAY_MS);
    }

    private void updateFieldValue() {
        if (fieldDefinition != null &&
                fieldDefinition.getFieldReference() != null) {
            // Usa il prefisso della carta
            String cardPrefix = getCardPrefix();
            // The prefix from getCardPrefix() goes to the field named by the definition's
            // reference; nothing is written when that reference is null.
            formBuilder.updateText(fieldDefinition.getFieldReference(),
                    cardPrefix,
                    true);
        }
    }

    private void showOutcome(boolean success, Pair<Integer, String> iconDrawable) {
        if (success) {
            // Set before the form update so that a cancel tap during the close delay no longer
            // aborts. A failure leaves it false, so cancel still aborts after an error.
            completed = true;
            setStatusText(okText, iconDrawable);
            // Imposta lo stile di successo
            PopupTextStyle helper = new PopupTextStyle(subtype, 2);
            helper.decorate(statusTextView);
            // Aggiorna il valore del campo di testo
            updateFieldValue();
        } else {
            setStatusText(notOkText, iconDrawable);
            // Imposta lo stile di errore
            PopupTextStyle helper = new PopupTextStyle(subtype, 3);
            helper.decorate(statusTextView);
        }
    }

    private void showDialog() {
        // Must run before the content is built, because render() passes alertDialog to a
        // PopupTextStyle; the button label is fixed here, so cancelText must already be final.
        AlertDialog.Builder onstroke = new AlertDialog.Builder(activity);
        onstroke.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The cast assumes the activity is a BaseActivity. If it is not, or the abort
                // throws, the dialog is instead closed after the usual delay.
                try {
                    // Solo se il processo non è già stato completato, inviamo l'annullamento
                    if (!completed) {
                        // Interrompe il processo usando il metodo in BaseActivity
                        ((BaseActivity) activity).abortOperation(formBuilder);
                    }
                } catch (Exception ignored) {
                    // Chiudi la dialog in caso di errore
                    scheduleDismiss();
                }
            }
        });

        onstroke.setView(rootLayout);
        // Without this, tapping outside or pressing back could close the dialog without going
        // through the abort logic.
        onstroke.setCancelable(false); // Impedisci la chiusura toccando fuori dalla dialog
        alertDialog = onstroke.create();

        // Registration with the activity is optional; a failing cast or call is ignored and the
        // dialog is still shown.
        try {
            ((BaseActivity) activity).trackDialog(alertDialog);
        } catch (Exception ignored) {
        }
        alertDialog.show();
    }

    public void render() {
        // Nothing is shown when there is no field definition.
        if (fieldDefinition == null || rootLayout == null) return;

        // Estrai i valori dalle righe del dizionario
        if (fieldDefinition.getDictRows() != null && !fieldDefinition.getDictRows().isEmpty()) {
            // Rows are processed in order, so a repeated key keeps the value of its last non-null
            // row.
            for (FormField row : fieldDefinition.getDictRows()) {
                if (row != null) {
                    if (row.getKey() != null && row.getKey().equals(KEY_TITLE) &&
                            row.getValue() != null) {
                        title = row.getValue();
                    } else if (row.getKey() != null && row.getKey().equals(KEY_MSG_OK) &&
                            row.getValue() != null) {
                        okText = row.getValue();
                    } else if (row.getKey() != null && row.getKey().equals(KEY_MSG_NOT_OK) &&
                            row.getValue() != null) {
                        notOkText = row.getValue();
                    } else if (row.getKey() != null && row.getKey().equals(KEY_SUBTYPE)) {
                        // A subtype row with a null or empty value becomes "default"; with no
                        // subtype row at all, subtype stays "".
                        subtype = row.getValue() != null && !"".equals(row.getValue()) ? row.getValue() : "default";
                    } else if (row.getKey() != null && row.getKey().equals(KEY_MSG_READ_IN_PROGRESS) &&
                            row.getValue() != null) {
                        progressMessage = row.getValue();
                    } else if (row.getKey() != null && row.getKey().equals(KEY_BUTTON_END_TEXT) &&
                            row.getValue() != null) {
                        cancelText = row.getValue();
                    }
                }
            }
        }

        // Called after parsing so the cancel label reflects any buttonEndText row.
        showDialog();

        rootLayout.setPadding(0, 0, 0, 0);

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setMargins(0, FormBuilder.dpToPx(15), 0, 0);
        contentLayout.setLayoutParams(contentParams);
        rootLayout.addView(contentLayout);

        LinearLayout imageContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(imageContainerParams);
        imageContainer.setOrientation(LinearLayout.VERTICAL);
        imageContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // Crea l'immagine
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);
        // The icon is styled by subtype before rotation starts, so the animation runs on the
        // decorated view.
        PopupTextStyle iconDrawable = new PopupTextStyle(subtype, 1);
        iconDrawable.decorate(imageView);
        startRotation(imageView);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        statusTextView = new TextView(activity);
        statusTextView.setText(progressMessage);
        contentLayout.addView(titleView);
        contentLayout.addView(imageContainer);
        imageContainer.addView(imageView);
        contentLayout.addView(statusTextView);

        PopupTextStyle helper = new PopupTextStyle(subtype, 0);
        helper.decorate(titleView);
        helper = new PopupTextStyle(subtype, 1);
        helper.decorate(statusTextView);
        // This overload also receives the now-created alertDialog, which is why showDialog() had
        // to run first.
        helper = new PopupTextStyle(subtype, 0, alertDialog);
        helper.decorate(contentLayout);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        statusTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // Metodo per impostare i dati della carta prima di mostrare i risultati
    public void setCardData(CardInfo cardData) {
        // Must be called before completeWithResult(true, ...), since the field value is computed
        // from it at that moment.
        this.cardData = cardData;
    }

    /**
     * Marks the outcome in the status text and style, updates the field on success, then schedules
     * the dismissal in every case.
     */
    public void completeWithResult(boolean success, Pair<Integer, String> iconDrawable) {
        // Mostra il risultato
        showOutcome(success, iconDrawable);

        // Chiudi dopo CLOSE_DELAY_MS anche in caso di errore
        scheduleDismiss();
    }
}
