/*
 * Wraps the GCM extras bundle without copying it and reads each push field on demand.
 * PushManager.processMessage queries it in a fixed order: canonical id for duplicates, expiry,
 * segment, command, custom action, and otherwise shows a notification. Being Parcelable lets the
 * message travel as EXTRA_PUSH_MESSAGE in a notification intent, where handleMessageClicked reads
 * it back and runs its action.
 */
package com.dortaro.moca.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.action.ActionFactory;
import com.dortaro.moca.utils.Strings;
import com.dortaro.moca.utils.logger.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable POJO for Push Messages. Util methods to extract data from bundle.
 */
public class PushMessage implements Parcelable {

    public static final String FIELD_PUSH_ID   = "push_id";

    public static final String FIELD_EXPIRATION= "expiration";
    public static final String FIELD_TITLE     = "title";
    public static final String FIELD_MESSAGE   = "message";
    public static final String FIELD_ALERT     = "alert";
    public static final String FIELD_CATEGORY  = "category";
    public static final String FIELD_SUBJECT   = "subject";

    public static final String FIELD_ACTION    = "com.moca.push.action";
    public static final String FIELD_COMMAND   = "com.moca.push.cmd";
    public static final String FIELD_SEGMENT   = "com.moca.push.segment";


    private final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    public boolean isExpired() {
        // A missing or empty expiration, or one that is not a whole number, leaves the message
        // unexpired.
        String expiration = data.getString(FIELD_EXPIRATION);
        if (!Strings.isEmpty(expiration)) {
            MLog.v("Notification expiration time is \"" + expiration + "\"");
            try {
                // expiration is given in seconds since epoch
                long expireDateMillis = Long.parseLong(expiration) * 1000L;
                // The value is in seconds since epoch, so "90" becomes 90000 ms, which is already
                // past, and the message counts as expired.
                return expireDateMillis < System.currentTimeMillis();
            } catch (NumberFormatException ne) {
                MLog.v("Ignoring malformed expiration time: " + ne.getMessage());
            }
        }
        return false;
    }

    public String getCanonicalPushId() {
        return data.getString(FIELD_PUSH_ID);
    }

    public String getAlert() {
        String alert = data.getString(FIELD_ALERT);
        // Only a null alert falls back to the message field; an empty alert string is returned as
        // is.
        if (alert == null) {
            // if alert is not defined, fall back to the message field
            alert = data.getString(FIELD_MESSAGE);
        }
        return alert;
    }

    public String getTitle() {
        return data.getString(FIELD_TITLE);
    }

    public String getCommand() {
        return data.getString(FIELD_COMMAND);
    }

    public String getSegmentId() {
        return data.getString(FIELD_SEGMENT);
    }

    public boolean isCommand() {
        // The key only has to be present, even with an empty value. PushManager tests this before
        // isCustomAction, so a message carrying both runs only the command.
        return data.getString(FIELD_COMMAND) != null;
    }

    /**
     * This checks whether this message carries a text to show to the user.
     *
     * @return true if the message has an alert (or message) text.
     */
    public boolean hasUserMessage() {
        return getAlert() != null;
    }

    public boolean isCustomAction() {
        // The action JSON is parsed again on every call. A parse failure yields null here, so the
        // message is not a custom action.
        Action action = getAction();
        return (action != null) && "custom action".equalsIgnoreCase(action.getCaption());
    }

    public String getCategory() {
        return data.getString(FIELD_CATEGORY);
    }

    public String getSubject() {
        return data.getString(FIELD_SUBJECT);
    }

    public JSONObject getActionJson() {
        try {
            String actionJson = data.getString(FIELD_ACTION);
            // An absent action field gives null without logging; malformed JSON is logged and also
            // gives null.
            return actionJson != null ? new JSONObject(actionJson) : null;
        } catch (JSONException e) {
            MLog.e("Invalid MOCA action json received in push", e);
            return null;
        }
    }

    public Action getAction() {
        try {
            JSONObject json = this.getActionJson();
            return json != null ? ActionFactory.actionFromJson(json) : null;
        }
        catch (Exception ex) {
            MLog.e("Parse action from push failed", ex);
            return null;
        }
    }

    @Override
    public String toString() {
        return data.toString();
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        public PushMessage createFromParcel(Parcel in) {
            // Reads back the single bundle that writeToParcel writes, so the round trip restores
            // the same fields.
            return new PushMessage(in.readBundle());
        }

        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.data);
    }
}
