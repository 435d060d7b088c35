/*
 * Turns one action JSON object into a concrete Action by reading its "@type" string and handing
 * the whole object to the matching action class constructor, which parses the remaining fields.
 * Matching ignores case, so "showvideoaction" and "ShowVideoAction" both yield a PlayVideoAction,
 * and a type outside the list raises JSONException. CompositeAction calls back into this factory
 * for each entry of its list, so nested actions are built the same way.
 */
package com.dortaro.moca.proximity.action;

import com.dortaro.moca.proximity.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionFactory {
    /**
     * Key in the action JSON whose value selects the class; the constants below are the only
     * accepted values.
     */
    static final String MOCA_ACTION_TYPE_KEY = "@type";
    static final String MOCA_ACTION_TYPE_PLAY_VIDEO = "ShowVideoAction";
    static final String MOCA_ACTION_TYPE_PLAY_SOUND = "PlaySoundAction";
    static final String MOCA_ACTION_TYPE_SHOW_IMAGE = "ShowImageAction";
    static final String MOCA_ACTION_TYPE_SEND_LOCAL_PUSH = "SendLocalMessageAction";
    static final String MOCA_ACTION_TYPE_OPEN_URL = "OpenUrlAction";
    static final String MOCA_ACTION_TYPE_SHOW_HTML = "ShowHtmlAction";
    static final String MOCA_ACTION_TYPE_CUSTOM = "CustomAction";
    static final String MOCA_ACTION_TYPE_COMPOSITE = "CompositeAction";
    static final String MOCA_ACTION_TYPE_TAG = "TagAction";
    static final String MOCA_ACTION_TYPE_SHOW_CARD = "ShowCardAction";

    /**
     * Returns a fully parsed action or throws JSONException, since any failure inside a
     * constructor propagates to the caller unchanged.
     */
    public static Action actionFromJson(JSONObject actionJson)
            throws JSONException {

        String type = actionJson.getString(MOCA_ACTION_TYPE_KEY);
        if (type == null) {
            throw new JSONException("Expected action type");
        }

        // Tested in order and stopping at the first match; the constants differ even ignoring
        // case, so the order does not change which class is chosen.
        if (MOCA_ACTION_TYPE_PLAY_VIDEO.equalsIgnoreCase(type)) {
            return new PlayVideoAction(actionJson);

        } else if (MOCA_ACTION_TYPE_PLAY_SOUND.equalsIgnoreCase(type)) {
            return new PlaySoundAction(actionJson);

        } else if (MOCA_ACTION_TYPE_SHOW_IMAGE.equalsIgnoreCase(type)) {
            return new ShowImageAction(actionJson);

        } else if (MOCA_ACTION_TYPE_SEND_LOCAL_PUSH.equalsIgnoreCase(type)) {
            return new LocalPushNotificationAction(actionJson);

        } else if (MOCA_ACTION_TYPE_OPEN_URL.equalsIgnoreCase(type)) {
            return new OpenUrlAction(actionJson);

        } else if (MOCA_ACTION_TYPE_SHOW_HTML.equalsIgnoreCase(type)) {
            return new ShowHtmlAction(actionJson);

        } else if (MOCA_ACTION_TYPE_CUSTOM.equalsIgnoreCase(type)) {
            return new CustomAction(actionJson);

        } else if (MOCA_ACTION_TYPE_COMPOSITE.equalsIgnoreCase(type)) {
            return new CompositeAction(actionJson);
        } else if (MOCA_ACTION_TYPE_TAG.equalsIgnoreCase(type)) {
            return new TagAction(actionJson);
        } else if (MOCA_ACTION_TYPE_SHOW_CARD.equalsIgnoreCase(type)) {
            return new ShowCardAction(actionJson);
        } else {
            throw new JSONException("Unsupported action type " + type);
        }
    }
}
