package com.meltalio.ambjriscore.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.HomeActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public abstract class FirebaseMessagingCoreAuriga extends FirebaseMessagingService {
    public static final boolean IS_SUPPORTED = true;
    public static final String QR_CODE_TYPE = "QRCODE";

    protected static String TAG = FirebaseMessagingCoreAuriga.class.getSimpleName();
    public static final String CHANNEL_PREFIX = "sm";

    protected abstract Class<? extends Activity> getLaunchActivity();
    protected abstract Class<? extends Activity> getNotificationActivity();

    /**
     * Handles the extras of a received push message: QR code notifications open the launch activity,
     * all others are stored and scheduled for display
     */
    public static void handleNotification(final Context context, final Bundle extras,
                                          final Class<? extends Activity> launchActivity,
                                          final Class<? extends Activity> notificationActivity){
        // A null bundle or key set makes the whole call a no-op; nothing is stored, shown or
        // launched.
        if (extras != null && extras.keySet() != null) {
            // requesting data of the push notification
            NotificationPayload payload = PendingNotificationManager.parseBundle(extras);
            // The type is compared case-sensitively against "QRCODE"; a missing type counts as an
            // ordinary message.
            boolean isQrNotificacion = (payload.getNotificationType()!=null) && payload.getNotificationType().equals(QR_CODE_TYPE);

            // Only non-QR messages are queued as pending; a QR message is passed straight to the
            // launch activity and never stored.
            if (!isQrNotificacion) PendingNotificationManager.storePendingMessage(payload);

            // Any failure while starting the activity or scheduling the display is swallowed, so a
            // bad message cannot crash the receiving service.
            try {
                if (isQrNotificacion) {
                    Intent intent = new Intent(App.getAppContext(), launchActivity);
                    intent.putExtras(extras);
                    // NEW_TASK is needed because the context may be a service rather than an
                    // activity; CLEAR_TASK together with it replaces any existing task with the
                    // launch activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Marks the launch as coming from a push message, with the full original
                    // extras attached above.
                    intent.putExtra("simplyMobileRequest", false);
                    context.startActivity(intent);
                }
                else PendingNotificationManager.schedulePendingDisplay(App.getCurrentActivity(), 1000);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows a notification with the payload's content
     * @param context the context to use
     * @param payload the payload object with the notification data
     * @param activity the Activity to launch when the notification is touched
     */
    private static void showNotification(Context context, NotificationPayload payload, Class<? extends Activity> activity){
        // The service is looked up twice; any result that is not a NotificationManager is treated
        // as unavailable and nothing is shown.
        NotificationManager notificationManager = (context.getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager) ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;

        if (payload != null && notificationManager != null){
            // Creating a notification builder with the payload's content
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_PREFIX + AppSettings.CHANNEL_NAME)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(payload.getBody()))
                    .setContentTitle(payload.getTitle())
                    .setContentText(payload.getBody())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);

            // creating the content intent that must be fired when the user touches the notification
            Intent targetIntent = new Intent(context, activity);

            // Request code 0 and flags 0 mean every notification shares one PendingIntent for the
            // same target activity.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, targetIntent, 0));

            // Channels exist only from API 26 (O) on; creating an already existing channel id
            // keeps the settings it had.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // The channel id must match the one given to the builder above, or the
                // notification is not shown on API 26 and later.
                NotificationChannel channel = new NotificationChannel(CHANNEL_PREFIX + AppSettings.CHANNEL_NAME, AppSettings.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setLightColor(Color.TRANSPARENT);
                notificationManager.createNotificationChannel(channel);
            }

            // show the notification
            notificationManager.notify(payload.getNotificationId(), builder.build());
        }
    }

    /**
     * Cancels a given notification if the notification is still showing
     * @param context the Activity which holds the system service
     * @param notificationId the id of the notification to cancel
     */
    public static void cancelNotification(Activity context, int notificationId){
        NotificationManager notificationManager = (context.getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager) ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;

        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Called for each received message; extras from toIntent() carry both the data keys and the
     * gcm.notification.* keys.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The device id is set up before handling, because a message can arrive while no activity
        // has run.
        BaseActivity.initDeviceId(App.getAppContext());

        handleNotification(this, remoteMessage.toIntent().getExtras(), getLaunchActivity(), getNotificationActivity());
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The newest token replaces the previous one, kept only in memory in AppSettings, and is
        // registered again even when an earlier token was already sent.
        AppSettings.lastCaption = s;
        if (AppSettings.sessionStarted) {
            FirebaseRegistration.sentToServer = false;
            FirebaseRegistration.sendEvent(HomeActivity.currentRequest2);
        }
    }
}
