/*
 * Sits between fired experience actions and their handling on the device. Each didFired method
 * drops null content, records the action with the event tracker, and offers it to an app-set
 * custom listener. Unless that listener reports the action as handled, it is passed to a
 * DefaultActionHandler built in the constructor. The listener is skipped for push-clicked
 * situations, so those always reach the default handler. checkActionFire lets an app-set filter
 * veto an action before the default handler's own check, and actionDidFired records the beacon
 * behind an action on the profile tracker.
 */
package com.dortaro.moca.proximity.handler;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAProximityService;
import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.action.CardProvider;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.trigger.TriggerSource;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.trackers.ProfileTracker;

import java.util.Date;

/**
 * Class takes care of any action executed by an experience.
 * This class reads the action from the experience, and forwards to the Default Action Handler.
 * However if any app has set an custom listener, this class will forward the request to the custom App
 * instead of default action handler.
 */
public class ActionCentral implements ActionHandler {

    /**
     * Extra key under which a scheduled intent carries the experience id. JourneyManager reads the
     * same string.
     */
    public static final String EXPERIENCE_ID_INTENT_KEY = "experienceId";

    private ActionHandler _defaultHandler;

    /**
     * Optional app hook. When it is null, every action goes straight to the default handler. A
     * listener method that returns true marks the action as handled by the app.
     */
    private MOCAProximityService.ActionListener _customListener;


    /**
     * Optional app filter that is consulted before the default handler's check. When it is null,
     * the app cannot veto any action.
     */
    private MOCAProximityService.ActionFilter _customFilter;
    private EventTracker _eventTracker;
    private ProfileTracker _profileTracker;
    private final MOCA.LibContext _libContext;

    public ActionCentral(MOCA.LibContext context) {
        _defaultHandler = new DefaultActionHandler(context);
        _eventTracker = context.getTracker();
        _profileTracker = context.getProfileTracker();
        _libContext = context;
    }

    public void setCustomListener(MOCAProximityService.ActionListener listener) {
        _customListener = listener;
    }

    public MOCAProximityService.ActionListener getCustomListener() {
        return _customListener;
    }

    /**
     * This method set checks if any action can be fired..
     * App can set rules to prevent any notification etc to be shown.
     */

    @Override
    public boolean checkActionFire(Situation situation, Action action, Object payload, Date currentTime) {
        // Use MOCA action filter first
        if (_customFilter != null) {
            // A filter answer of false blocks the action at once. An answer of true only lets the
            // action go on to the default handler's check, which can still refuse it.
            if (_customFilter.canDisplayProximityActionNow(action) == false) {
                return false;
            }
        }
        return _defaultHandler.checkActionFire(situation, action, payload, currentTime);
    }

    public void setActionFilter(MOCAProximityService.ActionFilter moca_actionFilter) {
        _customFilter = moca_actionFilter;
    }

    public MOCAProximityService.ActionFilter getActionFilter() {
        return _customFilter;
    }


    @Override
    public void actionDidFired(Situation situation, Action action, Object payload) {
        // Walks from the experience to its trigger, source and beacon. Any missing link ends the
        // method quietly, so only beacon-triggered actions reach the profile tracker.
        Experience experience = action.getExperience();
        if (experience == null) return;

        if (experience.getTrigger() == null) return;

        TriggerSource source = experience.getTrigger().getSource();
        if (source == null) return;

        MOCABeacon beacon = source.getBeacon();
        if (beacon == null) return;

        _profileTracker.trackBeaconAction(beacon.getId());
    }

    @Override
    public void didFiredShowLocalNotification(Situation situation, Action action, String text) {
        if (text == null) return;

        // Tracking happens before the listener is asked, so the action is recorded whether the app
        // or the default handler shows it.
        _eventTracker.trackAction(action, "show_message");

        // The order of the checks matters. The listener is called only when it is set and the
        // situation is not PushClicked. A true answer ends the method, while a false answer or a
        // skipped call falls through to the default handler.
        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.displayNotificationAlert(action, text)) {
            return;
        }

        _defaultHandler.didFiredShowLocalNotification(situation, action, text);
    }

    @Override
    public void didFiredOpenUrl(Situation situation, Action action, String url) {
        if (url == null) return;

        _eventTracker.trackAction(action, "open_url", url);

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.openUrl(action, url)) {
            return;
        }

        _defaultHandler.didFiredOpenUrl(situation, action, url);
    }

    @Override
    public void didFiredShowHtml(Situation situation, Action action, String html) {
        if (html == null) return;

        _eventTracker.trackAction(action, "show_html");

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.showHtmlWithString(action, html)) {
            return;
        }

        _defaultHandler.didFiredShowHtml(situation, action, html);
    }

    @Override
    public void didFiredPlayVideo(Situation situation, Action action, String url) {

        if (url == null) return;

        _eventTracker.trackAction(action, "play_video", url);

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.playVideoFromUrl(action, url)) {
            return;
        }
        _defaultHandler.didFiredPlayVideo(situation, action, url);
    }

    @Override
    public void didFiredShowImage(Situation situation, Action action, String url) {
        if (url == null) return;

        _eventTracker.trackAction(action, "show_image", url);

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.displayImageFromUrl(action, url)) {
            return;
        }

        _defaultHandler.didFiredShowImage(situation, action, url);
    }

    @Override
    public void didFiredAddTag(Situation situation, Action action, String tag, String value) {

        // Only the tag is checked for null. A null value is still passed on to the listener or the
        // default handler.
        if (tag == null) {
            return;
        }

        _eventTracker.trackAction(action, "add_tag", tag);

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.addTag(action, tag, value)) {
            return;
        }

        _defaultHandler.didFiredAddTag(situation, action, tag, value);
    }

    @Override
    public void didFiredPlaySound(Situation situation, Action action, String sound) {
        if (sound == null) {
            return;
        }

        _eventTracker.trackAction(action, "play_sound", sound);

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.playNotificationSound(action, sound)) {
            return;
        }

        _defaultHandler.didFiredPlaySound(situation, action, sound);
    }

    @Override
    public void didFiredShowCard(Situation situation, Action action, String url, CardProvider cardProvider) {
        if (url == null) {
            return;
        }

        _eventTracker.trackAction(action, "show_card", url);

        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.displayPassFromUrl(action, url)) {
            return;
        }

        // The card provider reaches only the default handler. The listener receives just the URL.
        _defaultHandler.didFiredShowCard(situation, action, url, cardProvider);
    }

    @Override
    public void didFiredCustomAction(Situation situation, Action action, String customActionContent) {

        if (customActionContent == null) {
            return;
        }

        // Unlike the other actions, a custom action is tracked only when the app's listener
        // handles it. On the default path it is forwarded without tracking here.
        if (_customListener != null &&
                situation != Situation.PushClicked &&
                _customListener.performCustomAction(action, customActionContent)) {

            _eventTracker.trackAction(action, "custom", customActionContent);
            return;
        }

        _defaultHandler.didFiredCustomAction(situation, action, customActionContent);
    }

    /**
     * This method is responsible for calling the action's fire method,
     * using this class as the action handler.
     *
     * @param action - action that needs to be fired
     * @param situation - situation in which the action is fired
     */
    public void handleActionFromPush(Action action, Situation situation) {
        // Because this object is passed as the handler, the action's callbacks come back into the
        // didFired methods above, with their tracking steps. The PushClicked situation keeps the
        // listener out of the display steps.
        action.fire(situation, this);
    }


}
