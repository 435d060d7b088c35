/*
 * Declares what an action calls when fired: a check that the action may fire at a given time, a
 * notice once it has fired, and one method per kind of content. Action.fire receives an
 * implementation together with the Situation that triggered it.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.proximity.action.CardProvider;

import java.util.Date;

/**
 * Decides whether an action may fire and carries out each kind of action.
 */
public interface ActionHandler {

    /**
     * Takes the current time as an argument, so the decision can be tested at a chosen Date.
     */
    boolean checkActionFire(Situation situation, Action action, Object payload, Date currentTime);

    void actionDidFired(Situation situation, Action action, Object payload);

    void didFiredShowLocalNotification(Situation situation, Action action, String text);

    void didFiredPlaySound(Situation situation, Action action, String sound);

    void didFiredOpenUrl(Situation situation, Action action, String url);

    void didFiredPlayVideo(Situation situation, Action action, String url);

    void didFiredShowImage(Situation situation, Action action, String url);

    void didFiredShowHtml(Situation situation, Action action, String html);

    /**
     * The provider says whether the card is meant for GoogleWallet or ApplePassbook.
     */
    void didFiredShowCard(Situation situation, Action action, String url, CardProvider provider);

    /**
     * Both the tag and its value arrive as strings; how the value is read is left to the
     * implementation.
     */
    void didFiredAddTag(Situation situation, Action action, String tag, String value);

    void didFiredCustomAction(Situation situation, Action action, String customContent);
}
