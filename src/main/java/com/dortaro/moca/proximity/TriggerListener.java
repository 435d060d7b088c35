package com.dortaro.moca.proximity;

/**
 * Answers custom triggers of campaigns.
 */
public interface TriggerListener {

    boolean handleCustomTrigger(String customAttribute);
}
