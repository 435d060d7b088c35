/*
 * Shows one program, loaded by a presenter from the content API URL passed in the fragment
 * arguments, with a collapsing header, contact icons and a pager of module tabs. The presenter
 * drives the screen through showLoading, hideLoading, showError, showProgram and close.
 * onViewCreated binds the views, fonts, clicks and the app-bar listener. onResume asks for data
 * until showProgram has run once. showProgram fills listInfoKey, mapInfoResource and
 * totalIconsShown, and onClick later reads them to turn a tapped icon slot into a WhatsApp, call,
 * mail or web action, or into the info dialog.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.invisible
import buildup.kotlin.common.extensions.loadUrlEmptyScaleType
import buildup.kotlin.common.extensions.selectTabMode
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.extensions.tintIcon
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.command.UriActionCommand
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.DimenUtils
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.newplayer.dialogs.DialogInfoProgram
import io.buildup.newplayer.kotlin.data.repository.ProgramRepository
import io.buildup.newplayer.kotlin.domain.model.Program
import io.buildup.newplayer.kotlin.domain.model.SocialNetworkIds
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.ProgramModuleItemCommand
import io.buildup.newplayer.kotlin.ui.factory.ProgramModuleFactory
import io.buildup.newplayer.kotlin.ui.presenter.ProgramPresenter
import io.buildup.newplayer.utils.ProgramUtils

class ProgramFragment : BaseFragment(), ProgramPresenter.View, View.OnClickListener,
    ProgramModuleFragment.OnOpenProgramModuleItemListener {

    /**
     * Builds the fragment with its arguments in a Bundle so they are restored with the fragment;
     * the keys are prefixed with the class name.
     */
    companion object Initialize {
        private const val CONTENT_API_URL_KEY = "ProgramFragment:contentApiUrl"
        private const val FROM_MAIN_MENU_KEY = "ProgramFragment:fromMainMenu"

        /**
         * fromMainMenu defaults to false and is read back in preparePresenter.
         */
        fun newInstance(contentApiUrl: String, fromMainMenu: Boolean = false): ProgramFragment {
            val fragment = ProgramFragment()
            val args = Bundle()
            args.putString(CONTENT_API_URL_KEY, contentApiUrl)
            args.putBoolean(FROM_MAIN_MENU_KEY, fromMainMenu)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved from the injector, whose bindings for this screen come from provideOverridingModule
     * below.
     */
    override val presenter: ProgramPresenter by injector.instance()
    override val layoutId: Int = R.layout.fragment_program

    /**
     * Holds the last header state the app-bar listener acted on, so the toolbar is restyled only
     * when the state changes.
     */
    private var isToolbarExpanded: Boolean = false
    /**
     * Set at the end of showProgram; onResume stops refreshing once it is true.
     */
    private var isDataLoaded: Boolean = false
    private var fromMainMenu: Boolean = false
    /**
     * Number of contact slots filled so far; the next contact goes into the slot at this index.
     */
    private var totalIconsShown = 0
    /**
     * Keys in slot order: index 0 belongs to program_contact_one, index 1 to program_contact_two,
     * and so on; onClick reads by these indexes.
     */
    private var listInfoKey: MutableList<String> = mutableListOf()
    /**
     * Insertion-ordered map of every contact value ("whatsapp", "call", "mail" and each social
     * network id) handed to the info dialog.
     */
    private val mapInfoResource = LinkedHashMap<String, String>()

    private lateinit var back: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var toolbar_title: TextView
    private lateinit var relative_program_title: RelativeLayout
    private lateinit var program_title: TextView
    private lateinit var program_detail_text: TextView
    private lateinit var program_text: TextView
    private lateinit var program_contact_one: ImageView
    private lateinit var program_contact_two: ImageView
    private lateinit var program_contact_three: ImageView
    private lateinit var program_contact_four: ImageView
    private lateinit var program_contact_menu: ImageView
    private lateinit var background_presenter_text_image: ImageView
    private lateinit var linear_contact: LinearLayout
    private lateinit var title_error: TextView
    private lateinit var text_error: TextView
    private lateinit var try_again: TextView

    /**
     * Set in showProgram; onClick ignores taps while it is null.
     */
    private var program: Program? = null
    private var programText: String? = null
    private var programDetailText: String? = null
    private var programImage: String? = null

    /**
     * With no arguments the URL passed to the presenter is null and fromMainMenu stays false.
     */
    override fun preparePresenter(intent: Intent?) {
        val contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        fromMainMenu = arguments?.getBoolean(FROM_MAIN_MENU_KEY) ?: false
        presenter.preparePresenter(contentApiUrl)
    }

    /**
     * The view lookups must run first, because the later steps read the lateinit fields and an
     * unassigned one throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViewsInModule(view)

        initializeViews()

        initializeFonts()

        initializeClicks()

        initializeAppLayout()
    }

    private fun initializeViewsInModule(view: View) {

        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)
        toolbar = view.findViewById(R.id.toolbar)
        program_title = view.findViewById(R.id.program_title)
        program_detail_text = view.findViewById(R.id.program_detail_text)
        program_text = view.findViewById(R.id.program_text)
        program_contact_one = view.findViewById(R.id.program_contact_one)
        program_contact_two = view.findViewById(R.id.program_contact_two)
        program_contact_three = view.findViewById(R.id.program_contact_three)
        program_contact_four = view.findViewById(R.id.program_contact_four)
        program_contact_menu = view.findViewById(R.id.program_contact_menu)
        background_presenter_text_image = view.findViewById(R.id.background_presenter_text_image)
        relative_program_title = view.findViewById(R.id.relative_program_title)
        linear_contact = view.findViewById(R.id.linear_contact)
    }

    /**
     * The error views are looked up in the activity's hierarchy, not in this fragment's view;
     * activity!! throws if the fragment is detached.
     */
    private fun initializeViews() {
        title_error = activity!!.findViewById(R.id.title_error)
        text_error = activity!!.findViewById(R.id.text_error)
        try_again = activity!!.findViewById(R.id.try_again)

        // Kept invisible, so it still takes up layout space, until showProgram shows it.
        relative_program_title.invisible()

        // From the main menu there is no back arrow or decorator; the Cadena100 fixed title lasts
        // only until showProgram writes program.title into toolbar_title.
        if (fromMainMenu) {
            back.hide()

            view!!.findViewById<View>(R.id.toolbar_decorator).hide()

            if (AppsName.isCadena100()){

                toolbar_title.text = getString(R.string.program_title_cadena100)
            }
        }

    }

    private fun initializeFonts() {

        FontUtils.applyFontToolbar(activity, *arrayOf<TextView>(toolbar_title))

        FontUtils.applyFontRegularBold(activity, *arrayOf<TextView>(program_title))

        // Cadena100 uses Open Sans for the program texts; the other apps use the regular font for
        // them and for the error views.
        if (!AppsName.isCadena100()) {
            FontUtils.applyFontRegular(
                activity,
                *arrayOf<TextView>(program_text, program_detail_text, title_error, text_error, try_again)
            )
        } else {
            FontUtils.applyFontRegular(
                activity,
                *arrayOf<TextView>(title_error, text_error, try_again)
            )
            FontUtils.applyFontOpenSansRegular(
                activity,
                *arrayOf<TextView>(program_detail_text)
            )
            FontUtils.applyFontOpenSansLight(
                activity,
                *arrayOf<TextView>(program_text)
            )
        }
    }

    private fun initializeClicks() {

        // Back goes through the activity's normal back handling.
        back.setOnClickListener { activity?.onBackPressed() }

        // Retry makes the same request that onResume makes.
        view!!.findViewById<RelativeLayout>(R.id.relative_retry).setOnClickListener {
            presenter.refreshProgramOld()
        }

        // All five contact views share onClick, which tells them apart by identity.
        program_contact_one.setOnClickListener(this)
        program_contact_two.setOnClickListener(this)
        program_contact_three.setOnClickListener(this)
        program_contact_four.setOnClickListener(this)
        program_contact_menu.setOnClickListener(this)
    }

    /**
     * verticalOffset is 0 when fully expanded and -totalScrollRange when fully collapsed. Example:
     * with a range of 300, an offset of -300 gives 300, which takes the collapsed branch, while
     * -150 counts as expanded. Since the flag starts false, the collapsed branch only restyles
     * after the expanded branch has run once.
     */
    private fun initializeAppLayout() {
        view!!.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val absoluteOffset = Math.abs(verticalOffset)

                if (absoluteOffset == appBarLayout.totalScrollRange) {
                    if (isToolbarExpanded) {
                        isToolbarExpanded = false

                        toolbar_title.show()

                        // When collapsed, Cope gets a white bar with a dark icon and TdJ or
                        // Cadena100 get the logo background with white title and icon; other apps
                        // only show the title.
                        if (AppsName.isCope()) {
                            toolbar.setBackgroundColor(Color.WHITE)
                            back.tintIcon(R.color.gray_dark)
                        } else if (AppsName.isTdJOrCadena100()) {
                            toolbar_title.setTextColor(Color.WHITE)
                            toolbar.setBackgroundResource(R.drawable.toolbar_arrow_title_logo_background)
                            back.tintIcon(R.color.white)
                        }
                    }
                } else {
                    if (!isToolbarExpanded) {
                        isToolbarExpanded = true
                        toolbar.setBackgroundColor(Color.TRANSPARENT)
                        toolbar_title.invisible()

                        back.tintIcon(R.color.white)
                    }
                }
            }
        )
    }

    /**
     * The retry panel is hidden while loading so the two never show together.
     */
    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.progress)?.show()
        view?.findViewById<RelativeLayout>(R.id.relative_retry)?.hide()
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    /**
     * The error value is not inspected; any failure just shows the retry panel.
     */
    override fun showError(error: DomainError) {
        view?.findViewById<RelativeLayout>(R.id.relative_retry)?.show()
    }

    override fun showProgram(program: Program) {
        // getString needs an attached context, so the analytics screen name is sent only while the
        // fragment has an activity.
        if (activity != null) {
            //track Analytics
            AnalyticsHelper.instance().screenStart(
                getString(com.galvonix.alarmbutton.R.string.screen_name_analytics_program_title) +
                    " " + program.title
            )
        }

        // Kept for onClick and openItem, which read the contact values back from it.
        this.program = program

        toolbar_title.text = program.title
        program_title.text = program.title
        program_text.text = program.text
        program_detail_text.text = program.detailText

        programDetailText = program.detailText
        // programText takes the title. These three fields, with mapInfoResource, are what the menu
        // dialog receives.
        programText = program.title
        programImage = program.thumb

        // only cadena100
        if (AppsName.isCadena100()) {
            // For Cadena100 the image height is calculated before the image is loaded into it.
            if (view?.findViewById<ImageView>(R.id.program_image) != null) {
                //dynamic height
                ProgramUtils.calculateImageProgramHeaderCadena100(
                    activity,
                    view?.findViewById<ImageView>(R.id.program_image)
                )
            }

        }

        view?.findViewById<ImageView>(R.id.program_image)?.loadUrlEmptyScaleType(
            program.image,
            R.drawable.default_placeholder_big
        )

        relative_program_title.show()

        // A null or empty text hides its view; the check below relies on hidden views reporting
        // View.GONE.
        if (!program.text.isNullOrEmpty()) {
            program_text.text = program.text
        } else {
            program_text.hide()
        }

        if (!program.detailText.isNullOrEmpty()) {
            program_detail_text.text = program.detailText
        } else {
            program_detail_text.hide()
        }

        // With neither text present, the header and title get a fixed height of 49dp for Cope or
        // 90dp otherwise, converted to pixels.
        if (program_text.visibility == View.GONE) {
            if (program_detail_text.visibility == View.GONE) {
                if (activity != null) {
                    val margin = DimenUtils.dpToPixels(
                        activity,
                        if (AppsName.isCope()) 49 else 90
                    )
                    relative_program_title.layoutParams.height = margin
                    program_title.layoutParams.height = margin
                }
            }
        }

        // only cadena100
        if (AppsName.isCadena100()) {

            // Contacts are placed in a fixed order (WhatsApp, call, mail, Twitter), each one into
            // the slot given by totalIconsShown. Example: with no mobile but with a phone and a
            // mail, call goes to slot one at count 0 and mail to slot two at count 1, leaving
            // listInfoKey as [call, mail] and the count at 2.
            if (activity != null) {
                var marginBottom: Int

                // With no mobile, slot one is made invisible; later contacts may show it again.
                program.mobile?.let {
                    mapInfoResource["whatsapp"] = it
                    listInfoKey.add("whatsapp")
                    totalIconsShown++
                    program_contact_one.show()
                    program_contact_one.setImageResource(SocialNetworkIds.WHATSAPP_RESOURCE_WHITE)
                } ?: program_contact_one.invisible()


                // The when has no branch for counts above 1, but the key is still added and the
                // count still rises; with no phone, slot two is made invisible.
                program.phone?.let {
                    mapInfoResource["call"] = it
                    listInfoKey.add("call")
                    when (totalIconsShown) {
                        0 -> {
                            program_contact_one.show()
                            program_contact_one.setImageResource(SocialNetworkIds.CALL_RESOURCE_WHITE)
                        }

                        1 -> {
                            program_contact_two.show()
                            program_contact_two.setImageResource(SocialNetworkIds.CALL_RESOURCE_WHITE)
                        }
                    }

                    totalIconsShown++
                } ?: program_contact_two.invisible()

                // With no mail, slot three is made invisible.
                program.mail?.let {
                    mapInfoResource["mail"] = it
                    listInfoKey.add("mail")
                    when (totalIconsShown) {
                        0 -> {
                            program_contact_one.show()
                            program_contact_one.setImageResource(SocialNetworkIds.MAIL_RESOURCE_WHITE)
                        }

                        1 -> {
                            program_contact_two.show()
                            program_contact_two.setImageResource(SocialNetworkIds.MAIL_RESOURCE_WHITE)
                        }

                        2 -> {
                            program_contact_three.show()
                            program_contact_three.setImageResource(SocialNetworkIds.MAIL_RESOURCE_WHITE)
                        }
                    }

                    totalIconsShown++
                } ?: program_contact_three.invisible()

                // Every social network goes into the map, but only the first one with id "twitter"
                // gets a slot; without one, slot four is made invisible.
                if (program.socialNetworks != null) {

                    for (socialNetwork in program.socialNetworks!!) {
                        mapInfoResource[socialNetwork.id] = socialNetwork.url
                    }

                    val position = program.socialNetworks!!.indexOfFirst {
                        it.id == "twitter"
                    }

                    if (position != -1) {
                        listInfoKey.add("twitter")
                        when (totalIconsShown) {
                            0 -> {
                                program_contact_one.show()
                                program_contact_one.setImageResource(SocialNetworkIds.TWITTER_RESOURCE_WHITE)
                            }

                            1 -> {
                                program_contact_two.show()
                                program_contact_two.setImageResource(SocialNetworkIds.TWITTER_RESOURCE_WHITE)
                            }

                            2 -> {
                                program_contact_three.show()
                                program_contact_three.setImageResource(SocialNetworkIds.TWITTER_RESOURCE_WHITE)
                            }

                            3 -> {
                                program_contact_four.show()
                                program_contact_four.setImageResource(SocialNetworkIds.TWITTER_RESOURCE_WHITE)
                            }
                        }

                        totalIconsShown++

                    } else {
                        program_contact_four.invisible()
                    }

                } else {
                    program_contact_four.invisible()
                }

                // The menu shows only when the map has more entries than the slots used. Example:
                // mobile plus facebook and twitter networks give 3 entries and 2 icons, so the
                // ellipsis appears. The bottom margin is 38dp with contacts and 6dp without.
                if (mapInfoResource.size != 0) {
                    marginBottom = DimenUtils.dpToPixels(context, 38)
                    if (mapInfoResource.size == totalIconsShown) {
                        program_contact_menu.invisible()
                    } else {
                        program_contact_menu.show()
                        program_contact_menu.setImageResource(R.drawable.ic_menu_ellipsis_white)
                    }

                } else {
                    marginBottom = DimenUtils.dpToPixels(context, 6)
                    program_contact_one.hide()
                    program_contact_two.hide()
                    program_contact_three.hide()
                    program_contact_four.hide()
                    program_contact_menu.hide()
                }

                // The height is the title, detail and text heights as last laid out, plus 6dp
                // after each of the first two, plus the bottom margin. Example: with 6dp as 12px
                // and 38dp as 76px, heights of 60, 40 and 100 give 60+12+40+12+100+76 = 300.
                var sizeWithText = program_title.height + DimenUtils.dpToPixels(context, 6)
                sizeWithText += program_detail_text.height + DimenUtils.dpToPixels(context, 6)

                val height = (sizeWithText + program_text.height) + (marginBottom)

                background_presenter_text_image.setImageResource(R.drawable.background_program_text)
                background_presenter_text_image.layoutParams.height = (height)

                relative_program_title.layoutParams.height = (height)
            }

        } else {
            linear_contact.hide()
        }

        // The factory builds the pager adapter from the program, with this fragment as the
        // listener for module item clicks.
        val adapter = ProgramModuleFactory(program, childFragmentManager, this).invoke()
        view?.findViewById<ViewPager>(R.id.viewpager)?.run {
            this.adapter = adapter
        }

        val tabs = view?.findViewById<TabLayout>(R.id.tabs)
        val decorator = view?.findViewById<View>(R.id.decorator)
        // The tab mode is chosen from the adapter and decorator before the tabs are attached to
        // the same pager.
        tabs?.selectTabMode(adapter, decorator)

        tabs?.run {
            setupWithViewPager(this@ProgramFragment.view?.findViewById(R.id.viewpager))
        }

        tabs?.let {
            FontUtils.applyFontTabs(activity, it)
        }

        // With no module pages, the tabs and their decorator are hidden.
        if (adapter.count > 0) {
            tabs?.show()
            decorator?.show()
        } else {
            tabs?.hide()
            decorator?.hide()
        }

        // Set last, so an exception earlier in this method leaves onResume still refreshing.
        isDataLoaded = true
    }

    /**
     * The presenter closes the screen through the activity's back handling.
     */
    override fun close() {
        activity?.onBackPressed()
    }

    /**
     * Runs on first show and on every later resume, but asks the presenter only until a program
     * has been shown.
     */
    override fun onResume() {
        super.onResume()

        // Only load the program if it has not been loaded yet
        if (!isDataLoaded) {
            presenter.refreshProgramOld()
        }
    }

    /**
     * provider creates a new instance on each request. The presenter gets this fragment as its
     * view plus a second dependency from the container, and the use case is built on the program
     * repository.
     */
    override fun provideOverridingModule() = Kodein.Module {
        bind<ProgramPresenter>() with provider {
            ProgramPresenter(this@ProgramFragment, instance())
        }

        bind<GetProgramByContentApiUrl>() with provider {
            GetProgramByContentApiUrl(instance<ProgramRepository>())
        }

    }

    /**
     * A slot is mapped to its key by position. Example: with listInfoKey [call, mail], tapping
     * program_contact_two opens the email action. The menu passes the whole map to
     * DialogInfoProgram; activity!! throws if the fragment is detached.
     */
    override fun onClick(view: View?) {
        if (view != null && program != null) {
            if (view == program_contact_one) {
                openItem(listInfoKey[0])
            } else if (view == program_contact_two) {
                openItem(listInfoKey[1])
            } else if (view == program_contact_three) {
                openItem(listInfoKey[2])
            } else if (view == program_contact_four) {
                openItem(listInfoKey[3])
            } else if (view == program_contact_menu) {
                DialogInfoProgram.open(
                    activity!!.fragmentManager,
                    programDetailText,
                    programText,
                    programImage,
                    mapInfoResource
                )
            }
        }
    }

    /**
     * Reads each value back from the program. A key is only added in showProgram when its value is
     * non-null, which is what the !! assertions depend on.
     */
    private fun openItem(indexItem: String) {
        when (indexItem) {
            "whatsapp" -> openUriAction(
                this.program!!.mobile!!,
                UriActionCommand.URI_ACTION_WHATSAPP
            )
            "mail" -> openUriAction(
                this.program!!.mail!!,
                UriActionCommand.URI_ACTION_EMAIL
            )
            "call" -> openUriAction(
                this.program!!.phone!!,
                UriActionCommand.URI_ACTION_CALL
            )
            "twitter" -> {
                // Runs the same search as showProgram, so it finds the network that got the
                // Twitter slot.
                val positionTwitter = this.program!!.socialNetworks!!.indexOfFirst {
                    it.id == "twitter"
                }

                openUriAction(
                    this.program!!.socialNetworks!![positionTwitter].url,
                    UriActionCommand.URI_ACTION_WEB
                )
            }
        }
    }

    /**
     * The cast throws if the fragment has no activity.
     */
    private fun openUriAction(contactItem: String, uriAction: Int) {
        UriActionCommand(activity as Context, contactItem, uriAction).invoke()
    }

    /**
     * Passes a module item click, with its id and optional text, target and URLs, to
     * ProgramModuleItemCommand together with the activity and this fragment's manager;
     * fragmentManager!! throws if the fragment is detached.
     */
    override fun onOpenProgramModuleItemListenerClicked(
        id: String,
        text: String?,
        target: String?,
        targetApiUrl: String?,
        webUrl: String?
    ) {

        ProgramModuleItemCommand(
            activity as Activity, fragmentManager!!,
            id,
            text = text,
            webUrl = webUrl,
            targetApiUrl = targetApiUrl,
            target = target
        )
            .invoke()
    }

}
