package com.galvonix.alarmbutton;

/**
 * Avisa cuando se guarda o se quita un recordatorio; timestamp es el inicio del programa en ms.
 */
public interface OnNotifyMeChangedListener {
    void onNotifyMeAdded(long timestamp);

    void onNotifyMeRemoved(long timestamp);
}
