/*
 * A screen where the user picks minutes and seconds, starts a countdown alarm through
 * TimerManager, and watches the time left until it ends. On view creation it takes the shared
 * CountdownTimerManagerRepository instance, draws either the active or the inactive state,
 * registers itself as that repository's listener, and then sets up views, fonts, the TimerManager
 * and click handlers. onEnabled, which the fragment also receives as the repository's
 * OnTimerChangedListener, switches between the picker layout and the countdown layout. While the
 * alarm is active, a Runnable that re-posts itself refreshes the countdown text. The isAlarmActive
 * flag, written only by the two draw methods, decides whether the button starts or removes the
 * timer.
 */
package com.galvonix.alarmbutton.kotlin.ui.fragment

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.invisible
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.util.DimenUtils
import buildup.util.FontUtils
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.galvonix.alarmbutton.CountdownTimerManagerRepository
import com.galvonix.alarmbutton.OnTimerChangedListener
import com.galvonix.alarmbutton.R
import com.galvonix.alarmbutton.TimerManagerRepository
import com.galvonix.alarmbutton.ui.TimerManager
import com.shawnlin.numberpicker.NumberPicker
import kotlinx.android.synthetic.main.fragment_timer.view.*
import java.util.concurrent.TimeUnit

class TimerFragment : BaseFragment(), OnTimerChangedListener, EmptyPresenter.View {

    private val REQUEST_CODE = 3442321

    override val layoutId: Int = R.layout.fragment_timer

    private var countdownTimerManagerRepository: TimerManagerRepository? = null

    private var timerManager: TimerManager? = null

    /**
     * True only after drawAlarmActive and false after drawAlarmInactive; it decides both what the
     * button does and whether updateTimeLeft keeps re-posting.
     */
    private var isAlarmActive: Boolean = false

    /**
     * The refresh Runnable that is currently pending, if any; it is cancelled in onDestroyView and
     * set to null once the alarm is drawn inactive.
     */
    private var updateTimeLeftRunnable: Runnable? = null

    private val ELEVATION_TITLE = 4

    /**
     * View.elevation exists only from API 21 (Lollipop), so both draw methods skip setting it on
     * older devices.
     */
    private var canElevation: Boolean = false

    private lateinit var toolbar_title: TextView
    private lateinit var back: ImageView

