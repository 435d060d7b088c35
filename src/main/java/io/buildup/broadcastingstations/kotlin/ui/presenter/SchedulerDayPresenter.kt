/*
 * Drives one day's schedule screen. preparePresenter stores the day key, day of week and tab
 * position. refreshSchedulerByDay then loads that day through GetSchedulerByDay in an async block,
 * and showSchedulerByDay maps the result into row view models and picks a row to scroll to.
 * preparePresenter must first run with a non-null key, because the stored fields are later
 * force-unwrapped.
 */
package io.buildup.broadcastingstations.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async

import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.domain.usecase.GetSchedulerByDay
import io.buildup.broadcastingstations.kotlin.ui.mapper.SchedulerToSchedulerDayViewModel
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayViewModel

import org.funktionale.either.Either

class SchedulerDayPresenter(
    view: View,
    private val getSchedulerByDay: GetSchedulerByDay
) : LifecycleSubscriber {

    /**
     * Read through the weak delegate and may be null, so every view call uses a safe call.
     */
    internal val view by weak(view)

    internal var day: String? = null
    private var dayOfWeek: Int? = null
    private var tabPosition: Int? = null

    /**
     * A null key closes the view and leaves earlier stored values unchanged; otherwise all three
     * arguments are stored, nulls included.
     */
    fun preparePresenter(key: String?, dayOfWeek: Int?, tabPosition: Int?) {
        key?.apply {
            this@SchedulerDayPresenter.day = this
            this@SchedulerDayPresenter.dayOfWeek = dayOfWeek
            this@SchedulerDayPresenter.tabPosition = tabPosition
        } ?: view?.close()
    }

    fun refreshSchedulerByDay(): AsyncController = async(this) {
        view?.showLoading()
        val result = await { getSchedulerByDay(this@SchedulerDayPresenter.day!!) }
        // Loading is hidden before either outcome is shown, so the view leaves the loading state
        // on success and on error.
        view?.hideLoading()

        when (result) {
            is Either.Right -> showSchedulerByDay(result.r)
            is Either.Left -> view?.showError(result.l)
        }
    }

    fun onSchedulerDayItemClicked(contentApiUrl: String) {
        view?.openSchedulerDayItem(contentApiUrl)
    }

    internal fun showSchedulerByDay(schedulerList: List<Scheduler>) {
        val menuMapper = SchedulerToSchedulerDayViewModel()
        val currentTime = System.currentTimeMillis()
        var scrollPositionByHour = -1

        // On the current day's tab, scroll to the first program airing now
        if ((dayOfWeek == tabPosition)) {
            // Subtracting 1 from end makes the end time exclusive: a program running from 1000 to
            // 2000 matches at 1999 but not at 2000, so a program starting at 2000 wins. Because
            // return@forEachIndexed only skips to the next item, the -1 check is what keeps the
            // first match.
            schedulerList.forEachIndexed { index, scheduler ->
                scheduler.start.let { start ->
                    (scheduler.end - 1).let { end ->
                        if ((start <= currentTime && end >= currentTime) && scrollPositionByHour == -1) {
                            scrollPositionByHour = index
                            return@forEachIndexed
                        }
                    }
                }
            }
        }

        // Both dayOfWeek and tabPosition must be non-null here; the scroll position stays -1
        // unless a program covers the current time on the current day's tab.
        view?.showScheduler(menuMapper(schedulerList, dayOfWeek!!, tabPosition!!), scrollPositionByHour)
    }

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showError(error: DomainError)
        fun showScheduler(
            schedulerList: List<SchedulerDayViewModel>,
            scrollPositionByHour: Int
        )

        fun close()
        fun openSchedulerDayItem(contentApiUrl: String)
    }
}
