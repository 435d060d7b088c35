/*
 * Shows a radio station's content as swipeable module tabs under a toolbar holding the station's
 * name. The content URL travels from newInstance through the fragment arguments into the
 * presenter, and the presenter's refresh calls back into showLoading, hideLoading, showError and
 * showLocalRadioStation. Tapping the toolbar title opens a station picker dialog, and its choice
 * re-prepares and refreshes the same presenter. Taps on module items come back through the
 * listener interface and run a command. The presenter and its use case are bound in this
 * fragment's own Kodein module, with the fragment passed in as the presenter's view.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.common.extensions.selectTabMode
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.broadcastingstations.dialogs.DialogRadioStationsLocal
import io.buildup.broadcastingstations.injectors.RadioStationInjector
import io.buildup.broadcastingstations.model.RadioStation
import io.buildup.broadcastingstations.preferences.PreferencesRadioStationLocalNewsRepository
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation
import io.buildup.newplayer.kotlin.domain.usecase.GetLocalRadioStationByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.LocalRadioStationModuleItemCommand
import io.buildup.newplayer.kotlin.ui.factory.LocalRadioStationModuleFactory
import io.buildup.newplayer.kotlin.ui.presenter.LocalRadioStationPresenter

/**
 * This is the fragment that is responsible to show the RadioStation information.
 * The RadioStation information is shown in modules.
 */
