/*
 * Shows an alarm screen where a switch toggles a clock card, a time picker sets hour and minute,
 * and the chosen moment is saved in a repository built from the default shared preferences. When
 * the view is created, the repository is fetched and updateCalendar seeds the calendar, then
 * setTime shows the time and recomputes the target moment. The fragment is also the switch's
 * TimeProvider and returns the calendar's millis from timestampToEnable. The repository must be
 * assigned before updateCalendar runs, because that method dereferences it with !!.
 */
package com.galvonix.alarmbutton.kotlin.ui.fragment

import android.app.TimePickerDialog
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.galvonix.alarmbutton.AlarmClockTimerManagerRepository
import com.galvonix.alarmbutton.R
import com.galvonix.alarmbutton.TimerManagerRepository
import com.galvonix.alarmbutton.ui.AlarmClockSwitchButton
import com.galvonix.alarmbutton.ui.TimeProvider

import java.util.Calendar

class AlarmFragment: BaseFragment(), TimeProvider, EmptyPresenter.View{
    override val layoutId = R.layout.fragment_alarm
    override val presenter: EmptyPresenter by injector.instance()

    private lateinit var toolbar_title: TextView
    private lateinit var back: ImageView
    private lateinit var text_clock: TextView
    /**
     * Assigned in onViewCreated and dereferenced with !! afterwards, so it is null only before the
     * view exists.
     */
    internal var alarmClockTimerManagerRepository: TimerManagerRepository? = null

    internal var hourOfDay: Int = 0
    internal var minute: Int = 0
    /**
     * Target alarm moment, rebuilt by selectCorrectDay and returned to the switch through
     * timestampToEnable.
     */
    internal var calendar: Calendar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before updateCalendar, which reads isEnabled and the stored times from
        // this repository.
        this.alarmClockTimerManagerRepository = AlarmClockTimerManagerRepository.getInstance(PreferenceManager.getDefaultSharedPreferences(activity))
        updateCalendar()

        // The switch is given this fragment so it can ask for the alarm timestamp through
        // timestampToEnable.
        this.view!!.findViewById<AlarmClockSwitchButton>(R.id.switch_clock).setTimeProvider(this)
        this.view!!.findViewById<AlarmClockSwitchButton>(R.id.switch_clock).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                this.view!!.findViewById<CardView>(R.id.card_clock).show()
                // Turning the switch on reloads the shown time from the repository.
                updateCalendar()
            } else {
                this.view!!.findViewById<CardView>(R.id.card_clock).hide()
            }
        }

        // The listener above covers later changes, and this block sets the card's visibility from
        // the switch's state when the view is created.
        val activationSwitch = this.view!!.findViewById<AlarmClockSwitchButton>(R.id.switch_clock)
        if (activationSwitch.isChecked) {
            this.view!!.findViewById<CardView>(R.id.card_clock).show()
            if (AppsName.isTdJ()) {
                this.view!!.findViewById<CardView>(R.id.card_clock).setCardBackgroundColor(resources.getColor(R.color.layout_card_clock_background))
            }
        } else {
            this.view!!.findViewById<CardView>(R.id.card_clock).hide()
        }

        initializeViewsInModule(view)
        initializeFonts()
        initializeClicks()
    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)
        text_clock = view.findViewById(R.id.text_clock)

        toolbar_title.setText(R.string.alarm)
        text_clock.setText(R.string.wake_up)
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, toolbar_title)

        if (!AppsName.isCadena100()) {
            FontUtils.applyFontRegular(activity,
                    view!!.findViewById(R.id.text_hour),
                    view!!.findViewById(R.id.text_minute),
                    text_clock)
        } else {
            FontUtils.applyFontOpenSansRegular(activity,
                    view!!.findViewById(R.id.text_hour),
                    view!!.findViewById(R.id.text_minute),
                    text_clock)
        }
    }

    private fun initializeClicks() {
        back.setOnClickListener { activity?.onBackPressed() }
        view!!.findViewById<LinearLayout>(R.id.layout_time).setOnClickListener {
            // The picker opens at the currently shown hour and minute, and the last argument
            // selects 24-hour mode.
            TimePickerDialog(activity, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                setTime(hourOfDay, minute)

                // setTime runs first so calendar already holds the new moment when the timer
                // starts and when it is stored as the last launch time.
                this.view!!.findViewById<AlarmClockSwitchButton>(R.id.switch_clock).startTimer()
                alarmClockTimerManagerRepository!!.setLastTimeToLaunch(calendar!!.timeInMillis)
            }, hourOfDay, minute, true).show()
        }
    }

    companion object Initialize {
        fun newInstance(): AlarmFragment {
            return AlarmFragment()
        }
    }

    internal fun setTime(hourOfDay: Int, minute: Int) {
        // Pads to two digits, so 7 becomes "07" and 15 stays "15".
        view!!.findViewById<TextView>(R.id.text_hour)?.text = if (hourOfDay < 10) "0$hourOfDay" else "" + hourOfDay
        view!!.findViewById<TextView>(R.id.text_minute)?.text = if (minute < 10) "0$minute" else "" + minute
        this.hourOfDay = hourOfDay
        this.minute = minute

        // The value -1 makes selectCorrectDay build the moment from the hourOfDay and minute just
        // set.
        selectCorrectDay(-1)
    }

    // Uses the given time, or the selected hour and minute when ms is -1; a time already past moves to the next day.
    private fun selectCorrectDay(ms: Long) {
        val now = System.currentTimeMillis()
        calendar = Calendar.getInstance()
        if (ms != -1L) {
            calendar!!.timeInMillis = ms
        } else {
            calendar!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar!!.set(Calendar.MINUTE, minute)
            calendar!!.set(Calendar.SECOND, 0)
        }

        // Example: at 22:00 a choice of 06:30 gives today at 06:30, which is past, so one day is
        // added for tomorrow at 06:30. A past stored time also moves forward by exactly one day.
        if (calendar!!.timeInMillis < now) {
            calendar!!.add(Calendar.DATE, 1)
        }
    }

    override fun timestampToEnable(): Long {
        // Returns the moment last computed by setTime or updateCalendar.
        return calendar!!.timeInMillis
    }

    private fun updateCalendar() {
        calendar = Calendar.getInstance()
        if (alarmClockTimerManagerRepository!!.isEnabled) {
            // While the alarm is enabled, the active launch time is shown unchanged.
            calendar!!.timeInMillis = alarmClockTimerManagerRepository!!.timeToLaunch
        } else {
            // NO_TIME means no time was ever stored.
            if (alarmClockTimerManagerRepository!!.lastTimeToLaunch != TimerManagerRepository.NO_TIME) {
                calendar!!.timeInMillis = alarmClockTimerManagerRepository!!.lastTimeToLaunch

                selectCorrectDay(calendar!!.timeInMillis)
            } else {
                // With nothing stored, the default is one minute from now, so 10:15:30 shows
                // 10:16.
                calendar!!.add(Calendar.MINUTE, 1)
            }
        }
        // setTime then rebuilds calendar from this hour and minute with seconds set to zero,
        // rolling forward a day when that moment is already past.
        setTime(calendar!!.get(Calendar.HOUR_OF_DAY), calendar!!.get(Calendar.MINUTE))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_alarm))
    }

    /**
     * Binds the EmptyPresenter injected into presenter, with this fragment as its view.
     */
    override fun provideOverridingModule() = Kodein.Module {
        bind<EmptyPresenter>() with provider { EmptyPresenter(this@AlarmFragment) }
    }
}
