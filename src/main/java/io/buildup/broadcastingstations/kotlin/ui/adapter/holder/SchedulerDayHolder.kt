/*
 * Binds one schedule entry to a list row by comparing the entry's tab position with its day of
 * week. Rows whose tab comes before that day get no bell, rows after it get a bell, and equal rows
 * are split into finished, not yet running, and currently live. Live rows get a highlight specific
 * to the app flavor and an audio or video label. The bell toggles a reminder in the shared
 * NotifyMeToggleManagerRepository instance, keyed by the start time shifted by the day difference.
 * Row taps pass the program URL to SchedulerDayPresenter.
 */
package io.buildup.broadcastingstations.kotlin.ui.adapter.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.invisible
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import buildup.util.SnackbarUtils

import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository

import io.buildup.broadcastingstations.R
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayNormalViewModel
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerDayPresenter
import io.buildup.player.util.DateUtils

class SchedulerDayHolder(view: View) : BetterViewHolder<SchedulerDayNormalViewModel>(view) {

    /**
     * Read once at construction, before any bind recolors the view, so the TdJ branch can restore
     * the layout's own colors when a recycled row that was styled as live is bound again.
     */
    private val defaultProgramColors = view.findViewById<TextView>(R.id.program).textColors
    private val defaultPresenterColors = view.findViewById<TextView>(R.id.text_presenter).textColors

    companion object {
        /**
         * Type codes compared with schedulerDay.type in checkStreamingDirect; any other code
         * leaves the row without a live label.
         */
        const val STREAMING_TYPE_AUDIO = "s"
        const val STREAMING_TYPE_VIDEO = "v"
    }