    companion object Initialize {

        /**
         * Creates a new instance of TimerFragment.
         */
        fun newInstance(): TimerFragment {
            return TimerFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        canElevation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        countdownTimerManagerRepository = CountdownTimerManagerRepository.getInstance()

        // onEnabled runs before the fonts, TimerManager and click handlers are set up; the draw
        // methods only touch views and the repository, so the null timerManager is never used
        // here.
        if (countdownTimerManagerRepository!!.isEnabled) {
            onEnabled(true)

        } else {
            onEnabled(false)
        }

        // The listener is registered only after the first draw, so later state changes are drawn
        // through onEnabled.
        countdownTimerManagerRepository!!.setOnTimerChangedListener(this)

        initializeViewsInModule(view)
        initializeFonts()
        initializeTimeManager()
        initializeClicks()

        // The unit label is singular only for exactly 1, e.g. 0 gives "0 minutes", 1 gives "1
        // minute" and 5 gives "5 minutes"; the seconds picker below follows the same rule.
        this.view.minutes_picker.setFormatter(object : NumberPicker.Formatter {
            override fun format(value: Int): String {
                val unitLabel: String
                if (value != 1) {
                    unitLabel = getString(R.string.minutes)
                } else {
                    unitLabel = getString(R.string.minute)
                }
                return value.toString() + " " + unitLabel
            }
        })

        this.view.seconds_picker.setFormatter(object : NumberPicker.Formatter {
            override fun format(value: Int): String {
                val unitLabel: String
                if (value != 1) {
                    unitLabel = getString(R.string.seconds)
                } else {
                    unitLabel = getString(R.string.second)
                }
                return value.toString() + " " + unitLabel
            }
        })

    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)
        toolbar_title.setText(R.string.timer)
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, toolbar_title)
        // Both branches style the same views, and only the font family differs; when isCadena100()
        // is true the OpenSans variants are used.
        if (!AppsName.isCadena100()) {
            FontUtils.applyFontRegular(activity, view.button_timer, view.text_minutes_countdown, view.minutes_countdown,
                    view.text_seconds_countdown, view.seconds_countdown)
            FontUtils.applyFontRegularBold(activity, view.timer_title)
        }
        else{
            FontUtils.applyFontOpenSansRegular(activity, view.button_timer, view.text_minutes_countdown, view.minutes_countdown,
                    view.text_seconds_countdown, view.seconds_countdown)
            FontUtils.applyFontOpenSansBold(activity, view.timer_title)
        }
    }

    private fun initializeClicks() {
        back.setOnClickListener {

            activity?.onBackPressed()

        }

        // Starting sets the trigger time to now plus the picked duration, e.g. 2 minutes and 30
        // seconds gives now + 120000 + 30000 = now + 150000 ms. The click does not redraw anything
        // or change isAlarmActive itself; the screen only changes when onEnabled runs.
        view.button_timer.setOnClickListener({ v: View? ->
            if (!isAlarmActive) {
                timerManager!!.startTimer(activity, System.currentTimeMillis()
                        + TimeUnit.MINUTES.toMillis(view.minutes_picker.value.toLong()) + TimeUnit.SECONDS.toMillis(view.seconds_picker.value.toLong()))
            } else {
                timerManager!!.removeTimer(activity)
            }
        })
    }

    private fun initializeTimeManager() {
        // Needs a non-null activity and must run after the repository field is assigned, because
        // that repository is passed in along with the AlarmManager and the broadcast action
        // string.
        timerManager = TimerManager(REQUEST_CODE, activity!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager,
                "io.buildup.alarm.ALARM_TRIGGERED", countdownTimerManagerRepository, activity)
    }

    private fun drawAlarmActive() {
        // The digits are filled in before the countdown layout is shown, so it never appears with
        // stale text.
        getTimeLeft()
        // The synthetic view lookups can return null, so every access in both draw methods is
        // guarded separately.
        if (view.layout_timer_minutes != null)
            view.layout_timer_minutes.invisible()
        if (view.layout_timer_countdown != null)
            view.layout_timer_countdown.show()
        if (view.button_timer != null)
            view.button_timer.setBackgroundResource(R.drawable.background_button_timer_active)
        if (view.button_timer != null)
        view.button_timer.setTextColor(resources.getColor(R.color.background_button_timer_text_active))
        if (view.button_timer != null)
        view.button_timer.setText(getString(R.string.timer_end))
        if (view.timer_title != null)
        view.timer_title.setText(getString(R.string.timer_end_title))
        // The title loses its elevation while the alarm runs and gets ELEVATION_TITLE dp back when
        // it stops.
        if (canElevation) {
            if (view.timer_title != null)
                view.timer_title.elevation = 0f
        }
        isAlarmActive = true
    }


    private fun drawAlarmInactive() {
        if (view.layout_timer_minutes != null)
        view.layout_timer_minutes.show()
        if (view.layout_timer_countdown != null)
        view.layout_timer_countdown.invisible()
        if (view.button_timer != null)
        view.button_timer.setBackgroundResource(R.drawable.background_button_timer_inactive)
        if (view.button_timer != null)
        view.button_timer.setTextColor(resources.getColor(R.color.background_button_timer_text_inactive))
        if (view.button_timer != null)
        view.button_timer.setText(getString(R.string.timer_start))
        if (view.timer_title != null)
        view.timer_title.setText(getString(R.string.timer_start_title))
        if (canElevation) {
            if (view.timer_title != null)
        view.timer_title.elevation = DimenUtils.dpToPixels(activity, ELEVATION_TITLE).toFloat()
        }
        isAlarmActive = false
    }

    override fun onEnabled(enabled: Boolean) {
        // An enabled timer whose launch time has already passed is drawn as inactive, so no
        // countdown of negative time starts.
        if (enabled && checkCorrectTimer()) {
            drawAlarmActive()
            updateTimeLeft()
        } else {
            drawAlarmInactive()
        }
    }


    /**
     * Each run refreshes the text, cancels whatever the previous Runnable had pending on both
     * views, and then schedules a new one. This keeps a single refresh chain alive.
     */
    private fun updateTimeLeft() {
        getTimeLeft()
        view.minutes_countdown?.removeCallbacks(updateTimeLeftRunnable)
        view.seconds_countdown?.removeCallbacks(updateTimeLeftRunnable)
        // Each call first removes the previous Runnable's pending posts, then makes a new Runnable
        // and overwrites the field, so only the most recently created one is ever pending.
        updateTimeLeftRunnable = Runnable {
            updateTimeLeft()
        }
        // Two posts are queued, one after 1 s and one after 60 s. The 1 s one runs first and its
        // updateTimeLeft cancels the 60 s one, so in practice the text refreshes once per second.
        // When the alarm is inactive, nothing is posted and the chain ends with the field set to
        // null.
        if (isAlarmActive) {
            if (view.minutes_countdown != null)
            view.minutes_countdown.postDelayed(updateTimeLeftRunnable, 1000L)
            if (view.seconds_countdown != null)
            view.seconds_countdown.postDelayed(updateTimeLeftRunnable, 60000L)
        } else {
            if (view.minutes_countdown != null)
            view.minutes_countdown.removeCallbacks(updateTimeLeftRunnable)
            if (view.seconds_countdown != null)
            view.seconds_countdown.removeCallbacks(updateTimeLeftRunnable)
            updateTimeLeftRunnable = null
        }
    }

    private fun getTimeLeft() {
        // The result is in milliseconds and is negative once the launch time has passed.
        val timeLeft = countdownTimerManagerRepository!!.timeToLaunch - System.currentTimeMillis()
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft)
        // This gives the remainder seconds within the current minute, e.g. 125500 ms gives minutes
        // 2 and seconds 125 - 120 = 5, shown as "02" and "05".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeLeft) - 60 * minutes
        if (view.minutes_countdown != null)
        view.minutes_countdown.setText(if (minutes < 10) "0$minutes" else minutes.toString())
        // A negative remainder, which happens just after the launch time, is shown as "00" instead
        // of a minus sign.
        if (seconds >= 0) {
            if (view.seconds_countdown != null)
            view.seconds_countdown.setText(if (seconds < 10) "0$seconds" else seconds.toString())
        } else {
            if (view.seconds_countdown != null)
            view.seconds_countdown.setText("00")
        }
    }

    private fun checkCorrectTimer(): Boolean {
        val now = System.currentTimeMillis()
        // The comparison is strict, so a timer whose launch time equals now counts as finished.
        return now < countdownTimerManagerRepository!!.timeToLaunch
    }


    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_timer))
    }

    override fun onDestroyView() {
        // Pending refresh posts would otherwise call updateTimeLeft on a view that has been torn
        // down; view may already be null here, hence the safe calls.
        view?.minutes_countdown?.removeCallbacks(updateTimeLeftRunnable)
        view?.seconds_countdown?.removeCallbacks(updateTimeLeftRunnable)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository outlives this fragment: a timer that ends later must not redraw it
        countdownTimerManagerRepository?.setOnTimerChangedListener(null)
    }

    /**
     * The EmptyPresenter is bound to this fragment as its view, and the presenter property below
     * is resolved from the injector through this module.
     */
    override fun provideOverridingModule(): Kodein.Module {
        return Kodein.Module {
            bind<EmptyPresenter>() with provider { EmptyPresenter(this@TimerFragment) }
        }
    }

    override val presenter: EmptyPresenter by injector.instance()
}
