/*
 * Turns a domain Menu into an ordered list of row view models for a list screen, choosing the row
 * layout from menu.type. invoke compares that type with six strings read from resources when the
 * companion first loads. Each branch walks the top-level items and their subitems in order, adding
 * title, presenter, footer, icon or separator rows. As a side effect, invoke also sets
 * hasBackgroundColor, so callers should read that field after calling it. No call order is needed
 * beyond that, and each call builds and returns a new list.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import android.app.Application

import buildup.AppsName
import buildup.kotlin.common.injectors.ApplicationContextInjector

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeBTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleIcon
import io.buildup.newplayer.kotlin.ui.model.MenuTypeETitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeFTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeSeparationLine
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeAFooterCustomViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeAFooterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeAPresenterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeATitleCustomViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeATitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeBTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCFooterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCPresenterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeDTitleIconViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeETitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeFTitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeSeparationLineViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeViewModel

class MenuToMenuTypeViewModel {

    companion object {
        /**
         * The companion is initialised once, on first use, so the context must already be
         * available from ApplicationContextInjector by then; the type strings below are resolved
         * from resources only at that moment.
         */
        val ctx: Application = ApplicationContextInjector.ctx

        /**
         * Branches in invoke are chosen by string equality against these resource values; a
         * menu.type that matches none of them, including null, returns an empty list and leaves
         * hasBackgroundColor unchanged.
         */
        val MENU_TYPE_A: String = ctx.getString(R.string.menu_type_a)
        val MENU_TYPE_B: String = ctx.getString(R.string.menu_type_b)
        val MENU_TYPE_C: String = ctx.getString(R.string.menu_type_c)
        val MENU_TYPE_D: String = ctx.getString(R.string.menu_type_d)
        val MENU_TYPE_E: String = ctx.getString(R.string.menu_type_e)
        val MENU_TYPE_F: String = ctx.getString(R.string.menu_type_f)
    }

    /**
     * Written by invoke: types A and C set it true, D sets it false, while B, E, F and unmatched
     * types keep whatever the previous call left (false on a new instance).
     */
    var hasBackgroundColor = false

    /**
     * Rows come out in the same order as menu.items and, within an item, in the order of its
     * subitems.
     */
    operator fun invoke(menu: Menu): MutableList<MenuTypeViewModel> {
        val menuTypeViewModels = ArrayList<MenuTypeViewModel>()

        when (menu.type) {
            MENU_TYPE_A -> {
                // Trace, when isCadena100 is false: items [ {title "X"}, {items [s1 with title and
                // description, s2 with title only]} ] gives ATitle("X"), APresenter(s1), AFooter,
                // because s2 lacks a description.
                if (!menu.items.isNullOrEmpty()) {
                    menu.items?.forEachIndexed { index, item ->
                        if (index == 0 && AppsName.isCadena100()) {
                            val title = ctx.getString(R.string.menu_program_music_title)

                            menuTypeViewModels.add(
                                MenuTypeATitleCustomViewModel(
                                    MenuTypeATitleCustom(
                                        title
                                    )
                                )
                            )
                        }

                        // An item with a title produces a single row; because of the else-if, its
                        // own subitems are then ignored.
                        if (!item.title.isNullOrEmpty()) {
                            if (!AppsName.isCadena100()) {
                                menuTypeViewModels.add(
                                    MenuTypeATitleViewModel(
                                        MenuTypeATitle(
                                            item.title!!
                                        )
                                    )
                                )
                            } else {
                                // A titled item here with no description gets an empty
                                // description.
                                menuTypeViewModels.add(
                                    MenuTypeAPresenterViewModel(
                                        MenuTypeAPresenter(
                                            item.url,
                                            item.title!!,
                                            item.description ?: "",
                                            item.icon,
                                            item.target,
                                            item.contentApiUrl
                                        )
                                    )
                                )
                            }
                        } else if (!item.items.isNullOrEmpty()) {
                            // A subitem becomes a presenter row only if it has both a title and a
                            // description; otherwise it is skipped.
                            item.items?.forEach { subitem ->
                                if (subitem.title != null && subitem.description != null) {
                                    menuTypeViewModels.add(
                                        MenuTypeAPresenterViewModel(
                                            MenuTypeAPresenter(
                                                subitem.url,
                                                subitem.title!!,
                                                subitem.description!!,
                                                subitem.icon,
                                                subitem.target,
                                                subitem.contentApiUrl
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // The footer follows the last item even if that item added no rows, so any
                        // non-empty item list ends with exactly one footer.
                        if (index == menu.items!!.lastIndex) {
                            if (!AppsName.isCadena100()) {
                                menuTypeViewModels.add(
                                    MenuTypeAFooterViewModel(
                                        MenuTypeAFooter()
                                    )
                                )
                            } else {
                                val footer = ctx.getString(R.string.menu_program_footer)
                                val footerDrawable = R.drawable.ic_menu_type_footer_image

                                menuTypeViewModels.add(
                                    MenuTypeAFooterCustomViewModel(
                                        MenuTypeAFooterCustom(
                                            footer,
                                            footerDrawable
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
                // This is set even when menu.items is null or empty and the list stays empty.
                hasBackgroundColor = true
            }
            MENU_TYPE_B -> {
                if (!menu.items.isNullOrEmpty()) {
                    // The separation line is added only once
                    var flag = false
                    menu.items?.forEachIndexed { index, item ->
                        if (!item.items.isNullOrEmpty()) {
                            item.items?.forEach { subitem ->
                                if (subitem.title != null) {
                                    menuTypeViewModels.add(
                                        MenuTypeBTitleViewModel(
                                            MenuTypeBTitle(
                                                subitem.url,
                                                subitem.title!!,
                                                subitem.target,
                                                subitem.contentApiUrl,
                                                index == 0
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // The line goes right after the first item that leaves the list non-empty,
                        // provided the menu has more than one item. For example, [A with two
                        // titled subitems, B with one] gives BTitle(a1,true), BTitle(a2,true),
                        // separator, BTitle(b1,false). If only the last item yields rows, the line
                        // ends the list.
                        if (menuTypeViewModels.isNotEmpty() && item.items != null && menu.items!!.size > 1 && !flag) {
                            flag = true
                            menuTypeViewModels.add(
                                MenuTypeSeparationLineViewModel(
                                    MenuTypeSeparationLine()
                                )
                            )
                        }
                    }
                }
            }
            // Works like the non-Cadena path of type A, but subitems need only a title, and
            // presenter rows carry an icon and no description.
            MENU_TYPE_C -> {
                if (!menu.items.isNullOrEmpty()) {
                    menu.items?.forEachIndexed { index, item ->
                        if (!item.title.isNullOrEmpty()) {
                            menuTypeViewModels.add(
                                MenuTypeCTitleViewModel(
                                    MenuTypeCTitle(
                                        item.title!!
                                    )
                                )
                            )
                        } else if (!item.items.isNullOrEmpty()) {
                            item.items?.forEach { subitem ->
                                if (subitem.title != null) {
                                    menuTypeViewModels.add(
                                        MenuTypeCPresenterViewModel(
                                            MenuTypeCPresenter(
                                                subitem.url,
                                                subitem.title!!,
                                                subitem.icon,
                                                subitem.target,
                                                subitem.contentApiUrl
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // As in type A, one footer closes the list after the last item, whatever
                        // that item added.
                        if (index == menu.items!!.lastIndex) {
                            menuTypeViewModels.add(
                                MenuTypeCFooterViewModel(
                                    MenuTypeCFooter()
                                )
                            )
                        }
                    }
                }
                hasBackgroundColor = true
            }
            MENU_TYPE_D -> {
                if (!menu.items.isNullOrEmpty()) {
                    // Only top-level items become rows, and subitems are never expanded. The check
                    // is for null only, so an empty title still yields a row. The last argument
                    // records whether the item has subitems.
                    menu.items?.forEach { item ->
                        if (item.title != null) {
                            menuTypeViewModels.add(
                                MenuTypeDTitleIconViewModel(
                                    MenuTypeDTitleIcon(
                                        item.url,
                                        item.title!!,
                                        item.icon,
                                        item.target,
                                        item.contentApiUrl,
                                        !item.items.isNullOrEmpty()
                                    )
                                )
                            )
                        }
                    }
                }
                // Type D always clears the flag, even when no rows were produced.
                hasBackgroundColor = false
            }
            MENU_TYPE_E -> {
                if (!menu.items.isNullOrEmpty()) {
                    menu.items?.forEachIndexed { index, item ->
                        if (!item.items.isNullOrEmpty()) {
                            item.items?.forEach { subitem ->
                                if (subitem.title != null) {
                                    menuTypeViewModels.add(
                                        MenuTypeETitleViewModel(
                                            MenuTypeETitle(
                                                subitem.url,
                                                subitem.title!!,
                                                subitem.target,
                                                subitem.contentApiUrl,
                                                index == 0
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // Unlike B and F, there is no once-only flag here. For example, [A with
                        // one sub, B with one sub] gives ETitle(a,true), separator,
                        // ETitle(b,false), separator, so a line follows every item once any row
                        // exists.
                        if (menuTypeViewModels.isNotEmpty() && item.items != null && menu.items!!.size > 1) {
                            menuTypeViewModels.add(
                                MenuTypeSeparationLineViewModel(
                                    MenuTypeSeparationLine()
                                )
                            )
                        }
                    }
                }
            }
            // This branch matches type B step for step, only with FTitle rows; its flag likewise
            // limits the separator to one.
            MENU_TYPE_F -> {
                if (!menu.items.isNullOrEmpty()) {
                    // The separation line is added only once
                    var flag = false
                    menu.items?.forEachIndexed { index, item ->
                        if (!item.items.isNullOrEmpty()) {
                            item.items?.forEach { subitem ->
                                if (subitem.title != null) {
                                    menuTypeViewModels.add(
                                        MenuTypeFTitleViewModel(
                                            MenuTypeFTitle(
                                                subitem.url,
                                                subitem.title!!,
                                                subitem.target,
                                                subitem.contentApiUrl,
                                                index == 0
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        if (menuTypeViewModels.isNotEmpty() && item.items != null && menu.items!!.size > 1 && !flag) {
                            flag = true
                            menuTypeViewModels.add(
                                MenuTypeSeparationLineViewModel(
                                    MenuTypeSeparationLine()
                                )
                            )
                        }
                    }
                }
            }
        }
        // The list is a new ArrayList on every call, so the caller may change it without affecting
        // later calls.
        return menuTypeViewModels
    }
}
