/*
 * Turns a domain Menu into the flat list of row view models for one of six news-menu layouts,
 * chosen by the type string passed in. The type is compared with six layout names loaded from
 * string resources in the companion object. invoke then walks the menu's groups and their items,
 * emitting title, presenter, icon, separator or footer rows in display order. Alongside the list,
 * invoke sets hasBackgroundColor for some layouts, so callers should read that flag only after
 * calling invoke.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import android.app.Application

import buildup.kotlin.common.injectors.ApplicationContextInjector

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeBTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleIcon
import io.buildup.newplayer.kotlin.ui.model.MenuTypeETitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeFTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeSeparationLine
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeAFooterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeAPresenterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeATitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeBTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCFooterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCPresenterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeDTitleIconViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeETitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeFTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeSeparationLineViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeViewModel

/**
 * A type that matches none of the six names, including null, makes invoke return an empty list and
 * leaves hasBackgroundColor unchanged.
 */
class MenuToMainNewsMenuTypeViewModel(val type: String?) {

    /**
     * Starts false. Layouts A and C set it to true and D sets it to false, while B, E and F leave
     * whatever an earlier call on the same instance stored.
     */
    var hasBackgroundColor: Boolean = false

    companion object {
        /**
         * The context and the six names are read once, when the companion is first touched, and
         * are then shared by every instance.
         */
        val ctx: Application = ApplicationContextInjector.Factory.ctx
        val MENU_TYPE_A = ctx.getString(R.string.menu_type_a)
        val MENU_TYPE_B = ctx.getString(R.string.menu_type_b)
        val MENU_TYPE_C = ctx.getString(R.string.menu_type_c)
        val MENU_TYPE_D = ctx.getString(R.string.menu_type_d)
        val MENU_TYPE_E = ctx.getString(R.string.menu_type_e)
        val MENU_TYPE_F = ctx.getString(R.string.menu_type_f)
    }

