/*
 * An ImageView whose selected state shows whether the countdown timer is set. Tapping it opens
 * TimerManager's list dialog with one of two minute arrays, chosen by that state. It uses the
 * CountdownTimerManagerRepository singleton, the receiver's action and request code 11247825, and
 * it refreshes its selected state whenever its window regains focus.
 */
package com.galvonix.alarmbutton.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvonix.alarmbutton.CountdownTimerManagerRepository;
import com.galvonix.alarmbutton.R;
import com.galvonix.alarmbutton.receiver.TimerBroadcastReceiver;

/**
 * Activa la cuenta regresiva y cambia el color del icono de acuerdo al estado del timer.
 */

public class CountDownImageView extends ImageView implements View.OnClickListener {
    private TimerManager timerManager;

    public CountDownImageView(Context context) {
        this(context, null);
    }

    public CountDownImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        timerManager = new TimerManager(11247825, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                TimerBroadcastReceiver.ACTION_ALARM_TRIGGERED, CountdownTimerManagerRepository.getInstance(),
                context);

        setOnClickListener(this);

        // Selected state is set here and refreshed when the window regains focus after the dialog.
        setSelected(isAlarmSet());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // timerManager is null when the view was built in the layout editor, hence the check.
        if (hasWindowFocus && timerManager != null) {
            setSelected(isAlarmSet());
        }
    }

    private boolean isAlarmSet() {
        return timerManager.isTimerSet();
    }

    @Override
    public void onClick(View view) {
        String minutes[];

        // When no timer is set, the list shows minutes_array; when one is set, it shows
        // minutes_array_activated. TimerManager treats the entry equal to the "deactivated" string
        // as cancel, and parses every other entry as minutes.
        if (!isAlarmSet()) {
            minutes = getResources().getStringArray(R.array.minutes_array);
        } else {
            minutes = getResources().getStringArray(R.array.minutes_array_activated);
        }

        timerManager.showDialog(view.getContext(), minutes);
    }
}