class LocalRadioStationFragment : BaseFragment(), LocalRadioStationPresenter.View,
        DialogRadioStationsLocal.OnRadioStationSelectedListener,
        LocalRadioStationModuleFragment.OnOpenLocalRadioStationModuleItemListener {

    /**
     * Resolved from the binding in provideOverridingModule, which builds the presenter with this
     * fragment as its view.
     */
    override val presenter: LocalRadioStationPresenter by instance()
    override val layoutId = R.layout.fragment_local_radio_station

    /**
     * Assigned in initializeViewsInModule; initializeFonts and initializeClicks read them, so they
     * must run after it.
     */
    private lateinit var title_error: TextView
    private lateinit var try_again: TextView

    // Repository holding the locally selected RadioStation
    private val radioStationRepository: PreferencesRadioStationLocalNewsRepository =
            RadioStationInjector.preferencesRadioStationLocalNewsRepository()


    /**
     * The intent is ignored; the URL comes from the arguments set by newInstance, and is null if
     * the fragment was built any other way.
     */
    override fun preparePresenter(intent: Intent?) {
        presenter.preparePresenter(arguments?.getString(CONTENT_API_URL_KEY))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views are looked up first, then styled and wired, and only then is data
        // requested, so presenter callbacks find a ready view.
        initializeViewsInModule(view)
        initializeToolbarViews()
        initializeFonts()
        initializeClicks()
        // Trigger the presenter to fetch the RadioStation information once the view is ready to be used
        presenter.refreshLocalRadioStation()
    }

    private fun initializeViewsInModule(view: View) {
        title_error = view.findViewById(R.id.title_error)
        try_again = view.findViewById(R.id.try_again)
    }

    /**
     * Shows the saved station's name at once, before the fetched title arrives in
     * showLocalRadioStation.
     */
    private fun initializeToolbarViews() {
        // Load the RadioStation information from the preference manager and update the UI
        view!!.findViewById<TextView>(R.id.toolbar_title).text = radioStationRepository.radioStationLocalNews?.name
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, view!!.findViewById<View>(R.id.toolbar_title) as TextView)
        FontUtils.applyFontRegular(activity, title_error, try_again)
    }

    private fun initializeClicks() {
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener { activity?.onBackPressed() }
        view!!.findViewById<TextView>(R.id.toolbar_title).setOnClickListener {
            // Open the dialog to allow the user to change the RadioStation
            DialogRadioStationsLocal.open(context, fragmentManager, this)
        }
        try_again.setOnClickListener {
            // Retry the fetching the RadioStation data
            presenter.refreshLocalRadioStation()
        }
    }

    /**
     * Hiding the retry panel here clears an earlier error when a retry begins.
     */
    override fun showLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE

        view!!.findViewById<RelativeLayout>(R.id.relative_retry)?.visibility = View.GONE
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }

    /**
     * The error value is not inspected; every error shows the same retry panel.
     */
    override fun showError(error: DomainError) {
        view!!.findViewById<RelativeLayout>(R.id.relative_retry)?.visibility = View.VISIBLE
    }

    override fun showLocalRadioStation(localRadioStation: LocalRadioStation) {
        // Update the view toolbar title
        view!!.findViewById<TextView>(R.id.toolbar_title)?.run {
            text = localRadioStation.title
        }


        // Creates the fragment adapter with the modules of the LocalRadioStation
        val adapter = LocalRadioStationModuleFactory(localRadioStation, childFragmentManager, this)()
        view!!.findViewById<ViewPager>(R.id.viewpager)?.adapter = adapter
        view!!.findViewById<TabLayout>(R.id.tabs)?.selectTabMode(adapter, view!!.findViewById<View>(R.id.decorator))
        // Links the tabs to the pager, so each adapter page gets a tab.
        view!!.findViewById<TabLayout>(R.id.tabs)?.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))

        // Applies the font in the tabs
        if (view!!.findViewById<TabLayout>(R.id.tabs) != null) {
            FontUtils.applyFontTabs(activity, view!!.findViewById<TabLayout>(R.id.tabs))
        }

        // If the station has modules, for example a count of 3, the tabs and decorator are shown;
        // with a count of 0 both are hidden, leaving only the toolbar.
        if (adapter.count > 0) {
            view!!.findViewById<TabLayout>(R.id.tabs)?.visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.decorator)?.visibility = View.VISIBLE

            view!!.findViewById<ViewPager>(R.id.viewpager)?.adapter?.getItemPosition(0)
            // Tells the pager to rebuild its pages from the adapter just set.
            view!!.findViewById<ViewPager>(R.id.viewpager)?.adapter?.notifyDataSetChanged()
        } else {
            view!!.findViewById<TabLayout>(R.id.tabs)?.visibility = View.GONE
            view!!.findViewById<View>(R.id.decorator)?.visibility = View.GONE
        }
    }

    /**
     * Leaves the screen the same way as the back button in the toolbar.
     */
    override fun close() {
        activity?.onBackPressed()
    }

    /**
     * A null station sets an empty title and prepares the presenter with a null URL.
     */
    override fun onRadioStationSelected(radioStation: RadioStation?) {
        // When the user selects a RadioStation from the dialog, update the toolbar title and trigger the API to fetch the RadioStation information
        view!!.findViewById<TextView>(R.id.toolbar_title).text = radioStation?.name
        // Must come before the refresh so that the fetch uses the newly picked station's URL.
        presenter.preparePresenter(radioStation?.contentApiUrl)
        presenter.refreshLocalRadioStation()
    }

    override fun onOpenLocalRadioStationModuleItemListenerClicked(id: String, text: String?, target: String?,
                                                                  targetApiUrl: String?, webUrl: String?) {

        // Passes the click details to a command that is built and run at once; the host activity
        // and fragment manager must be present.
        LocalRadioStationModuleItemCommand(activity as Activity, fragmentManager!!, id, text = text, target = target,
                webUrl = webUrl, targetApiUrl = targetApiUrl).invoke()
    }
    /**
     * Provider bindings make a new object on each lookup, and the presenter's use case comes from
     * the enclosing container via instance().
     */
    override fun provideOverridingModule(): Kodein.Module {
        return Kodein.Module {
            bind<LocalRadioStationPresenter>() with provider { LocalRadioStationPresenter(this@LocalRadioStationFragment, instance()) }
            bind<GetLocalRadioStationByContentApiUrl>() with provider { GetLocalRadioStationByContentApiUrl(instance()) }
        }
    }

    companion object Initialize {

        /**
         * Stores the URL in the arguments, where preparePresenter reads it under the same key.
         */
        fun newInstance(contentApiUrl: String): LocalRadioStationFragment = LocalRadioStationFragment().apply {
            arguments = Bundle().apply {
                putString(CONTENT_API_URL_KEY, contentApiUrl)
            }
        }

        /**
         * Used both to write and to read the URL in the arguments bundle.
         */
        val CONTENT_API_URL_KEY = "LocalRadioStationFragment:contentApiUrl"
    }
}
