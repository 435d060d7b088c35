/*
 * Shows a program schedule as day tabs in a ViewPager and drives its loading through
 * SchedulerPresenter. After the views are bound and today's weekday index is worked out, the
 * fragment shows a spinner and posts a delayed refresh to the presenter. The presenter then calls
 * back through showLoading, hideLoading, showError and showScheduler. onResume repeats the refresh
 * when the delayed call has already run but no schedule has arrived yet. provideOverridingModule
 * supplies the Kodein bindings that build the presenter with this fragment as its view.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.adapters.FragmentAdapter
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.invisible
import buildup.kotlin.common.extensions.show
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.broadcastingstations.kotlin.common.extensions.selectDay
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import io.buildup.broadcastingstations.kotlin.domain.usecase.GetScheduler
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerPresenter
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.command.SchedulerDayItemCommand
import io.buildup.newplayer.kotlin.ui.factory.SchedulerFactory

import java.util.Calendar
import java.util.Date

class SchedulerFragment : BaseFragment(), SchedulerPresenter.View, SchedulerDayFragment.OnOpenSchedulerDayItemListener {


    //region Members

    override val layoutId: Int = R.layout.fragment_scheduler

    /**
     * Resolved lazily from the injector; the binding in provideOverridingModule passes this
     * fragment as the presenter's view.
     */
    override val presenter: SchedulerPresenter by injector.instance()

    private lateinit var back: ImageView

    /**
     * These error views are looked up on the activity in initializeViews, not on this fragment's
     * own view.
     */
    private lateinit var text_error: TextView

    private lateinit var title_error: TextView

    private lateinit var toolbar_title: TextView

    private lateinit var try_again: TextView

    /**
     * Weekday index where Monday is 0 and Sunday is 6; it must be set before showScheduler hands
     * it to SchedulerFactory.
     */
    private var dayOfWeek: Int = 0

    /**
     * Stays false until the delayed runnable runs, so onResume cannot trigger a second refresh
     * while the first one is still pending.
     */
    private var isPostDelayedExecuted: Boolean = false

    /**
     * Set to true in showScheduler and never reset here, so onResume refreshes only until the
     * first schedule is shown.
     */
    private var isDataLoaded: Boolean = false

    private val handler: Handler = Handler()

    private val loadSchedulerRunnable: Runnable = Runnable {
        // Runs once after DELAY_AFTER_ENTER_ANIMATION_FRAGMENT milliseconds, posted from
        // onViewCreated.
        presenter.refreshScheduler()
        //To get data only when activity transition done
        isPostDelayedExecuted = true
    }

    //endregion

    //region LifeCycle of Fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: initializeFonts reads the fields set by both initializers, and
        // initializeClicks uses back.
        initializeViews()
        initializeViewsInModule(view)
        initializeFonts()
        initializeClicks()

        // Computed before the load is posted, so showScheduler always sees a valid index.
        calculateDayOfWeek()

        //Show loading
        showLoading()

        //Get programs
        handler.postDelayed(loadSchedulerRunnable, DELAY_AFTER_ENTER_ANIMATION_FRAGMENT)
    }

    override fun onDestroyView() {
        // Drops a refresh still pending so it cannot reach the view callbacks, which use view!!
        // and would throw once the view is gone.
        handler.removeCallbacks(loadSchedulerRunnable)
        super.onDestroyView()
    }

    //endregion

    //region Initialize Views

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title)

        back = view.findViewById(R.id.back)

        toolbar_title.setText(R.string.scheduler_title)
    }

    //endregion

    //region Views Initialization

    private fun initializeViews() {
        // activity!! throws if the fragment is not attached.
        title_error = activity!!.findViewById(R.id.title_error)
        text_error = activity!!.findViewById(R.id.text_error)
        try_again = activity!!.findViewById(R.id.try_again)
    }

    //endregion

    //region Fonts Initialization

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, toolbar_title)
        FontUtils.applyFontRegular(activity, title_error, text_error, try_again)
    }

    //endregion

    //region Click Initializations

    private fun initializeClicks() {

        back.setOnClickListener {
            activity?.onBackPressed()
        }

        // Retry calls the presenter at once, with no delay.
        view!!.findViewById<RelativeLayout>(R.id.relative_retry).setOnClickListener {
            presenter.refreshScheduler()
        }
    }

    //endregion

    //region Calculate day of the week

    // Monday is 0, Sunday is 6
    private fun calculateDayOfWeek() {
        val calender: Calendar = Calendar.getInstance()
        val date: Date = Date(System.currentTimeMillis())

        calender.time = date
        // Calendar counts Sunday as 1 through Saturday as 7, so Monday 2 gives 0, Saturday 7 gives
        // 5 and Sunday 1 gives -1, which the check below maps to 6.
        dayOfWeek = calender.get(Calendar.DAY_OF_WEEK) - 2

        if (dayOfWeek == -1) {
            dayOfWeek = 6
        }
    }

    //endregion

    //region Show Loading & Hide Loading & Show Error

    override fun showLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.show()
        view!!.findViewById<RelativeLayout>(R.id.relative_retry)?.hide()
        // invisible rather than hide, so the tabs keep their layout space while loading.
        view!!.findViewById<TabLayout>(R.id.tabs)?.invisible()
        view!!.findViewById<View>(R.id.decorator)?.invisible()
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    override fun showError(error: DomainError) {
        // The error content is not shown; only the retry row appears, and the spinner is left to
        // hideLoading.
        view!!.findViewById<RelativeLayout>(R.id.relative_retry)?.show()
    }

    //endregion

    //region On Resume

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance().screenStart(getString(com.galvonix.alarmbutton.R.string.screen_name_analytics_scheduler))
        // Refreshes again only if the delayed load already ran and showScheduler has not been
        // called, for example after a failed load.
        if (!isDataLoaded && isPostDelayedExecuted)
            presenter.refreshScheduler()
    }

    //endregion

    //region Show Scheduler

    override fun showScheduler(schedulerList: SchedulerList) {

        isDataLoaded = true

        // Passes this fragment so that taps on day items come back to
        // onOpenSchedulerDayItemClicked.
        val adapter: FragmentAdapter = SchedulerFactory(context, schedulerList, dayOfWeek, childFragmentManager, this).invoke()
        view!!.findViewById<ViewPager>(R.id.viewpager)?.adapter = adapter

        view!!.findViewById<ViewPager>(R.id.viewpager)?.selectDay()

        // Linked after the adapter is set, so the tabs are built from the adapter's pages.
        view!!.findViewById<TabLayout>(R.id.tabs)?.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))

        view!!.findViewById<TabLayout>(R.id.tabs)?.let {
            FontUtils.applyFontTabs(activity, view!!.findViewById<TabLayout>(R.id.tabs))
        }

        view!!.findViewById<TabLayout>(R.id.tabs)?.show()
        view!!.findViewById<View>(R.id.decorator)?.show()
    }

    //endregion

    //region Override Methods by the Presenter

    override fun close() {
        //Close fragment
        activity?.onBackPressed()
    }

    //endregion

    //region Listener For Scheduler Day

    override fun onOpenSchedulerDayItemClicked(contentApiUrl: String) {
        // Throws if the fragment is detached, through both the elvis throw and fragmentManager!!.
        SchedulerDayItemCommand(activity?:throw TypeCastException("null cannot be cast to non-null type android.app.Activity"), fragmentManager!!, contentApiUrl).invoke()
    }

    //endregion

    //region Provide Overriding Module

    override fun provideOverridingModule(): Kodein.Module {

        return Kodein.Module {
            // provider creates a new instance each time it is resolved; the inner instance()
            // resolves a GetScheduler from the binding below.
            bind<SchedulerPresenter>() with provider { SchedulerPresenter(this@SchedulerFragment, instance()) }
            bind<GetScheduler>() with provider { GetScheduler(instance()) }
        }
    }

    //endregion

    //region Initialize

    companion object Initialize {

        /**
         * Delay in milliseconds before the first refresh, posted through handler.postDelayed.
         */
        const val DELAY_AFTER_ENTER_ANIMATION_FRAGMENT: Long = 500

        fun newInstance(): SchedulerFragment = SchedulerFragment()
    }

    //endregion


}
