/*
 * Shows an about screen whose texts, fonts and visible entries depend on the app variant reported
 * by AppsName, and turns taps on its links into UriActionCommand calls. onViewCreated runs a fixed
 * sequence: it binds the toolbar and back button by id, hides one entry, applies fonts, registers
 * click handlers, then fills texts from HTML string resources. Every tappable view except the back
 * button shares the fragment as its one listener, and onClick matches the tapped view to choose a
 * string resource and an action type. The presenter is an EmptyPresenter supplied through a Kodein
 * module that this fragment overrides.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.ui.command.UriActionCommand
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R

import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : BaseFragment(), View.OnClickListener, EmptyPresenter.View {

    // Creates the fragment with no arguments, so nothing is later read from a Bundle.
    companion object Initialize {

        fun newInstance() = AboutFragment()
    }

    // Both fields are assigned in initializeViewsInModule; reading either before onViewCreated has
    // run throws UninitializedPropertyAccessException.
    private lateinit var back: ImageView
    private lateinit var toolbar_title: TextView

    // Resolved through the injector from the binding declared in provideOverridingModule below.
    override val presenter: EmptyPresenter by injector.instance()

    override val layoutId = R.layout.fragment_about

    // A provider binding builds a new EmptyPresenter each time it is resolved, each holding this
    // fragment as its view.
    override fun provideOverridingModule() = Kodein.Module {
        bind<EmptyPresenter>() with provider { EmptyPresenter(this@AboutFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This call must come first, because initializeFonts and initializeClicks read
        // toolbar_title and back, which only it assigns.
        initializeViewsInModule(view)
        initializeViews()
        initializeFonts()
        initializeClicks()


        // These defaults apply to every variant; text first receives the privacy policy text and
        // is replaced below for the variants that match.
        text.text = Html.fromHtml(getString(R.string.about_policy_privacy_text))
        privacy_policy_text.text = Html.fromHtml(getString(R.string.about_policy_privacy_text))
        rate_text.text = Html.fromHtml(getString(R.string.about_rate_text))
        contact2_text.text = Html.fromHtml(getString(R.string.about_contact2_text))

        // The variants are checked in this order, and a variant matching neither check keeps the
        // defaults set above.
        if (AppsName.isCopeOrTdJ()) {
            text.text = Html.fromHtml(getString(R.string.about_text))
        } else if (AppsName.isCadena100()) {
            // Besides text, this branch fills the section titles, paragraphs and thirteen service
            // lines; rate_text and contact2_text are set again from the same resources used for
            // the defaults.
            text.text = Html.fromHtml(getString(R.string.about_text))
            first_title.text = Html.fromHtml(getString(R.string.about_first_title))
            second_title.text = Html.fromHtml(getString(R.string.about_second_title))
            third_title.text = Html.fromHtml(getString(R.string.about_third_title))
            first_paragraph.text = Html.fromHtml(getString(R.string.about_first_paragraph))
            second_paragraph.text = Html.fromHtml(getString(R.string.about_second_paragraph))
            third_paragraph.text = Html.fromHtml(getString(R.string.about_third_paragraph))
            rate_text.text = Html.fromHtml(getString(R.string.about_rate_text))
            services_title.text = Html.fromHtml(getString(R.string.about_services_title))
            contact2_text.text = Html.fromHtml(getString(R.string.about_contact2_text))
            about_services_first.text = Html.fromHtml(getString(R.string.about_services_first))
            about_services_second.text = Html.fromHtml(getString(R.string.about_services_second))
            about_services_third.text = Html.fromHtml(getString(R.string.about_services_third))
            about_services_fourth.text = Html.fromHtml(getString(R.string.about_services_fourth))
            about_services_fifth.text = Html.fromHtml(getString(R.string.about_services_fifth))
            about_services_sixth.text = Html.fromHtml(getString(R.string.about_services_sixth))
            about_services_seventh.text = Html.fromHtml(getString(R.string.about_services_seventh))
            about_services_eighth.text = Html.fromHtml(getString(R.string.about_services_eighth))
            about_services_ninth.text = Html.fromHtml(getString(R.string.about_services_ninth))
            about_services_tenth.text = Html.fromHtml(getString(R.string.about_services_tenth))
            about_services_eleventh.text = Html.fromHtml(getString(R.string.about_services_eleventh))
            about_services_twelfth.text = Html.fromHtml(getString(R.string.about_services_twelfth))
            about_services_thirteenth.text = Html.fromHtml(getString(R.string.about_services_thirteenth))
        }
    }

    // These two views are looked up by id rather than through the synthetic accessors; the casts
    // throw ClassCastException if the layout declares another view type for either id.
    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title) as TextView
        back = view.findViewById(R.id.back) as ImageView
        toolbar_title.setText(R.string.about_title)
    }

    // The toolbar font is applied for every variant, while body fonts are applied only for the two
    // variant groups checked here; any other variant keeps the fonts set in the layout.
    private fun initializeFonts() {

        FontUtils.applyFontToolbar(activity, toolbar_title)

        if (AppsName.isCadena100()) {
            // In this variant, labels for the other apps and the section titles get the semibold
            // face, and the remaining texts below get the regular face.
            FontUtils.applyFontOpenSansSemiBold(
                    activity,
                    contact_title,
                    rate_title,
                    other_apps_title,
                    privacy_policy_title,
                    contact_cope_text,
                    contact_tdj_text,
                    contact_fendenix_text,
                    contact_megastarfm_text)

            FontUtils.applyFontOpenSansRegular(
                    activity,
                    text,
                    about_services_first,
                    about_services_second,
                    about_services_third,
                    about_services_fourth,
                    about_services_fifth,
                    about_services_sixth,
                    about_services_seventh,
                    about_services_eighth,
                    about_services_ninth,
                    about_services_tenth,
                    about_services_eleventh,
                    about_services_twelfth,
                    about_services_thirteenth,
                    first_title,
                    first_paragraph,
                    second_title,
                    second_paragraph,
                    third_title,
                    third_paragraph,
                    services_title,
                    privacy_policy_text,
                    rate_text,
                    contact1_text,
                    contact_facebook_title,
                    contact_twitter_title,
                    contact_instagram_title,
                    contact_youtube_title,
                    contact_email_title,
                    participation_email_title,
                    competition_email_title,
                    contact_address_title,
                    contact_call_title,
                    contact2_text,
                    copyright_text)
        } else if (AppsName.isCopeOrTdJ()) {
            // In this group, the other-app labels get the regular semibold face, including
            // contact_cadena100_text, which the branch above leaves out.
            FontUtils.applyFontRegularSemiBold(
                    activity,
                    contact_cope_text,
                    contact_tdj_text,
                    contact_cadena100_text,
                    contact_fendenix_text,
                    contact_megastarfm_text)

            if (AppsName.isTdJ()) {
                // privacy_policy_text is also passed to applyFontRegular further down, and that
                // call runs after this one.
                FontUtils.applyFontRegularBold(
                        activity,
                        privacy_policy_text,
                        other_apps_title,
                        rate_title,
                        contact_title)
            }

            // The same titles receive the bold face for both variants in this group, so for TdJ
            // they are passed twice.
            FontUtils.applyFontRegularBold(
                    activity,
                    privacy_policy_title,
                    other_apps_title,
                    rate_title,
                    contact_title
            )

            FontUtils.applyFontRegular(
                    activity,
                    text,
                    privacy_policy_text,
                    rate_text,
                    contact1_text,
                    contact2_text,
                    copyright_text)
        }
    }

    // Hides the entry that points at the running app so the other-apps list shows only the others;
    // the else-if chain hides at most one entry, and none if no check matches.
    private fun initializeViews() {
        if (AppsName.isCope()) {
            app_cope.hide()
        } else if (AppsName.isTdJ()) {
            app_tdj.hide()
        } else if (AppsName.isCadena100()) {
            app_cadena100.hide()
        }
    }

    private fun initializeClicks() {
        // The safe call means a tap that arrives while no activity is attached does nothing.
        back.setOnClickListener {
            activity?.onBackPressed()
        }

        // Every view registered from here on shares this fragment as its listener, so a view added
        // here also needs a matching branch in onClick, or taps on it do nothing.
        privacy_policy_text.setOnClickListener(this)
        rate_text.setOnClickListener(this)

        app_cope.setOnClickListener(this)
        app_tdj.setOnClickListener(this)
        app_cadena100.setOnClickListener(this)
        app_fendenix.setOnClickListener(this)
        app_megastarfm.setOnClickListener(this)

        contact_facebook.setOnClickListener(this)
        contact_twitter.setOnClickListener(this)
        contact_instagram.setOnClickListener(this)
        contact_youtube.setOnClickListener(this)
        contact_email.setOnClickListener(this)
        participation_email.setOnClickListener(this)
        competition_email.setOnClickListener(this)
        contact_call.setOnClickListener(this)
        contact_address.setOnClickListener(this)

    }

    // A null view, or a view with no branch, falls through with no action. Otherwise the tapped
    // view picks a string resource and an action type; for example, a tap on contact_call reads
    // about_call and passes it with URI_ACTION_CALL.
    override fun onClick(view: View?) {
        if (view != null) {
            if (view == privacy_policy_text) {
                // Both the privacy and rate links open their resource value as a web address, not
                // as a store or mail action.
                val url = getString(R.string.about_policy_privacy_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == rate_text) {
                val url = getString(R.string.about_rate_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == app_cope) {
                // Each other-app entry opens its own url resource with the web action, including
                // the entry hidden in initializeViews, which cannot be tapped while hidden.
                val url = getString(R.string.app_cope_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == app_tdj) {
                val url = getString(R.string.app_tdj_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == app_cadena100) {
                val url = getString(R.string.app_cadena100_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == app_fendenix) {
                val url = getString(R.string.app_fendenix_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == app_megastarfm) {
                val url = getString(R.string.app_megastarfm_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == contact_facebook) {
                val url = getString(R.string.facebook_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == contact_twitter) {
                val url = getString(R.string.twitter_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == contact_instagram) {
                val url = getString(R.string.instagram_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == contact_youtube) {
                val url = getString(R.string.youtube_url)
                openUriAction(url, UriActionCommand.URI_ACTION_WEB)
            } else if (view == contact_email) {
                // All three email entries pass the resource value as the uri with
                // URI_ACTION_EMAIL, so those resources must hold addresses in the form that
                // command expects.
                val url = getString(R.string.about_email)
                openUriAction(url, UriActionCommand.URI_ACTION_EMAIL)
            } else if (view == participation_email) {
                val url = getString(R.string.about_participation)
                openUriAction(url, UriActionCommand.URI_ACTION_EMAIL)
            } else if (view == competition_email) {
                val url = getString(R.string.about_competition)
                openUriAction(url, UriActionCommand.URI_ACTION_EMAIL)
            } else if (view == contact_call) {
                val url = getString(R.string.about_call)
                openUriAction(url, UriActionCommand.URI_ACTION_CALL)
            } else if (view == contact_address) {
                // The address uses its geo resource with URI_ACTION_MAP rather than the web action
                // used by the social links.
                val url = getString(R.string.about_address_geo)
                openUriAction(url, UriActionCommand.URI_ACTION_MAP)
            }
        }
    }

    // The fragment must be attached: if activity is null, the cast to Context throws before the
    // command is built. The command is invoked at once and is not kept.
    private fun openUriAction(uri: String, uriAction: Int) {
        UriActionCommand(activity as Context, uri, uriAction).invoke()
    }
}
