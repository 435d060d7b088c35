package com.dortaro.moca;

/**
 * A tag of the instance or user profile: a name with a numeric value.
 */
public interface MOCATag {

    String getName();

    Double getValue();
}
