/*
 * Builds the ordered list of rows for the main menu, choosing one of three fixed layouts from the
 * AppsName checks and filling each row with string and drawable resource ids from the companion
 * object. createMenuMainCustom is the entry point and hands off to one private builder per
 * variant. Each builder calls createMenuMainCustomLoginLogout, which reads the injected
 * UserPreferencesRepository, so apart from the variant the result depends only on the login flag
 * at call time. Rows come in three kinds (custom entries, a title row and a social row), all typed
 * as MenuMainViewModel so that one list can hold them.
 */
package io.buildup.newplayer.kotlin.ui.injectors

import buildup.AppsName

import io.buildup.login.kotlin.data.repository.UserPreferencesRepository
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuMainCustom
import io.buildup.newplayer.kotlin.ui.model.MenuMainTitle
import io.buildup.newplayer.kotlin.ui.model.MenuSocial
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainCustomViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainSocialViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainViewModel

/**
 * Keeps no mutable state of its own, and userPreferences is read only inside
 * createMenuMainCustomLoginLogout. The same instance can therefore be asked for a fresh list
 * whenever the login state changes.
 */
class MenuMainInjector(val userPreferences: UserPreferencesRepository) {

    /**
     * Returns a new list on every call, and list order is display order. In every variant the
     * title row comes right after the first section, exit is followed by the login/logout entry,
     * and the social row closes the list.
     */
    fun createMenuMainCustom(): List<MenuMainViewModel> {

        // The checks run in this order, so if isCope() and isTdJ() were both true the isCope()
        // layout would win. The last branch is a fallback rather than a check, so any build for
        // which both calls return false gets the createCadena100MenuMainCustom layout.
        return if (AppsName.isCope()) {
            createCopeMenuMainCustom()
        } else if (AppsName.isTdJ()) {
            createTdJMenuMainCustom()
        } else {
            createCadena100MenuMainCustom()
        }
    }

