package com.dortaro.moca.proximity.action;

/**
 * Keys shared by actions.
 */
public interface ActionConstants {
}
