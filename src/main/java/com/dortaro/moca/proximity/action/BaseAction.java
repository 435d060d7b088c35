package com.dortaro.moca.proximity.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Date;

/**
 * Common base for all actions. After the JSON constructors the experience is null until
 * assignExperience is called.
 */
public abstract class BaseAction implements Action, ActionConstants {

    @Nullable
    private Experience _experience;

    protected BaseAction() {
        this(null);
    }

    protected BaseAction(@NonNull Experience experience) {
        this._experience = experience;
    }

    @Override
    @Nullable
    public String getActionId() {
        // The action id is the owning experience's id, so actions that share an experience share
        // an id.
        return _experience !=null? _experience.getId(): null;
    }

    @Override
    @Nullable
    public Experience getExperience() {
        return _experience;
    }

    @Override
    @Nullable
    public String getCampaignId() {
        return _experience!=null ? _experience.getCampaignId(): null;
    }

    /**
     * Launches action. If action handler is not null, checks if action
     * should be fired. Notifies the handler if action has been fired.
     * @param situation situation that triggered fire operation
     * @param actionHandler action handler that executes action
     * @return <b>false</b> if action wasn't fired; <b>true</b> otherwise.
     */
    @Override
    public boolean fire(Situation situation, ActionHandler actionHandler) {
        boolean fired = false;
        // With no handler nothing fires and false is returned. Subclasses call the handler only
        // when fired is true, so it is never null there.
        if (actionHandler!=null) {
            // The handler decides whether to fire from the content and the current time.
            // actionDidFired runs before any subclass-specific callback.
            fired = actionHandler.checkActionFire(situation, this, getContent(), new Date());
            if (fired) {
                actionHandler.actionDidFired(
                        situation,
                        this,
                        this.getContent());
            }
        }
        return fired;
    }

    @Override
    public void assignExperience(Experience experience) {
        _experience = experience;
    }

    @Override
    public String getBackgroundAlert() {
        return null;
    }
}
