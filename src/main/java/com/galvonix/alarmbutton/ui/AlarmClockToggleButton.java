/*
 * A ToggleButton that switches an alarm on or off through a TimerManager backed by
 * AlarmClockTimerManagerRepository on the default shared preferences. It reads its request code
 * (default 7726) and broadcast action from the AlarmClockToggleButton attributes, and gets the
 * trigger time from a TimeProvider. The checked state starts from what the repository stores.
 */
package com.galvonix.alarmbutton.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.galvonix.alarmbutton.AlarmClockTimerManagerRepository;
import com.galvonix.alarmbutton.R;

/**
 * Controla si una alarma habilitada o no habilitada.
 */

public class AlarmClockToggleButton extends ToggleButton implements View.OnClickListener {
    private TimerManager timerManager;
    /**
     * The NO_OP default returns DISABLE (-1), which becomes the trigger time if no provider was
     * set before the first tap.
     */
    private TimeProvider timeProvider = TimeProvider.NO_OP;

    public AlarmClockToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlarmClockToggleButton, 0, 0);
        int requestCode = array.getInteger(R.styleable.AlarmClockToggleButton_requestCode, 7726);
        String actionName = array.getString(R.styleable.AlarmClockToggleButton_actionToPerform);

        array.recycle();

        // In the layout editor the constructor stops here, so timerManager is never created during
        // preview.
        if (isInEditMode()) {
            return;
        }

        timerManager = new TimerManager(requestCode, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                actionName,
                AlarmClockTimerManagerRepository.getInstance(PreferenceManager.getDefaultSharedPreferences(context)),
                context);

        setOnClickListener(this);

        // Shows the stored alarm state. Later taps decide by the repository rather than by the
        // button's toggled state.
        setChecked(isAlarmSet());
    }

    public AlarmClockToggleButton(Context context) {
        this(context, null);
    }

    public void setTimeProvider(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public boolean isAlarmSet() {
        return timerManager.isTimerSet();
    }

    @Override
    public void onClick(View view) {
        // Cancels when the repository reports an alarm, and otherwise schedules one at
        // timeProvider.timestampToEnable().
        if (timerManager.isTimerSet()) {
            timerManager.removeTimer(view.getContext());
        } else {
            timerManager.startTimer(view.getContext(), timeProvider.timestampToEnable());
        }
    }
}
