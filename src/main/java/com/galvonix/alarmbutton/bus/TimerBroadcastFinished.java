package com.galvonix.alarmbutton.bus;

/**
 * Evento indicando que el Timer ha concluido.
 */

public class TimerBroadcastFinished {
}
