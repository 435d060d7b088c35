/*
 * A Switch that schedules or cancels an alarm through a TimerManager backed by
 * AlarmClockTimerManagerRepository, which uses the default shared preferences. The request code
 * and the broadcast action come from the AlarmClockToggleButton styleable attributes, with 7726 as
 * the default code. The trigger time comes from a TimeProvider. The checked state starts from the
 * stored alarm state.
 */
package com.galvonix.alarmbutton.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.galvonix.alarmbutton.AlarmClockTimerManagerRepository;
import com.galvonix.alarmbutton.R;

/**
 * Controla si una alarma habilitada o no habilitada.
 */

public class AlarmClockSwitchButton extends Switch implements View.OnClickListener {
    private TimerManager timerManager;
    /**
     * Until setTimeProvider is called, this returns TimeProvider.DISABLE (-1), and that value is
     * passed to startTimer as the trigger time.
     */
    private TimeProvider timeProvider = TimeProvider.NO_OP;
    private Context context;

    public AlarmClockSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlarmClockToggleButton, 0, 0);
        int requestCode = array.getInteger(R.styleable.AlarmClockToggleButton_requestCode, 7726);
        String actionName = array.getString(R.styleable.AlarmClockToggleButton_actionToPerform);

        array.recycle();

        // In the layout editor the constructor returns before building timerManager, so no system
        // service is touched there.
        if (isInEditMode()) {
            return;
        }

        timerManager = new TimerManager(requestCode, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                actionName,
                AlarmClockTimerManagerRepository.getInstance(PreferenceManager.getDefaultSharedPreferences(context)),
                context);

        setOnClickListener(this);

        // After this, the widget flips its own checked flag on each tap. onClick chooses its
        // action from the repository state, not from that flag.
        setChecked(isAlarmSet());
    }

    public AlarmClockSwitchButton(Context context) {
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
        // If the repository says an alarm is set, the tap cancels it; otherwise it schedules one
        // for timeProvider's timestamp.
        if (timerManager.isTimerSet()) {
            timerManager.removeTimer(view.getContext());
        } else {
            timerManager.startTimer(view.getContext(), timeProvider.timestampToEnable());
        }
    }

    /**
     * Schedules without a tap, using the context kept from the constructor.
     */
    public void startTimer() {
        timerManager.startTimer(context, timeProvider.timestampToEnable());
    }
}
