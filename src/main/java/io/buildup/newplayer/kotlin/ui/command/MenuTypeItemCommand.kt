/*
 * Turns a menu entry's target into navigation. invoke resolves each known target string resource
 * through the activity, compares it with target in a fixed order, and acts only on the first
 * match. The program, news taxonomy, HTML, scheduler and channel targets add a fragment through
 * fragmentManager at fragmentNavigationPosition into containerViewId, and the link target opens
 * url. A null or unrecognised target, or a null url or contentApiUrl on a branch that needs it,
 * leaves the screen unchanged.
 */
package io.buildup.newplayer.kotlin.ui.command

import android.app.Activity
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager

import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.ui.command.Command
import buildup.kotlin.ui.utils.UriUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.fragment.ChannelFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsTaxonomyModuleFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.newplayer.kotlin.ui.fragment.SchedulerFragment

/**
 * The constructor only stores the values, so nothing happens until invoke runs, and each call
 * repeats the whole lookup.
 */
class MenuTypeItemCommand(

        val activity: Activity,
        val fragmentManager: FragmentManager,
        val title: String?,
        val url: String?,
        val contentApiUrl: String?,
        val target: String?,
        val fragmentNavigationPosition: Int,
        @IdRes val containerViewId: Int

) : Command<Unit> {

    override fun invoke() {

        // Each branch reads its resource text when it is tested, so a target that matches a later
        // branch first costs one getString call for every earlier branch.
        if (target != null) {

            if (target == activity.getString(MENU_TARGET_MAIN_PROGRAMS)) {

                println("TARGET MAIN PROGRAMS CLICKED")

            } else if (target == activity.getString(MENU_TARGET_PROGRAM)) {

                // contentApiUrl loses its first character before use, so "/123" becomes "123". It
                // must hold at least one character, because substring(1) on an empty string
                // throws.
                contentApiUrl?.let {

                    fragmentManager.addFragmentSafely(
                            fragmentNavigationPosition,
                            ProgramFragment.Initialize.newInstance(
                                    it.substring(1)),
                            containerViewId = containerViewId)
                }

            } else if (target == activity.getString(MENU_TARGET_LINK)) {

                url?.let {
                    UriUtils(activity).openUrl(it)
                }

            } else if (target == activity.getString(MENU_TARGET_NEWS_TAXONOMY)) {

                contentApiUrl?.let {

                    fragmentManager.addFragmentSafely(
                            fragmentNavigationPosition,
                            NewsTaxonomyModuleFragment.Initialize.newInstance(
                                    title, it.substring(1)),
                            containerViewId =  containerViewId)
                }

            } else if (target == activity.getString(MENU_TARGET_HTML)) {

                contentApiUrl?.let {

                    fragmentManager.addFragmentSafely(
                            fragmentNavigationPosition,
                            HtmlFragment.Initialize.newInstance(
                                    title, it.substring(1), url),
                            containerViewId =  containerViewId)
                }

            } else if (target == activity.getString(MENU_TARGET_FRONT)) {

                print("TARGET FRONT CLICKED")

            } else if (target == activity.getString(MENU_TARGET_PAGES)) {

                print("TARGET PAGES CLICKED")

            } else if (target == activity.getString(MENU_TARGET_MARCADOR)) {

                print("TARGET MARCADOR CLICKED")

            } else if (target == activity.getString(MENU_TARGET_LOCAL)) {

                print("TARGET LOCAL CLICKED")

            } else if (target == activity.getString(MENU_TARGET_SCHEDULER)) {

                // Scheduler is the only fragment target that needs neither url nor contentApiUrl,
                // so it is added whenever it matches.
                fragmentManager.addFragmentSafely(
                        fragmentNavigationPosition,
                        SchedulerFragment.Initialize.newInstance(),
                        containerViewId =  containerViewId)

            } else if (target == activity.getString(MENU_TARGET_CHANNEL)) {

                // A null check is used here instead of let. Because contentApiUrl is a val, the
                // smart cast lets it be trimmed directly.
                if (contentApiUrl != null) {

                    fragmentManager.addFragmentSafely(
                            fragmentNavigationPosition,
                            ChannelFragment.Initialize.newInstance(
                                    contentApiUrl.substring(1),
                                    false),
                            containerViewId =  containerViewId)
                }

            }
        }
    }

    /**
     * These are string resource ids, not text. Matching follows whatever text the current
     * resources give for each id.
     */
    companion object {

        val MENU_TARGET_MAIN_PROGRAMS = R.string.menu_target_main_programs
        val MENU_TARGET_PROGRAM = R.string.menu_target_program
        val MENU_TARGET_LINK = R.string.menu_target_link
        val MENU_TARGET_CHANNEL = R.string.menu_target_channel
        val MENU_TARGET_NEWS_TAXONOMY = R.string.menu_target_news_taxonomy

        val MENU_TARGET_FRONT = R.string.menu_target_front
        val MENU_TARGET_PAGES = R.string.menu_target_pages
        val MENU_TARGET_MARCADOR = R.string.menu_target_marcador
        val MENU_TARGET_LOCAL = R.string.menu_target_local
        val MENU_TARGET_SCHEDULER = R.string.menu_target_scheduler
        val MENU_TARGET_HTML = R.string.menu_target_html

    }
}
