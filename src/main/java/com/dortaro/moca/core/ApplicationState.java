package com.dortaro.moca.core;

/**
 * Whether the host app is shown to the user.
 */
public enum ApplicationState {
    Foreground,
    Background
}