    override fun invoke(item: SchedulerDayNormalViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws ClassCastException if the adapter passes any other LifecycleSubscriber;
        // it also smart-casts presenter for the row click handler below.
        presenter as SchedulerDayPresenter

        val preferences = NotifyMeToggleManagerRepository.getInstance()

        val program = itemView.findViewById<TextView>(R.id.program)
        val textPresenter = itemView.findViewById<TextView>(R.id.text_presenter)
        val streamingDirect = itemView.findViewById<TextView>(R.id.streaming_direct)
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val iconPlay = itemView.findViewById<RelativeLayout>(R.id.icon_play)
        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        val schedulerDirectDot = itemView.findViewById<ImageView>(R.id.scheduler_direct_dot)
        val horizontalView = itemView.findViewById<View>(R.id.horizontal_view)
        val verticalView = itemView.findViewById<View>(R.id.vertical_view)
        val timeStart = itemView.findViewById<TextView>(R.id.time_start)
        val timeEnd = itemView.findViewById<TextView>(R.id.time_end)
        val iconSmallPlay = itemView.findViewById<ImageView>(R.id.icon_small_play)
        val textDate = itemView.findViewById<TextView>(R.id.text_date)

        // Read once so every time comparison in this bind uses the same instant.
        val timeNow = System.currentTimeMillis()

        FontUtils.applyFontRegularBold(context, program, streamingDirect)

        // Fonts depend on the app flavor: Cadena100 gets OpenSans faces, TdJ also bolds both time
        // labels, and the others only restyle the presenter text.
        if (!AppsName.isCadena100()) {
            FontUtils.applyFontRegular(context, textPresenter)
            if (AppsName.isTdJ()) {
                FontUtils.applyFontRegularBold(context, timeStart, timeEnd)
            }
        } else {
            FontUtils.applyFontOpenSansRegular(context, textPresenter, textDate)
            FontUtils.applyFontOpenSansLight(context, timeStart)
        }

        item.schedulerDay.let { schedulerDay ->
            program.text = schedulerDay.titleProgram
            textPresenter.text = schedulerDay.host
            val imagePresenter = itemView.findViewById<ImageView>(R.id.image_presenter)
            imagePresenter.loadUrl(schedulerDay.imagePresenter)
            timeStart.text = DateUtils.msToTime(schedulerDay.start)
            timeEnd.text = DateUtils.msToTime(schedulerDay.end)
            // Day offset used to shift start times. For example, tab 5 and day 3 give 2, so
            // reminders are read and written at start plus 2 days. In the equal-day branch it is
            // 0.
            val differenceDaysPosition = schedulerDay.tabPosition - schedulerDay.dayOfWeek
            // TdJ resets the colors that the live styling in checkStreamingDirect may have changed
            // on this recycled view.
            if (AppsName.isTdJ()) {
                timeStart.setTextColor(context.resources.getColor(R.color.tdj_toolbar_gradient_dark))
                timeEnd.setTextColor(context.resources.getColor(R.color.tdj_toolbar_gradient_dark))
                horizontalView.setBackgroundResource(R.color.tdj_toolbar_gradient_dark)
                program.setTextColor(defaultProgramColors)
                textPresenter.setTextColor(defaultPresenterColors)
            } else if (AppsName.isCadena100()) {
                timeStart.setTextColor(context.resources.getColor(R.color.black))
                textDate.text = schedulerDay.hours
            }
            when {
                // Tab before the day of week: no bell, no live label or dot, plain white
                // background.
                schedulerDay.tabPosition < schedulerDay.dayOfWeek -> {
                    icon.invisible()
                    iconPlay.hide()
                    streamingDirect.hide()
                    schedulerDirectDot.hide()
                    root.setBackgroundResource(R.color.white)
                }
                // Tab after the day of week: bell shown, and its image shows whether a reminder
                // exists for the shifted start with this title and host.
                schedulerDay.tabPosition > schedulerDay.dayOfWeek -> {
                    icon.show()
                    iconPlay.hide()
                    streamingDirect.hide()
                    schedulerDirectDot.hide()
                    root.setBackgroundResource(R.color.white)
                    if (preferences.isEnabled(DateUtils.addDaysToMs(schedulerDay.start, differenceDaysPosition), schedulerDay.titleProgram, schedulerDay.host)) {
                        icon.setImageResource(R.drawable.ic_menu_alert_on)
                    } else {
                        icon.setImageResource(R.drawable.ic_menu_alert_off)
                    }
                }
                else -> {
                    // Same-day entry whose end is at or before now is drawn like the earlier-day
                    // case.
                    if (hideIcon(timeNow, schedulerDay.end)) {
                        icon.invisible()
                        iconPlay.hide()
                        streamingDirect.hide()
                        schedulerDirectDot.hide()
                        root.setBackgroundResource(R.color.white)
                    } else {
                        val titleProgram: String = schedulerDay.titleProgram
                        val host: String = schedulerDay.host
                        val start: Long = schedulerDay.start
                        val end: Long = schedulerDay.end
                        val typeStreaming: String = schedulerDay.type
                        // The offset passed here is 0, because this branch runs only when tab
                        // position equals day of week.
                        checkStreamingDirect(context, root, program, textPresenter, textDate, timeStart, timeEnd, horizontalView, verticalView, streamingDirect, schedulerDirectDot, titleProgram, host, iconSmallPlay, icon, iconPlay, timeNow, start, end, typeStreaming, differenceDaysPosition, preferences)
                    }
                }
            }
            // Set again on every bind, replacing the listener from the previous item. It checks
            // the repository when clicked, so the bell flips between on and off. Removal is keyed
            // by the shifted start alone, while adding also stores title and host.
            icon.setOnClickListener {
                if (preferences.isEnabled(DateUtils.addDaysToMs(schedulerDay.start, differenceDaysPosition), schedulerDay.titleProgram, schedulerDay.host)) {
                    icon.setImageResource(R.drawable.ic_menu_alert_off)
                    preferences.removeNotifyMeAt(DateUtils.addDaysToMs(schedulerDay.start, differenceDaysPosition))
                    SnackbarUtils.showMessage(itemView, context.getString(R.string.notification_inactive))
                } else {
                    icon.setImageResource(R.drawable.ic_menu_alert_on)
                    preferences.addNotifyMeAt(DateUtils.addDaysToMs(schedulerDay.start, differenceDaysPosition), schedulerDay.titleProgram, schedulerDay.host)
                    SnackbarUtils.showMessage(itemView, context.getString(R.string.notification_active))
                }
            }
            // Entries with a null programApiUrl ignore taps.
            root.setOnClickListener {
                schedulerDay.programApiUrl?.let { url ->
                    presenter.onSchedulerDayItemClicked(url)
                }
            }
        }
    }

    /**
     * Returns true when now is at or after the end, so a program ending exactly now already counts
     * as finished.
     */
    private fun hideIcon(timeNow: Long, timeEnd: Long): Boolean {
        return timeNow >= timeEnd
    }

