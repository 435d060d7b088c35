package com.galvonix.alarmbutton;

/**
 * Avisa cuando un timer se activa o se desactiva.
 */
public interface OnTimerChangedListener {
    void onEnabled(boolean enabled);
}
