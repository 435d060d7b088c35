/*
 * Runs when the countdown alarm fires. It asks MusicService, started as a foreground service, to
 * handle the STOP_ALARM action, clears the stored countdown so the repository reports it disabled,
 * and posts TimerBroadcastFinished on the shared bus for the screens that listen for it.
 */
package com.galvonix.alarmbutton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import buildup.events.BusProvider;

import com.galvonix.alarmbutton.CountdownTimerManagerRepository;
import com.galvonix.alarmbutton.bus.TimerBroadcastFinished;

import io.buildup.player.MusicService;

/**
 * Clase encargada de recibir la señal para pausar la musica al concluir el tiempo establecido por el usuario.
 */

public class TimerBroadcastReceiver extends BroadcastReceiver {

    /**
     * TimerManager puts this action in the alarm intent and limits the intent to the app's
     * package. DialogTimer and CountDownImageView both schedule with it.
     */
    public static final String ACTION_ALARM_TRIGGERED = "io.buildup.alarm.ALARM_TRIGGERED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, MusicService.class);
        serviceIntent.setAction("io.buildup.player.action.STOP_ALARM");

        ContextCompat.startForegroundService(context, serviceIntent);
        CountdownTimerManagerRepository.getInstance().removeTimer();

        BusProvider.getInstance().post(new TimerBroadcastFinished());
    }
}
