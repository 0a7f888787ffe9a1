/*
 * Keeps a list of pending push notification payloads, keyed by payload id, in one static Hashtable
 * that is saved as JSON under PREFIX_PUSH and read back through a decrypting preference getter.
 * Incoming payloads enter through storePayload or storePendingMessage; each reloads the stored
 * map, adds the payload if its id is new, and saves the map. On display, schedulePendingDisplay
 * waits on the UI thread, removes the system notifications and opens one dialog whose buttons
 * clear the list or run an action. On resume, onAppResume removes all notifications, attaches a
 * signed cancellation token to each pending payload, hands the Base64 JSON to the main form and
 * empties the list. Every path calls loadPendingMessages before reading, because loading replaces
 * the map instance.
 */
package com.meltalio.ambjriscore.firebase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.NotificationBarItem;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppServices;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.crypto.SymmetricCrypter;
import com.meltalio.ambjriscore.util.crypto.keys.KeyManager;
import com.meltalio.ambjriscore.util.security.KeyStoreCipher;
import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PendingNotificationManager {

    protected static final String TAG = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";

    /**
     * Bundle keys used by Firebase Cloud Messaging for message metadata and for the notification
     * title and body.
     */
    public static final String KEY_MESSAGE_ID = "google.message_id";

    public static final String KEY_SENT_TIME = "google.sent_time";

    public static final String KEY_TTL = "google.ttl";

    public static final String BODY_KEY = "gcm.notification.body";

    public static final String KEY_TITLE = "gcm.notification.title";

    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    private static final String KEY_ERROR_CODE = "errorCode";

    /**
     * Claim names and values written into each cancellation token by sendCancelledReports; the
     * message value is fixed Italian text.
     */
    private static final String KEY_TERMINAL_ID = "terminalId";

    private static final String STATUS_CANCELLED = "CANCELLED";

    private static final String MESSAGE_CANCELLED_IT = "Annullato";

    public static String lastStatus;

    /**
     * Name of the form field whose action carries the Base64 JSON list of pending payloads.
     */
    private static final String PUSH_DATA_KEY = "pushData";

    public static final String KEY_DATA_CONTENT = "dataContent";

    public static final String TYPE_SYSTEM = "system";

    /**
     * Single preference key under which the whole pending map is stored as one JSON string.
     */
    public static final String PREFIX_PUSH = "push_";

    protected static final SymmetricCrypter cipher = new SymmetricCrypter();

    /**
     * Action types are compared ignoring case: copy applies the payload's code to the form, and
     * list opens the pending list.
     */
    public static final String ACTION_COPY = "copy";

    public static final String ACTION_LIST = "list";

    /**
     * Holds the last dialog shown so showDialog can dismiss it first, keeping at most one payload
     * dialog open.
     */
    private static AlertDialog currentDialog;

    /**
     * loadPendingMessages replaces this whole instance whenever stored text exists, so code that
     * holds an earlier reference may still point to the old map.
     */
    private static Hashtable<String, NotificationPayload> pendingMessages = new Hashtable<>();


    private static void buildAndSendPushData() {
        Collection<NotificationPayload> pending = pendingMessages.values();
        if (pending != null && pending.size() > 0) {

            // Copying the values lets the tokens set by sendCancelledReports land on the same
            // objects that are serialized just below.
            List<NotificationPayload> cancelled = new ArrayList<>(pending);
            sendCancelledReports(cancelled);

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);
            Gson customGson = gsonBuilder.create();

            // NO_WRAP keeps the encoded JSON on one line with no line breaks.
            String encoded = Base64.encodeToString(customGson.toJson(cancelled).getBytes(), Base64.NO_WRAP);
            FormField show = new FormField();
            show.setAction(encoded);
            show.setName(PUSH_DATA_KEY);
            show.setLabel(Build.SERIAL);
            ServiceRequest item = Utils.createSection(null, "", show);
            // Relies on a current activity being present, which isEnabled checks before
            // onAppResume posts this call.
            App.getCurrentActivity().getMainForm().startImageCrop(item);

            // Clearing after the hand-off stops the same payloads from being sent again on the
            // next resume.
            clearPendingMessages();
        }
    }

    /**
     * Removes only the stored copy; the in-memory map is left as it is.
     */
    public static void clearPendingPrefs() {
        Utils.clearStoredPreference(PREFIX_PUSH);
    }

    // Attaches a signed cancellation token to every payload that carries a terminal id.
    private static void sendCancelledReports(List<NotificationPayload> cancelled) {

        for (NotificationPayload payload : cancelled) {
            String terminalId = payload.getTerminalId();
            // Payloads without a terminal id are left unsigned and stay in the list.
            if (null != terminalId) {
                Map<String, Object> header = AppServices.buildHeader(terminalId);

                // A LinkedHashMap keeps the claims in insertion order: terminal id, then error
                // code, then message.
                Map<String, Object> content = new LinkedHashMap<>();
                content.put(KEY_TERMINAL_ID, terminalId);
                content.put(KEY_ERROR_CODE, STATUS_CANCELLED);
                content.put(KEY_ERROR_MESSAGE, MESSAGE_CANCELLED_IT);

                try {
                    // The signing key is taken from the key store under an alias derived from the
                    // terminal id, so each terminal signs with its own key.
                    PrivateKey privateKey = KeyStoreCipher.getPrivateKey(KeyManager.buildAlias(terminalId));

                    String jwt = Jwts.builder()
                            .setClaims(content)
                            .setHeader(header)
                            .signWith(SignatureAlgorithm.RS256, privateKey)
                            .compact();

                    // The compact JWT is kept on the payload through setVisibility and goes out
                    // with the serialized list.
                    payload.setVisibility(jwt);
                }
                catch (Exception ignored) {

                }
            }
        }
    }

    public static boolean isEnabled() {
        // All four must hold: a current activity, an enabled main form, a started session and the
        // app in the foreground.
        return App.getCurrentActivity() != null && App.getCurrentActivity().isMainFormEnabled() && AppSettings.sessionStarted && App.isInForeground();
    }

    public static boolean isDisplayable(NotificationPayload payload) {
        // A payload with no device ids, or a null payload, counts as displayable; otherwise one of
        // its device ids must be this device's.
        return (payload != null && payload.getDeviceIds() != null && payload.getDeviceIds().size() > 0 ? payload.getDeviceIds().contains(AppSettings.deviceId) : true);
    }

    /**
     * Unlike storePendingMessage, this does not filter by device or system type. The map is
     * reloaded first so saving does not drop stored entries. When an id is already present, the
     * first payload is kept. A null id makes Hashtable throw NullPointerException.
     */
    public static void storePayload(NotificationPayload payload) {
        if (payload != null) {
            loadPendingMessages();

            synchronized (pendingMessages) {
                if (pendingMessages != null && !pendingMessages.containsKey(payload.getId())) {
                    pendingMessages.put(payload.getId(), payload);
                    savePendingMessages();
                }
            }
        }
    }


    public static void loadPendingMessages() {
        synchronized (pendingMessages) {
            String payloads = Utils.getDecryptedPreference(PREFIX_PUSH, "");
            // A missing or empty stored string keeps the current in-memory map instead of
            // replacing it.
            if (payloads != null && !"".equals(payloads)) {
                Type collectionType = new TypeToken<Hashtable<String, NotificationPayload>>() {}.getType();
                pendingMessages = new Gson().fromJson(payloads, collectionType);
            }
        }
    }

    public static void savePendingMessages() {
        synchronized (pendingMessages) {
            if (pendingMessages != null) {
                // Overwrites the previous value with the full current map.
                Utils.saveStringPair(PREFIX_PUSH, new Gson().toJson(pendingMessages));
            }
        }
    }


    /**
     * Does nothing unless isEnabled holds. The try block only catches failures during scheduling;
     * exceptions thrown later inside the runnables are not caught here.
     */
    public static void schedulePendingDisplay(final BaseActivity activity, final int delay) {

        try {
            if (isEnabled()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPendingMessages();
                        // A Handler created inside the UI runnable binds to the main looper, so
                        // processing runs on the UI thread after delay milliseconds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (pendingMessages) {
                                    if (pendingMessages != null && pendingMessages.values() != null) {
                                        processPendingMessages(activity);
                                    }
                                }
                            }
                        }, delay);
                    }
                });
            }
        }
        catch (Exception ignored) {

        }
    }

    public static void storePendingMessage(NotificationPayload payload) {
        // Only payloads meant for this device and not of system type are kept, so system messages
        // never reach the dialog.
        if (payload != null && isDisplayable(payload) && isNotSystemMessage(payload)) {
            loadPendingMessages();

            synchronized (pendingMessages) {
                if (pendingMessages != null && !pendingMessages.containsKey(payload.getId())) {
                    pendingMessages.put(payload.getId(), payload);
                    savePendingMessages();
                }
            }
        }
    }

    private static boolean isNotSystemMessage(NotificationPayload payload) {
        boolean result = true;
        if (isSystemMessage(payload)) {
            result = false;
        }
        return result;
    }


    // Cancels every pending notification and shows a dialog for the last one in sort order.
    private static void processPendingMessages(BaseActivity activity) {
        Collection<NotificationPayload> pending = pendingMessages.values();
        if (pending != null && pending.size() > 0) {
            List<NotificationPayload> payloads = new ArrayList<>(pending);
            // Sorting uses NotificationPayload's own ordering, which decides which payload becomes
            // last and gets the dialog.
            Collections.sort(payloads);

            int idx = 0;
            int size = payloads.size();

            for (NotificationPayload pl : payloads) {
                FirebaseMessagingCoreAuriga.cancelNotification(activity, pl.getNotificationId());
                if (idx == size - 1) {
                    // The map is not cleared here; it is cleared only when the dialog is closed,
                    // cancelled or its action is used.
                    showPayloadDialog(pl, activity);
                }
                idx++;
            }

            refreshActivity(activity);
        }
    }

    /**
     * Unlike schedulePendingDisplay, resume shows no dialog. It removes all notifications at once,
     * then on the UI thread reloads the list and sends it as cancelled.
     */
    public static void onAppResume() {
        if (isEnabled()) {
            cancelNotifications(App.getCurrentActivity());
            App.getCurrentActivity().runOnUiThread(() -> {
                loadPendingMessages();
                synchronized (pendingMessages) {
                    if (pendingMessages != null && pendingMessages.values() != null) {
                        buildAndSendPushData();
                    }
                }
            });
        }
    }

    private static void notifyActivityUpdated(BaseActivity activity) {
        activity.showPendingList();
    }


    private static void copyCode(String action, BaseActivity activity) {
        activity.applyCode(action);
    }

    public static void clearPendingMessages() {
        if (pendingMessages != null) {
            synchronized (pendingMessages) {
                pendingMessages.clear();
                clearPendingPrefs();
            }
        }
    }

    private static void showPayloadDialog(NotificationPayload payload, final BaseActivity activity) {

        if (payload != null && activity != null && isDisplayable(payload)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A null or blank title, such as "  ", falls back to AppSettings.appTitle.
            builder.setTitle((payload.getTitle() != null && !"".equals(payload.getTitle().trim()) ? payload.getTitle() : AppSettings.appTitle));
            builder.setMessage(payload.getBody() != null ? payload.getBody() : "");
            builder.setIcon(R.drawable.launcher_icon);

            builder.setNeutralButton(activity.getString(R.string.button_close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearPendingMessages();
                }
            });

            addPositiveButton(payload, activity, builder);

            builder.setCancelable(AppSettings.dialogCancelable);

            // The cancel listener is added only for cancellable dialogs, so back-press or
            // outside-touch dismissal also clears the list.
            if (AppSettings.dialogCancelable) {
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clearPendingMessages();
                    }
                });
            }

            showDialog(builder);
        }
    }

    private static void addPositiveButton(final NotificationPayload payload, final BaseActivity activity, AlertDialog.Builder builder) {
        if (payload != null && payload.getAction() != null && payload.getAction().getType() != null) {
            String action = null;

            // Any type other than copy or list leaves action null, so the dialog gets no positive
            // button.
            if (payload.getAction().getType().equalsIgnoreCase(ACTION_COPY)) {
                action = activity.getString(R.string.button_use_code);
            }
            else if (payload.getAction().getType().equalsIgnoreCase(ACTION_LIST)) {
                action = activity.getString(R.string.button_detail);
            }

            if (action != null && canShowCopyAction(payload, activity)) {
                builder.setPositiveButton(action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleAction(payload, activity);
                    }
                });
            }
        }
    }

    private static void handleAction(NotificationPayload payload, BaseActivity activity) {
        // Clears first, so the list is empty even if the action that follows fails.
        clearPendingMessages();
        if (payload != null && payload.getAction() != null && payload.getAction().getType() != null) {
            if (payload.getAction().getType().equalsIgnoreCase(ACTION_LIST)) {
                notifyActivityUpdated(activity);
            }
            else if (payload.getAction().getType().equalsIgnoreCase(ACTION_COPY)) {
                copyCode(payload.getAction().getCode(), activity);
            }
        }
    }

    /**
     * Returns true for any non-copy payload. For a copy payload it returns the result of
     * shouldApplyCode. getType is not null-checked here, since addPositiveButton checks it before
     * calling.
     */
    private static boolean canShowCopyAction(NotificationPayload payload, BaseActivity activity) {
        boolean result = true;
        if (payload != null && payload.getAction() != null && payload.getAction().getType().equalsIgnoreCase(ACTION_COPY)) {

            if (shouldApplyCode(payload, activity)) {
                result &= true;
            }
            else {
                result &= false;
            }
        }

        return result;
    }

    private static boolean shouldApplyCode(NotificationPayload payload, BaseActivity activity) {
        // A copy action needs both a code and form data on the activity to receive it.
        return payload != null && payload.getAction() != null && payload.getAction().getCode() != null && activity.hasFormData();
    }

    private static void showDialog(AlertDialog.Builder builder) {
        if (currentDialog != null && builder != null) {
            // Errors from dismissing the previous dialog, such as a window that is already gone,
            // are ignored so the new dialog is still created.
            try {
                currentDialog.dismiss();
            }
            catch (Exception ignored) {
            }
        }

        currentDialog = builder.create();

        try {
            if (App.getCurrentActivity() != null) {
                // Registers the dialog with the current activity before it is shown.
                App.getCurrentActivity().trackDialog(currentDialog);
            }

            currentDialog.show();
        }
        catch (Exception ignored) {
        }
    }

    public static boolean isSystemMessage(NotificationPayload payload) {
        // The type is trimmed and compared ignoring case, so " System " counts as a system
        // message.
        return (payload != null && payload.getNotificationType() != null && payload.getNotificationType().trim().equalsIgnoreCase(TYPE_SYSTEM));
    }

    private static void refreshActivity(BaseActivity activity) {
        // Refreshes the form only when a fingerprint dialog exists, fingerprint is enabled and
        // NotificationBarItem holds an error code.
        if (AppSettings.fingerprintDialog != null && AppSettings.isFingerprintEnabled() && NotificationBarItem.errorCode != null) {
            activity.refreshForm();
        }
    }

    public static NotificationPayload parseBundle(Bundle bundle) {
        // A null bundle yields null, which the store methods ignore.
        return bundle != null ? NotificationPayload.fromBundle(bundle) : null;
    }

    public static void cancelNotifications(Activity activity) {
        NotificationManager notificationManager = null;
        Object service = activity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (service instanceof NotificationManager) {
            // The instanceof check guards the cast; cancelAll then removes every notification this
            // app has posted.
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