    /**
     * Decides whether a same-day, unfinished entry is live now. If it is not, the row gets a bell.
     * If it is, the row gets flavor-specific live styling and a label chosen from typeStreaming.
     */
    private fun checkStreamingDirect(
        ctx: Context,
        root: RelativeLayout,
        program: TextView,
        textProgram: TextView,
        textDate: TextView,
        timeStart: TextView,
        timeEnd: TextView,
        horizontalView: View,
        verticalView: View,
        streamingDirect: TextView,
        schedulerDirectDot: ImageView,
        titleProgram: String,
        textPresenter: String,
        iconSmallPlay: ImageView,
        icon: ImageView,
        iconPlay: RelativeLayout,
        timeNow: Long,
        start: Long,
        end: Long,
        typeStreaming: String,
        differenceDaysPosition: Int,
        preferences: NotifyMeToggleManagerRepository
    ) {

        val newTimeStart = DateUtils.addDaysToMs(start, differenceDaysPosition)
        // Subtracting 1 ms makes the end exclusive. For a 10:00 to 11:00 entry, the live window
        // runs from 10:00:00.000 through 10:59:59.999.
        val newTimeEnd = DateUtils.addDaysToMs(end, differenceDaysPosition)  - 1L

        // Not started yet, or past the adjusted end: the row is drawn like a later-day entry, with
        // its bell showing the stored reminder state.
        if (newTimeStart > timeNow || newTimeEnd < timeNow) {
            streamingDirect.hide()
            schedulerDirectDot.hide()
            root.setBackgroundResource(R.color.white)
            icon.show()
            if (preferences.isEnabled(newTimeStart, titleProgram, textPresenter)) {
                icon.setImageResource(R.drawable.ic_menu_alert_on)
            } else {
                icon.setImageResource(R.drawable.ic_menu_alert_off)
            }
        } else {
            // Live: the label is shown and the bell and both play controls are removed, so a live
            // row cannot set a reminder from its icon.
            streamingDirect.show()
            icon.invisible()
            iconPlay.hide()
            iconSmallPlay.hide()
            // Only Cope, TdJ and Cadena100 get a highlight here; other flavors keep the background
            // set earlier in this bind.
            if (AppsName.isCope()) {
                root.setBackgroundResource(R.color.primary_light)
            } else if (AppsName.isTdJ()) {
                timeEnd.setTextColor(Color.WHITE)
                timeStart.setTextColor(Color.WHITE)
                horizontalView.setBackgroundColor(Color.WHITE)
                horizontalView.setBackgroundColor(ctx.resources.getColor(R.color.gray_light))
                program.setTextColor(Color.WHITE)
                textProgram.setTextColor(ctx.resources.getColor(R.color.light_blue))
                streamingDirect.setTextColor(ctx.resources.getColor(R.color.gray_medium))
                // The play background is set even though iconPlay was hidden just above.
                iconPlay.setBackgroundResource(R.drawable.circle_audio_progress_tdj)
                schedulerDirectDot.show()
                root.setBackgroundResource(R.drawable.background_gradient_scheduler_tdj)
            } else if (AppsName.isCadena100()) {
                timeStart.setTextColor(Color.BLACK)
                program.setTextColor(Color.BLACK)
                textProgram.setTextColor(Color.BLACK)
                textDate.setTextColor(ctx.resources.getColor(R.color.cadena100_gray))
                streamingDirect.setTextColor(ctx.resources.getColor(R.color.cadena100_red))
                streamingDirect.isAllCaps = true
                iconPlay.setBackgroundResource(R.drawable.circle_audio_progress_tdj)
                schedulerDirectDot.show()
                root.setBackgroundResource(R.color.cadena100_gray_background_scheduler)
                FontUtils.applyFontOpenSansSemiBold(ctx, timeStart)
            }
            // The type code picks the live label text. An unknown code hides the label and dot and
            // restores the white background, while any text colors changed above stay as they are.
            when (typeStreaming) {
                STREAMING_TYPE_AUDIO -> streamingDirect.text = ctx.getString(R.string.scheduler_streaming_audio)
                STREAMING_TYPE_VIDEO -> streamingDirect.text = ctx.getString(R.string.scheduler_streaming_video)
                else -> {
                    streamingDirect.hide()
                    schedulerDirectDot.hide()
                    root.setBackgroundResource(R.color.white)
                    icon.invisible()
                    iconPlay.hide()
                }
            }
        }
    }
}
