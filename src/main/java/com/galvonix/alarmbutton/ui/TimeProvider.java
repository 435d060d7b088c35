package com.galvonix.alarmbutton.ui;

/**
 * Proporciona el momento en que se activa la alarma
 */

public interface TimeProvider {
    /**
     * Sentinel returned by NO_OP. TimerManager passes it to AlarmManager unchecked.
     */
    long DISABLE = -1;
    TimeProvider NO_OP = new TimeProvider() {

        @Override
        public long timestampToEnable() {
            return DISABLE;
        }
    };

    long timestampToEnable();
}
