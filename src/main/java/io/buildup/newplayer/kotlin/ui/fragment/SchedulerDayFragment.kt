/*
 * Shows one day of a schedule as a single-column list, acting as the view side of
 * SchedulerDayPresenter. newInstance stores the day, weekday and tab position as arguments, and
 * preparePresenter hands them to the presenter. The presenter and its GetSchedulerByDay use case
 * are bound in the overriding Kodein module. Each resume asks the presenter to refresh. The
 * presenter then calls back showLoading, showScheduler or showError, which fill the adapter, and
 * calls openSchedulerDayItem when an item is chosen.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import io.buildup.broadcastingstations.kotlin.domain.usecase.GetSchedulerByDay
import io.buildup.broadcastingstations.kotlin.ui.adapter.SchedulerDayAdapter
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayError
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayErrorViewModel
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayViewModel
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerDayPresenter
import io.buildup.newplayer.R

class SchedulerDayFragment : BaseFragment(), SchedulerDayPresenter.View {

    companion object Initialize {

        const val DAY = "SchedulerDayFragment:day"
        const val DAY_OF_WEEK = "SchedulerDayFragment:dayOfWeek"
        const val TAB_POSITION = "SchedulerDayFragment:tabPosition"


        fun newInstance(
                day: String,
                dayOfWeek: Int,
                tabPosition: Int,
                listener: OnOpenSchedulerDayItemListener): SchedulerDayFragment =
                SchedulerDayFragment().apply {
                   arguments = Bundle().apply {
                       putString(DAY, day)
                       putInt(DAY_OF_WEEK, dayOfWeek)
                       putInt(TAB_POSITION, tabPosition)
                   }
                }.also {
                    // The listener is kept by this instance, not in the Bundle.
                    it.listener = listener
                }
    }

    interface OnOpenSchedulerDayItemListener {
        fun onOpenSchedulerDayItemClicked(contentApiUrl: String)
    }

    override val presenter: SchedulerDayPresenter by injector.instance()
    private lateinit var adapter: SchedulerDayAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * The listener is held only in memory, so it is lost whenever Android recreates the fragment
     * from its arguments.
     */
    private var listener: OnOpenSchedulerDayItemListener? = null

    override val layoutId = R.layout.fragment_scheduler_day

    /**
     * getInt returns 0 for a missing key. With a Bundle that lacks the keys, the presenter gets a
     * null day but 0 for both Ints; only a null Bundle makes all three null.
     */
    override fun preparePresenter(intent: Intent?) {
        presenter.preparePresenter(
                arguments?.getString(DAY),
                arguments?.getInt(DAY_OF_WEEK),
                arguments?.getInt(TAB_POSITION)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before the RecyclerView setup reads the lateinit field, which
        // would throw otherwise.
        initializeAdapter()
        initializeRecyclerView()
    }

    private fun initializeAdapter() {
        adapter = SchedulerDayAdapter(presenter).apply {
            // Stable ids let the RecyclerView keep item identity across updates.
            setHasStableIds(true)
        }
    }

    private fun initializeRecyclerView() {
        // A span count of 1 makes the grid a plain vertical list.
        layoutManager = GridLayoutManager(activity, 1)

        // This runs from onViewCreated, where view is already set, so the non-null assertion holds
        // there.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            // The qualified this is needed because inside apply a bare layoutManager or adapter
            // would mean the RecyclerView's own property.
            layoutManager = this@SchedulerDayFragment.layoutManager
            setHasFixedSize(true)
            adapter = this@SchedulerDayFragment.adapter
        }
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar?>(R.id.progress)?.show()
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar?>(R.id.progress)?.hide()
    }

    override fun showError(error: DomainError) {
        hideLoading()

        // A single error row is placed in the list instead of a message, whatever the DomainError
        // is.
        val errorList = listOf(SchedulerDayErrorViewModel(SchedulerDayError()))

        adapter.addAll(errorList)
    }

    override fun showScheduler(schedulerList: List<SchedulerDayViewModel>, scrollPositionByHour: Int) {
        adapter.addAll(schedulerList)

        // -1 means there is no position to scroll to
        if (scrollPositionByHour != -1) {
            // Positions are zero-based, so a value of 10 scrolls to bring the eleventh row into
            // view.
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(scrollPositionByHour)
        }
    }

    override fun openSchedulerDayItem(contentApiUrl: String) {
        // If newInstance was never called in this process, the parent fragment or activity is used.
        (listener ?: parentFragment as? OnOpenSchedulerDayItemListener
                ?: activity as? OnOpenSchedulerDayItemListener)
                ?.onOpenSchedulerDayItemClicked(contentApiUrl)
    }

    override fun onResume() {
        super.onResume()
        // The day is reloaded every time the fragment returns to the foreground, not only on first
        // display.
        presenter.refreshSchedulerByDay()
    }

    override fun onPause() {
        super.onPause()
        // The spinner is hidden on every pause; the refresh in onResume can show it again.
        view!!.findViewById<ProgressBar?>(R.id.progress)?.hide()
    }

    override fun close() {
        // Closing goes through the activity's back handling; nothing happens if the fragment has
        // no activity.
        activity?.onBackPressed()
    }

    override fun provideOverridingModule() =
            Kodein.Module {
                // The presenter gets this fragment as its view and its second argument from the
                // injector, and GetSchedulerByDay likewise takes its dependency from the injector.
                bind<SchedulerDayPresenter>() with provider { SchedulerDayPresenter(this@SchedulerDayFragment, instance()) }
                bind<GetSchedulerByDay>() with provider { GetSchedulerByDay(instance()) }
            }
}