    /**
     * Builds a fresh list on each call. A null menu.items yields an empty list for every layout,
     * and no footer is added then, because footers are emitted from inside the loop.
     */
    operator fun invoke(menu: Menu): MutableList<MainNewsMenuTypeViewModel> {
        val list: MutableList<MainNewsMenuTypeViewModel> = mutableListOf()
        when (type) {
            MENU_TYPE_A -> {
                menu.items?.forEachIndexed { index, group ->
                    if (group.title?.isNotEmpty() == true) {
                        list.add(MainNewsMenuTypeATitleViewModel(MenuTypeATitle(group.title)))
                    } else {
                        group.items?.forEach {
                            // Items missing either a title or a description are dropped, which is
                            // why the !! unwraps below cannot throw.
                            if (it.title != null && it.description != null) {
                                list.add(
                                    with(it) {
                                        MainNewsMenuTypeAPresenterViewModel(
                                            MenuTypeAPresenter(url, title!!, description!!, icon, target, contentApiUrl)
                                        )
                                    }
                                )
                            }
                        }
                    }

                    // The footer follows the last group's rows, so it is added exactly once
                    // whenever the menu has at least one group; with three groups it is added
                    // after handling index 2.
                    if (index == menu.items?.lastIndex)
                        list.add(MainNewsMenuTypeAFooterViewModel(MenuTypeAFooter()))
                }
                hasBackgroundColor = true
            }
            MENU_TYPE_B -> {
                // only one separation line is added, after the first group that leaves the list non-empty
                var isNewItemMenu = false
                // Rows from the first group (index 0) are marked primary. Example: group 0 has
                // items but none titled, and group 1 has two titled items. Group 0 adds nothing
                // and the list stays empty, group 1 adds two rows and then the single line, and
                // later groups add rows with no line.
                menu.items?.forEachIndexed { index, group ->
                    group.items?.forEach {
                        if (it.title != null) {
                            list.add(MainNewsMenuTypeBTitleViewModel(with(it) {
                                MenuTypeBTitle(url, title!!, target, contentApiUrl, isPrimary = index == 0)
                            }))
                        }
                    }
                    if (list.isEmpty()) return@forEachIndexed
                    // A group whose items are null never triggers the line, even if earlier groups
                    // already filled the list.
                    if (group.items == null || isNewItemMenu) return@forEachIndexed
                    list.add(MainNewsMenuTypeSeparationLineViewModel(MenuTypeSeparationLine()))
                    isNewItemMenu = true
                }
            }
            MENU_TYPE_C -> {
                // Same shape as layout A, but an item needs only a title, not a description, to
                // become a presenter row.
                menu.items?.forEachIndexed { index, group ->
                    if (group.title?.isNotEmpty() == true) {
                        list.add(MainNewsMenuTypeCTitleViewModel(MenuTypeCTitle(group.title)))
                    } else {
                        group.items?.forEach {
                            if (it.title != null) {
                                list.add(
                                    with(it) {
                                        MainNewsMenuTypeCPresenterViewModel(
                                            MenuTypeCPresenter(url, title!!, icon, target, contentApiUrl)
                                        )
                                    }
                                )
                            }
                        }
                    }

                    // As in layout A, one footer follows the last group whenever menu.items is
                    // non-empty.
                    if (index == menu.items?.lastIndex)
                        list.add(MainNewsMenuTypeCFooterViewModel(MenuTypeCFooter()))
                }
                hasBackgroundColor = true
            }
            MENU_TYPE_D -> {
                // Unlike the other layouts, this walks the top-level entries directly, giving one
                // row per titled entry without descending into their children.
                menu.items?.forEach {
                    if (it.title != null) {
                        list.add(
                            with(it) {
                                // hasItems is true only for a non-null, non-empty child list, so
                                // an empty list counts the same as null.
                                MainNewsMenuTypeDTitleIconViewModel(
                                    MenuTypeDTitleIcon(
                                        url,
                                        title!!,
                                        icon,
                                        target,
                                        contentApiUrl,
                                        hasItems = items != null && items?.isNotEmpty() == true
                                    )
                                )
                            }
                        )
                    }
                }
                // Cleared explicitly, so a D call resets a true value left by an earlier A or C
                // call on the same instance.
                hasBackgroundColor = false
            }
            MENU_TYPE_E -> {
                // Unlike B and F there is no once-only flag: once the list is non-empty, a line
                // follows every group with non-null items, the last group included. Example:
                // groups with two and one titled items give title, title, line, title, line.
                menu.items?.forEachIndexed { index, group ->
                    group.items?.forEach {
                        if (it.title != null) {
                            list.add(MainNewsMenuTypeETitleViewModel(with(it) {
                                MenuTypeETitle(url, title!!, target, contentApiUrl, isPrimary = index == 0)
                            }))
                        }
                    }
                    if (list.isEmpty()) return@forEachIndexed
                    if (group.items == null) return@forEachIndexed
                    list.add(MainNewsMenuTypeSeparationLineViewModel(MenuTypeSeparationLine()))
                }
            }
            // Same logic as layout B, differing only in the row and model types produced.
            MENU_TYPE_F -> {
                // only one separation line is added, after the first group that leaves the list non-empty
                var isNewItemMenu = false
                menu.items?.forEachIndexed { index, group ->
                    group.items?.forEach {
                        if (it.title != null) {
                            list.add(MainNewsMenuTypeFTitleViewModel(with(it) {
                                MenuTypeFTitle(url, title!!, target, contentApiUrl, isPrimary = index == 0)
                            }))
                        }
                    }
                    if (list.isEmpty()) return@forEachIndexed
                    if (group.items == null || isNewItemMenu) return@forEachIndexed
                    list.add(MainNewsMenuTypeSeparationLineViewModel(MenuTypeSeparationLine()))
                    isNewItemMenu = true
                }
            }
        }
        return list
    }

}