    /**
     * Twelve rows: two custom entries, the title at index 2, seven more custom entries ending with
     * exit, then login/logout at index 10 and social at index 11. It is the only variant with the
     * local and radio stations entries. Each custom row takes its title, icon and target from the
     * same named group of constants, so a new row needs all three set from matching constants.
     */
    private fun createCopeMenuMainCustom(): List<MenuMainViewModel> {
        // listOf gives a read-only List, so a caller that wants to insert, remove or replace rows
        // has to copy it into a mutable list first.
        return listOf(
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_LOCAL,
                    iconId = MENU_LOCAL_ICON,
                    targetId = MENU_CUSTOM_TARGET_LOCAL
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_SCHEDULER,
                    iconId = MENU_SCHEDULER_ICON,
                    targetId = MENU_CUSTOM_TARGET_SCHEDULER
                )
            ),
            MenuMainTitleViewModel(MenuMainTitle()),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ALERTS,
                    iconId = MENU_ALERTS_ICON,
                    targetId = MENU_CUSTOM_TARGET_ALERTS
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_AUTOPLAY,
                    iconId = MENU_AUTOPLAY_ICON,
                    targetId = MENU_CUSTOM_TARGET_AUTOPLAY
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_RADIO_STATIONS,
                    iconId = MENU_RADIO_STATIONS_ICON,
                    targetId = MENU_CUSTOM_TARGET_RADIO_STATIONS
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ALARM,
                    iconId = MENU_ALARM_ICON,
                    targetId = MENU_CUSTOM_TARGET_ALARM
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_SLEEP,
                    iconId = MENU_SLEEP_ICON,
                    targetId = MENU_CUSTOM_TARGET_SLEEP
                )
            ),

            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ABOUT,
                    iconId = MENU_ABOUT_ICON,
                    targetId = MENU_CUSTOM_TARGET_ABOUT
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_EXIT,
                    iconId = MENU_EXIT_ICON,
                    targetId = MENU_CUSTOM_TARGET_EXIT
                )
            ),
            createMenuMainCustomLoginLogout(),
            MenuMainSocialViewModel(
                MenuSocial()
            )
        )
    }

    /**
     * Eleven rows with the title at index 1, because only the scheduler entry comes before it. It
     * is the only variant with the download entry, placed between about and exit, and it has no
     * radio stations or local entry.
     */
    private fun createTdJMenuMainCustom(): List<MenuMainViewModel> {
        return listOf(
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_SCHEDULER,
                    iconId = MENU_SCHEDULER_ICON,
                    targetId = MENU_CUSTOM_TARGET_SCHEDULER
                )
            ),
            MenuMainTitleViewModel(MenuMainTitle()),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ALERTS,
                    iconId = MENU_ALERTS_ICON,
                    targetId = MENU_CUSTOM_TARGET_ALERTS
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_AUTOPLAY,
                    iconId = MENU_AUTOPLAY_ICON,
                    targetId = MENU_CUSTOM_TARGET_AUTOPLAY
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ALARM,
                    iconId = MENU_ALARM_ICON,
                    targetId = MENU_CUSTOM_TARGET_ALARM
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_SLEEP,
                    iconId = MENU_SLEEP_ICON,
                    targetId = MENU_CUSTOM_TARGET_SLEEP
                )
            ),

            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ABOUT,
                    iconId = MENU_ABOUT_ICON,
                    targetId = MENU_CUSTOM_TARGET_ABOUT
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_DOWNLOAD_COPE,
                    iconId = MENU_DOWNLOAD_COPE_ICON,
                    targetId = MENU_CUSTOM_TARGET_DOWNLOAD_COPE
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_EXIT,
                    iconId = MENU_EXIT_ICON,
                    targetId = MENU_CUSTOM_TARGET_EXIT
                )
            ),
            createMenuMainCustomLoginLogout(),
            MenuMainSocialViewModel(
                MenuSocial()
            )
        )
    }

    /**
     * Eleven rows with the title at index 2, after the store and scheduler entries, and the store
     * entry appears only in this variant. Apart from that first row, its custom entries are the
     * same as in createTdJMenuMainCustom, in the same order, minus the download entry.
     */
    private fun createCadena100MenuMainCustom(): List<MenuMainViewModel> {
        return listOf(
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_CADENA100_STORE,
                    iconId = MENU_CADENA100_STORE_ICON,
                    targetId = MENU_CUSTOM_TARGET_CADENA100_STORE
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_SCHEDULER,
                    iconId = MENU_SCHEDULER_ICON,
                    targetId = MENU_CUSTOM_TARGET_SCHEDULER
                )
            ),
            MenuMainTitleViewModel(MenuMainTitle()),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ALERTS,
                    iconId = MENU_ALERTS_ICON,
                    targetId = MENU_CUSTOM_TARGET_ALERTS
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_AUTOPLAY,
                    iconId = MENU_AUTOPLAY_ICON,
                    targetId = MENU_CUSTOM_TARGET_AUTOPLAY
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ALARM,
                    iconId = MENU_ALARM_ICON,
                    targetId = MENU_CUSTOM_TARGET_ALARM
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_SLEEP,
                    iconId = MENU_SLEEP_ICON,
                    targetId = MENU_CUSTOM_TARGET_SLEEP
                )
            ),

            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_ABOUT,
                    iconId = MENU_ABOUT_ICON,
                    targetId = MENU_CUSTOM_TARGET_ABOUT
                )
            ),
            MenuMainCustomViewModel(
                MenuMainCustom(
                    titleId = MENU_EXIT,
                    iconId = MENU_EXIT_ICON,
                    targetId = MENU_CUSTOM_TARGET_EXIT
                )
            ),
            createMenuMainCustomLoginLogout(),
            MenuMainSocialViewModel(
                MenuSocial()
            )
        )
    }

    /**
     * Every per-app list holds this entry second to last; it depends on login state. Nothing is
     * cached: each call reads isConnected() and builds a new entry. A connected user gets the
     * logout title, icon and target, anyone else the login set, so callers must call this again
     * after the state changes to get the other entry.
     */
    fun createMenuMainCustomLoginLogout(): MenuMainCustomViewModel {
        // Example: with isConnected() true the entry carries MENU_LOGOUT, MENU_LOGOUT_ICON and
        // MENU_CUSTOM_TARGET_LOGOUT, and with false it carries MENU_LOGIN, MENU_LOGIN_ICON and
        // MENU_CUSTOM_TARGET_LOGIN. All three fields are chosen by the same condition, which keeps
        // title, icon and target describing one action, so any edit to one of the conditions has
        // to be made to all three.
        return MenuMainCustomViewModel(
            MenuMainCustom(
                titleId = if (userPreferences.isConnected()) MENU_LOGOUT else MENU_LOGIN,
                iconId = if (userPreferences.isConnected()) MENU_LOGOUT_ICON else MENU_LOGIN_ICON,
                targetId =
                if (userPreferences.isConnected()) MENU_CUSTOM_TARGET_LOGOUT else MENU_CUSTOM_TARGET_LOGIN
            )
        )
    }

    /**
     * Every id here is an Android resource id from the generated R class, declared const so each
     * use is inlined at compile time. Titles are R.string ids shown as row text. Icons are
     * R.drawable ids. Targets are also R.string ids, so the action of a row is identified by a
     * string resource rather than by a screen or view id.
     */
    companion object {
        /**
         * Title strings for the rows. MENU_LOGIN and MENU_LOGOUT are picked only in
         * createMenuMainCustomLoginLogout, and MENU_LOCAL, MENU_RADIO_STATIONS, MENU_DOWNLOAD_COPE
         * and MENU_CADENA100_STORE each appear in a single variant.
         */
        private const val MENU_MY_USER: Int = R.string.menu_my_user
        private const val MENU_ALERTS: Int = R.string.menu_alerts
        private const val MENU_NEWSLETTER: Int = R.string.menu_newsletter
        private const val MENU_AUTOPLAY: Int = R.string.menu_autoplay
        private const val MENU_RADIO_STATIONS: Int = R.string.menu_radio_stations
        private const val MENU_ALARM: Int = R.string.menu_alarm
        private const val MENU_SLEEP: Int = R.string.menu_sleep
        private const val MENU_ABOUT: Int = R.string.menu_about
        private const val MENU_LOGIN: Int = R.string.menu_login
        private const val MENU_LOGOUT: Int = R.string.menu_logout
        private const val MENU_LOCAL: Int = R.string.menu_local
        private const val MENU_SCHEDULER: Int = R.string.menu_scheduler
        private const val MENU_DOWNLOAD_COPE: Int = R.string.menu_download_cope
        private const val MENU_EXIT: Int = R.string.menu_exit

        private const val MENU_CADENA100_STORE: Int = R.string.menu_cadena100_store

        /**
         * Icon drawables, each paired by name with a title constant above. MENU_DOWNLOAD_COPE_ICON
         * points at the generic menu_icon drawable rather than one named after its entry.
         */
        private const val MENU_MY_USER_ICON: Int = R.drawable.menu_user
        private const val MENU_ALERTS_ICON: Int = R.drawable.menu_alert
        private const val MENU_AUTOPLAY_ICON: Int = R.drawable.menu_autoplay
        private const val MENU_RADIO_STATIONS_ICON: Int = R.drawable.menu_radiostations
        private const val MENU_ALARM_ICON: Int = R.drawable.menu_alarm
        private const val MENU_SLEEP_ICON: Int = R.drawable.menu_sleep
        private const val MENU_ABOUT_ICON: Int = R.drawable.menu_info
        private const val MENU_LOGIN_ICON: Int = R.drawable.menu_login
        private const val MENU_LOGOUT_ICON: Int = R.drawable.menu_logout
        private const val MENU_LOCAL_ICON: Int = R.drawable.menu_local
        private const val MENU_DOWNLOAD_COPE_ICON: Int = R.drawable.menu_icon
        private const val MENU_SCHEDULER_ICON: Int = R.drawable.menu_scheduler
        private const val MENU_EXIT_ICON: Int = R.drawable.menu_exit

        private const val MENU_CADENA100_STORE_ICON: Int = R.drawable.menu_cadena100_store


        /**
         * Target ids that MenuMainCustom carries as targetId next to the title and icon. Two rows
         * with the same target would be indistinguishable by target alone, so each builder uses
         * each target at most once.
         */
        private const val MENU_CUSTOM_TARGET_MY_USER: Int = R.string.menu_custom_target_my_user
        private const val MENU_CUSTOM_TARGET_ALERTS: Int = R.string.menu_custom_target_alerts
        private const val MENU_CUSTOM_TARGET_NEWSLETTER: Int =
            R.string.menu_custom_target_newsletter
        private const val MENU_CUSTOM_TARGET_AUTOPLAY: Int = R.string.menu_custom_target_autoplay
        private const val MENU_CUSTOM_TARGET_RADIO_STATIONS: Int =
            R.string.menu_custom_target_radio_stations
        private const val MENU_CUSTOM_TARGET_ALARM: Int = R.string.menu_custom_target_alarm
        private const val MENU_CUSTOM_TARGET_SLEEP: Int = R.string.menu_custom_target_sleep
        private const val MENU_CUSTOM_TARGET_ABOUT: Int = R.string.menu_custom_target_about
        private const val MENU_CUSTOM_TARGET_LOGIN: Int = R.string.menu_custom_target_login
        private const val MENU_CUSTOM_TARGET_LOGOUT: Int = R.string.menu_custom_target_logout
        private const val MENU_CUSTOM_TARGET_LOCAL: Int = R.string.menu_custom_target_local
        private const val MENU_CUSTOM_TARGET_DOWNLOAD_COPE: Int =
            R.string.menu_custom_target_download_cope
        private const val MENU_CUSTOM_TARGET_SCHEDULER: Int = R.string.menu_custom_target_scheduler

        private const val MENU_CUSTOM_TARGET_CADENA100_STORE: Int =
            R.string.menu_custom_target_cadena100_store

        /**
         * This is the only companion member that is neither private nor const, so code outside
         * this class can read it, for example to compare a row's targetId with the exit target. As
         * a plain val it is read at run time through its accessor instead of being inlined at each
         * use.
         */
        val MENU_CUSTOM_TARGET_EXIT: Int = R.string.menu_custom_target_exit
    }
}
