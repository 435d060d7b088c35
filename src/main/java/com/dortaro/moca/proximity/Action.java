package com.dortaro.moca.proximity;

import com.dortaro.moca.MOCAAction;
import com.dortaro.moca.proximity.campaign.Experience;

/**
 * An action of a campaign experience.
 */
public interface Action extends MOCAAction {

    Experience getExperience();

    void assignExperience(Experience experience);

    String getCaption();

    Object getContent();

    String getBackgroundAlert();

    /**
     * Fires the action through the handler.
     * @return true when the action fired
     */
    boolean fire(Situation situation, ActionHandler actionHandler);
}
