/*
 * Turns one tapped navigation-menu entry into an action: opening an activity, adding a fragment to
 * a container, showing a dialog, opening a URL, or closing the app. The constructor captures the
 * entry's data and invoke does the dispatch, so one instance handles one tap. Dispatch first
 * splits on isCustomMenu: custom entries are matched by target against custom string resources,
 * and regular entries against regular ones. A remaining entry with a non-null type falls back to a
 * generic menu fragment. Every fragment goes through addFragmentSafely with the same
 * fragmentNavigationPosition and containerViewId, and the companion holds the resource ids whose
 * resolved text target is compared with.
 */
package io.buildup.newplayer.kotlin.ui.command

import android.app.Activity
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager

import buildup.AppsName
import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.common.injectors.OpenFragmentFromModuleInjector
import buildup.kotlin.ui.command.Command
import buildup.kotlin.ui.utils.UriUtils

import com.galvonix.alarmbutton.kotlin.ui.fragment.AlarmFragment
import com.galvonix.alarmbutton.kotlin.ui.fragment.TimerFragment

import io.buildup.broadcastingstations.dialogs.DialogRadioStations
import io.buildup.broadcastingstations.dialogs.DialogRadioStationsLocal
import io.buildup.broadcastingstations.injectors.RadioStationInjector
import io.buildup.broadcastingstations.model.RadioStation
import io.buildup.login.kotlin.common.injectors.UserPreferencesInjector
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.login.kotlin.ui.view.activity.LoginActivity
import io.buildup.login.kotlin.ui.view.activity.MyUserActivity
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.fragment.AboutFragment
import io.buildup.newplayer.kotlin.ui.fragment.AutoplayFragment
import io.buildup.newplayer.kotlin.ui.fragment.ChannelFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlFragment
import io.buildup.newplayer.kotlin.ui.fragment.LocalRadioStationFragment
import io.buildup.newplayer.kotlin.ui.fragment.MainNewsModuleFragment
import io.buildup.newplayer.kotlin.ui.fragment.MenuTypeFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsTaxonomyModuleFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramMainMenuFragment
import io.buildup.newplayer.kotlin.ui.fragment.SchedulerFragment
import io.buildup.newplayer.kotlin.ui.injectors.MenuMainInjector

/**
 * Command<Unit> holding one menu entry's data. url is used by the link target and passed on to
 * HtmlFragment. contentApiUrl feeds the program, channel, taxonomy and HTML fragments after its
 * first character is dropped. title labels the MenuTypeFragment, taxonomy and HTML fragments.
 * logoutListener is only handed to the disconnect dialog and is never called here.
 */
