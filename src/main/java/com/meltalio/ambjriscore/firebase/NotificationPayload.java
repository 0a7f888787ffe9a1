package com.meltalio.ambjriscore.firebase;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationPayload implements Serializable, Comparable<NotificationPayload> {
    @SerializedName("id")
    private String id;
    @SerializedName("timeStamp")
    private Long timeStamp;
    @SerializedName("lifeTime")
    private int lifeTime;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("action")
    private PairingPayload action;
    @SerializedName("deviceIds")
    private ArrayList<String> deviceIds;
    @SerializedName("notificationID")
    private int notificationId;
    @SerializedName("notificationType")
    private String notificationType;
    @SerializedName("messageId")
    private String messageId;
    @SerializedName("visibility")
    private String visibility;
    private static int sequenceCounter = 1;

    /**
     * transform a bundle to a notification payload
     * @param bundle the bundle of the push message
     * @return a notification payload
     */
    public static NotificationPayload fromBundle(Bundle bundle) {
        return fromBundleInto(bundle, null);
    }

    /**
     * Transforms a bundle to a notification payload
     * @param bundle the bundle of the push message
     * @param notificationPayload (gets created if it's null)
     * @return a notification payload
     */
    public static NotificationPayload fromBundleInto(Bundle bundle, NotificationPayload notificationPayload) {
        // An empty or null bundle returns the passed payload unchanged, which is null when called
        // through fromBundle.
        if (bundle != null && bundle.keySet() != null && !bundle.keySet().isEmpty()) {
            if (notificationPayload == null) {
                notificationPayload = new NotificationPayload();
            }
            // The JSON in "dataContent" sets the base fields; the transport keys below then
            // override id, timestamp, lifetime, title and body.
            notificationPayload = parseJson(notificationPayload, castValue(bundle.get("dataContent")));

            notificationPayload.setId(castValue(bundle.get("google.message_id")));
            // castValue does an unchecked cast, so a value whose runtime type does not match the
            // setter parameter (for example a String under google.sent_time) throws
            // ClassCastException here.
            notificationPayload.setTimeStamp(castValue(bundle.get("google.sent_time")));
            Integer ttl = castValue(bundle.get("google.ttl"));
            if (ttl != null) notificationPayload.setLifeTime(ttl);

            String title = castValue(bundle.get("gcm.notification.title"));
            // A title or body from the notification part replaces the JSON value only when it is
            // non-empty.
            if ((title != null) && (!title.isEmpty())) notificationPayload.setTitle(title);

            String body = castValue(bundle.get("gcm.notification.body"));
            if ((body != null) && (!body.isEmpty())) notificationPayload.setBody(body);

            // Any notificationID taken from the JSON is always replaced by a locally generated id.
            notificationPayload.setNotificationId(generateTimeBasedId());
        }

        return notificationPayload;

    }

    /**
     * Shares the counter with generateTimeBasedId, so every call also moves later generated ids
     * forward.
     */
    public static int nextSequence(int position) {
        sequenceCounter++;
        return position + sequenceCounter;
    }

    private static <T> T castValue(Object data) {
        HashMap<String, T> map = new HashMap<>();
        return (data == null) ? null : (T) data;
    }

    public static NotificationPayload parseJson(NotificationPayload notificationPayload, String jsonObject) {
        if (jsonObject != null) {
            if (notificationPayload == null) {
                notificationPayload = new NotificationPayload();
            }

            Gson gson = new Gson();
            try {
                // On success the parsed object replaces the passed instance completely, not just
                // the fields in the JSON; on bad JSON the original (or a new empty) payload is
                // returned.
                NotificationPayload data= gson.fromJson(jsonObject, NotificationPayload.class);
                notificationPayload = data;

            } catch (JsonSyntaxException ignored) {}
        }

        return notificationPayload;
    }

    /**
     * creates an Id using current time in msec
     * @return id
     */
    private static int generateTimeBasedId() {
        java.util.Date date = new java.util.Date();
        sequenceCounter++;

        // The result is time of day as an int, e.g. 14:03:25.120 gives 140325120 plus the counter,
        // so ids repeat across days, and two calls in the same millisecond still differ by the
        // counter.
        return Integer.parseInt(new SimpleDateFormat("HHmmssSSS").format(date)) + sequenceCounter;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setAction(PairingPayload action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Compare this object to another payload using timeStamp key value
     * @param notificationPayload the object to compare to
     * @return an integer comparison value
     */
    @Override
    public int compareTo(@NonNull NotificationPayload notificationPayload) {
        // Throws NullPointerException when either timestamp is null, e.g. when no google.sent_time
        // was set.
        return timeStamp.compareTo(notificationPayload.timeStamp);
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /**
     * get the Id of this payload
     * @return the Id
     */
    public String getId() {
        return this.id;
    }

    /**
     * the time to live of the message
     * @return the time to live
     */
    public int getLifeTime() {
        return this.lifeTime;
    }

    /**
     * get the Title of this payload
     * @return the Title
     */
    public String getTitle() {
        // Never returns null, so the builder always receives a string; the same holds for getBody.
        return (this.title == null) ? "" : this.title;
    }

    public String getVisibility() {
        return this.visibility;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceIds(ArrayList<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    /**
     * the timestamp when the message corresponding to this notification was sent from Sender.
     * @return the time as a timestamp
     */
    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }

    public String getNotificationType() {
       return this.notificationType;
    }

    public String getMessageId () { return messageId;}

    public ArrayList<String> getDeviceIds () { return deviceIds;}

    public PairingPayload getAction() {
        return this.action;
    }

    /**
     * The terminal the action comes from (its device id), or null without an action.
     */
    public String getTerminalId() {
        return (this.action == null) ? null : this.action.getDeviceId();
    }

    public int getNotificationId() {
        return this.notificationId;
    }


    @Override
    public String toString() {
        return Utils.toJson(this);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return (this.body == null) ? "" : this.body;
    }
}
