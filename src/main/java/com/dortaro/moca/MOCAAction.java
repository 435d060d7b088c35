package com.dortaro.moca;

/**
 * An action of a proximity campaign, as handed to the host's listener.
 */
public interface MOCAAction {

    String getActionId();

    String getCampaignId();
}