class MenuTypeCommand(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val url: String?,
    private val title: String,
    private val target: String?,
    private val type: String?,
    private val contentApiUrl: String?,
    private val fragmentNavigationPosition: Int,
    @IdRes val containerViewId: Int,
    private val isCustomMenu: Boolean,
    private val isEllipsisClicked: Boolean,
    private val logoutListener: DialogUtils.OnDisconnectPositiveListener
) : Command<Unit> {
    /**
     * Branch order decides the outcome: isCustomMenu is tested first, so a custom entry ignores
     * isEllipsisClicked and type entirely. Inside each branch the first target whose resource text
     * matches wins. Kotlin == on a nullable String means a null target matches nothing, and a
     * custom entry with a null or unknown target does nothing.
     */
    override fun invoke() {
        if (isCustomMenu) {
            // Each comparison resolves the resource with getString at tap time, so target must
            // equal the resource's current text exactly, including case.
            if (target == activity.getString(MENU_CUSTOM_TARGET_MY_USER)) {
                // Login state is read fresh on every tap rather than at construction. A connected
                // user gets the profile activity, anyone else the login screen.
                if (UserPreferencesInjector.Factory.create(activity).isConnected()) {
                    MyUserActivity.Initialize.open(activity)
                } else {
                    LoginActivity.Initialize.open(activity)
                }
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_ALERTS)) {
                // The alerts screen is opened through the module-level opener rather than
                // addFragmentSafely, with the same position and container plus the fixed
                // OPEN_FRAGMENT_ALERTS_VALUE.
                OpenFragmentFromModuleInjector.Factory.openFragmentFromModule.openFragmentFromModule(
                    fragmentNavigationPosition,
                    fragmentManager,
                    containerViewId,
                    OPEN_FRAGMENT_ALERTS_VALUE
                )
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_NEWSLETTER)) {
                println("NEWSLETTER CLICKED")
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_AUTOPLAY)) {
                fragmentManager.addFragmentSafely(
                    navigationPosition = fragmentNavigationPosition,
                    fragment = AutoplayFragment.Initialize.newInstance(),
                    containerViewId = containerViewId
                )
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_RADIO_STATIONS)) {
                // No listener is passed, so whatever the user picks in this dialog is handled by
                // the dialog itself, not by this command.
                DialogRadioStations.open(fragmentManager)
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_ALARM)) {
                fragmentManager.addFragmentSafely(
                    navigationPosition = fragmentNavigationPosition,
                    fragment = AlarmFragment.Initialize.newInstance(),
                    containerViewId = containerViewId
                )
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_SLEEP)) {
                fragmentManager.addFragmentSafely(
                    navigationPosition = fragmentNavigationPosition,
                    fragment = TimerFragment.Initialize.newInstance(),
                    containerViewId = containerViewId
                )
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_ABOUT)) {
                fragmentManager.addFragmentSafely(
                    navigationPosition = fragmentNavigationPosition,
                    fragment = AboutFragment.Initialize.newInstance(),
                    containerViewId = containerViewId
                )
            } else if (target == activity.getString(MenuMainInjector.MENU_CUSTOM_TARGET_EXIT)) {
                ApplicationContextInjector.Factory.onCloseApp()
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_LOGIN)) {
                LoginActivity.Initialize.open(activity)
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_DOWNLOAD_COPE)) {
                // The destination link is itself a string resource, read at tap time and handed to
                // UriUtils.
                UriUtils(activity).openUrl(activity.getString(COPE_DOWNLOAD_LINK))
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_CADENA100_STORE)) {
                UriUtils(activity).openUrl(activity.getString(CADENA100_STORE_LINK))
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_LOGOUT)) {
                // Nothing is disconnected here; the dialog receives logoutListener, and any logout
                // work is left to the dialog and that listener.
                DialogUtils.Factory.showDisconnect(activity, logoutListener)
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_LOCAL)) {
                // A stored local station decides the path. If one exists, its fragment opens at
                // once with that station's contentApiUrl. If none exists, the user is first asked
                // to pick one.
                if (RadioStationInjector.preferencesRadioStationLocalNewsRepository()
                        .getRadioStationLocalNews() != null
                ) {
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = LocalRadioStationFragment.Initialize.newInstance(
                            RadioStationInjector.preferencesRadioStationLocalNewsRepository()
                                .getRadioStationLocalNews()
                                .contentApiUrl
                        ),
                        containerViewId = containerViewId
                    )
                } else {
                    // The fragment opens only from the selection callback, so it appears after the
                    // dialog reports a choice, not when invoke returns.
                    DialogRadioStationsLocal.open(
                        activity,
                        fragmentManager, object : DialogRadioStationsLocal.OnRadioStationSelectedListener {
                            override fun onRadioStationSelected(radioStation: RadioStation?) {
                                // A null station or a station without contentApiUrl leaves the
                                // current screen unchanged instead of opening an empty fragment.
                                if (radioStation != null && radioStation.contentApiUrl != null) {
                                    fragmentManager.addFragmentSafely(
                                        navigationPosition = fragmentNavigationPosition,
                                        fragment = LocalRadioStationFragment.Initialize.newInstance(
                                            radioStation.contentApiUrl
                                        ),
                                        containerViewId = containerViewId
                                    )
                                }
                            }
                        })
                }
            } else if (target == activity.getString(MENU_CUSTOM_TARGET_SCHEDULER)) {
                fragmentManager.addFragmentSafely(
                    navigationPosition = fragmentNavigationPosition,
                    fragment = SchedulerFragment.Initialize.newInstance(),
                    containerViewId = containerViewId
                )
            }
        } else if (!isEllipsisClicked && (isEllipsisClicked || target != null && target.isNotEmpty())) {
            // Regular targets use their own resource ids, separate from the custom ones, so an
            // entry's behaviour depends on isCustomMenu as well as its text.
            if (target == activity.getString(MENU_TARGET_MAIN_PROGRAMS)) {
                // The AppsName check picks the screen. When it is false, the program main-menu
                // fragment opens with isFromMainMenu = false; otherwise a MenuTypeFragment
                // labelled with title opens.
                if (!AppsName.isCadena100()) {
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = ProgramMainMenuFragment.Initialize.newInstance(isFromMainMenu = false),
                        containerViewId = containerViewId
                    )
                } else {
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = MenuTypeFragment.Initialize.newInstance(title),
                        containerViewId = containerViewId
                    )
                }
            } else if (target == activity.getString(MENU_TARGET_MAIN_NEWS)) {
                fragmentManager.addFragmentSafely(
                    navigationPosition = fragmentNavigationPosition,
                    fragment = MainNewsModuleFragment.Initialize.newInstance(false),
                    containerViewId = containerViewId
                )
            } else if (target == activity.getString(MENU_TARGET_PROGRAM)) {
                // A null contentApiUrl makes this tap a no-op. substring(1) drops the first
                // character, so "/abc" becomes "abc"; a non-empty value is expected here and in
                // the channel, taxonomy and HTML branches.
                if (contentApiUrl != null) {
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = ProgramFragment.Initialize.newInstance(
                            contentApiUrl.substring(1)
                        ),
                        containerViewId = containerViewId
                    )
                }
            } else if (target == activity.getString(MENU_TARGET_LINK)) {
                // Link entries leave the fragment stack alone and hand url to UriUtils; a null url
                // does nothing.
                if (url != null) {
                    UriUtils(activity).openUrl(url)
                }
            } else if (target == activity.getString(MENU_TARGET_CHANNEL)) {
                if (contentApiUrl != null) {
                    // Same trimming of contentApiUrl as the program branch, with the channel
                    // fragment's boolean argument fixed to false.
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = ChannelFragment.Initialize.newInstance(
                            contentApiUrl.substring(1),
                            false
                        ),
                        containerViewId = containerViewId
                    )
                }
            } else if (target == activity.getString(MENU_TARGET_NEWS_TAXONOMY)) {
                if (contentApiUrl != null) {
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = NewsTaxonomyModuleFragment.Initialize.newInstance(
                            title,
                            contentApiUrl.substring(1)
                        ),
                        containerViewId = containerViewId
                    )
                }
            } else if (target == activity.getString(MENU_TARGET_HTML)) {
                if (contentApiUrl != null) {
                    // Besides title and the trimmed contentApiUrl, the raw url is passed through
                    // unchanged and may be null.
                    fragmentManager.addFragmentSafely(
                        navigationPosition = fragmentNavigationPosition,
                        fragment = HtmlFragment.Initialize.newInstance(
                            title,
                            contentApiUrl.substring(1),
                            url
                        ),
                        containerViewId = containerViewId
                    )
                }
            } else if (target == activity.getString(MENU_TARGET_FRONT)) {
                println("TARGET FRONT CLICKED")
            } else if (target == activity.getString(MENU_TARGET_PAGES)) {
                println("TARGET PAGES CLICKED")
            } else if (target == activity.getString(MENU_TARGET_MARCADOR)) {
                println("TARGET MARCADOR CLICKED")
            } else if (target == activity.getString(MENU_TARGET_LOCAL)) {
                println("TARGET LOCAL CLICKED")
            } else if (target == activity.getString(MENU_TARGET_SCHEDULER)) {
                println("TARGET SCHEDULER CLICKED")
            }
        } else if (type != null) {
            fragmentManager.addFragmentSafely(
                navigationPosition = fragmentNavigationPosition,
                fragment = MenuTypeFragment.Initialize.newInstance(title),
                containerViewId = containerViewId
            )
        }
    }

    /**
     * Apart from the first constant, these are resource ids (Ints), not text. They are resolved
     * through activity.getString inside invoke, so matching always uses the resources active at
     * tap time.
     */
    companion object {
        /**
         * Passed unchanged as the last argument of openFragmentFromModule; the alerts branch is
         * its only use.
         */
        private const val OPEN_FRAGMENT_ALERTS_VALUE = 1
        /**
         * Link resources opened through UriUtils by the two store/download custom targets.
         */
        private val COPE_DOWNLOAD_LINK = R.string.app_cope_url
        private val CADENA100_STORE_LINK = R.string.cadena100_store_url
        /**
         * Custom-menu targets, compared only when isCustomMenu is true.
         */
        private val MENU_CUSTOM_TARGET_MY_USER =
            R.string.menu_custom_target_my_user
        private val MENU_CUSTOM_TARGET_ALERTS =
            R.string.menu_custom_target_alerts
        private val MENU_CUSTOM_TARGET_NEWSLETTER =
            R.string.menu_custom_target_newsletter
        private val MENU_CUSTOM_TARGET_AUTOPLAY =
            R.string.menu_custom_target_autoplay
        private val MENU_CUSTOM_TARGET_RADIO_STATIONS =
            R.string.menu_custom_target_radio_stations
        private val MENU_CUSTOM_TARGET_ALARM =
            R.string.menu_custom_target_alarm
        private val MENU_CUSTOM_TARGET_SLEEP =
            R.string.menu_custom_target_sleep
        private val MENU_CUSTOM_TARGET_ABOUT =
            R.string.menu_custom_target_about
        private val MENU_CUSTOM_TARGET_LOGIN =
            R.string.menu_custom_target_login
        private val MENU_CUSTOM_TARGET_LOGOUT =
            R.string.menu_custom_target_logout
        private val MENU_CUSTOM_TARGET_LOCAL = R.string.menu_custom_target_local
        private val MENU_CUSTOM_TARGET_SCHEDULER =
            R.string.menu_custom_target_scheduler
        private val MENU_CUSTOM_TARGET_DOWNLOAD_COPE =
            R.string.menu_custom_target_download_cope
        private val MENU_CUSTOM_TARGET_CADENA100_STORE =
            R.string.menu_custom_target_cadena100_store
        /**
         * Regular-menu targets, compared only in the non-custom branch when target is non-empty
         * and the ellipsis was not tapped.
         */
        private val MENU_TARGET_MAIN_PROGRAMS =
            R.string.menu_target_main_programs
        private val MENU_TARGET_MAIN_NEWS =
            R.string.menu_target_main_news
        private val MENU_TARGET_PROGRAM = R.string.menu_target_program
        private val MENU_TARGET_LINK = R.string.menu_target_link
        private val MENU_TARGET_CHANNEL = R.string.menu_target_channel
        private val MENU_TARGET_FRONT = R.string.menu_target_front
        private val MENU_TARGET_PAGES = R.string.menu_target_pages
        private val MENU_TARGET_MARCADOR = R.string.menu_target_marcador
        private val MENU_TARGET_LOCAL = R.string.menu_target_local
        private val MENU_TARGET_SCHEDULER =
            R.string.menu_target_scheduler
        private val MENU_TARGET_NEWS_TAXONOMY =
            R.string.menu_target_news_taxonomy
        private val MENU_TARGET_HTML = R.string.menu_target_html
    }
}
