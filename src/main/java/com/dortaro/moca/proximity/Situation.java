package com.dortaro.moca.proximity;

/**
 * What caused an action to fire.
 */
public enum Situation {
    Proximity,
    PushClicked,
    RemotePushReceived
}
