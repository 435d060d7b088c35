package com.galvonix.alarmbutton;

/**
 * Guarda el momento en que se lanza un timer y si esta activo. -1 significa sin hora guardada.
 */
public interface TimerManagerRepository {
    long NO_TIME = -1;

    /**
     * Activa el timer para ese momento (ms de reloj) y avisa al listener.
     */
    void launchAt(long timeToLaunch);

    /**
     * Desactiva el timer y avisa al listener.
     */
    void removeTimer();

    boolean isEnabled();

    long getTimeToLaunch();

    long getLastTimeToLaunch();

    void setLastTimeToLaunch(long lastTimeToLaunch);

    void setOnTimerChangedListener(OnTimerChangedListener listener);
}
