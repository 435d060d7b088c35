/*
 * Implements the main news menu factory by returning a layout resource ID as the view type of each
 * row model, then, in holder, mapping that same ID back to the holder class built on a given View.
 * Using the layout ID as the key means one constant names both the layout a row uses and the
 * holder that binds it, and since layout IDs are distinct no two models share a key. Each ID
 * returned by a type overload must have a branch in holder, or holder throws.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeAFooterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeAPresenterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeATitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeATitleItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeBTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeCFooterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeCPresenterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeCTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeCTitleItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeDLeagueItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeDTitleIconHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeETitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeFTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MainNewsMenuTypeSeparationLineHolder
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeBTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDLeagueItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleIcon
import io.buildup.newplayer.kotlin.ui.model.MenuTypeETitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeFTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeSeparationLine

/**
 * Main News Menu Type Factory Impl
 */
class MainNewsMenuTypeFactoryImpl : MainNewsMenuTypeFactory {

    /**
     * The argument is never read: its class alone, through overload resolution, picks the returned
     * layout ID, here the type A presenter layout.
     */
    override fun type(menuTypeAPresenter: MenuTypeAPresenter)
            = R.layout.view_menu_type_a_presenter

    override fun type(menuTypeATitle: MenuTypeATitle)
            = R.layout.view_menu_type_a_title

    override fun type(menuTypeATitleItem: MenuTypeATitleItem)
            = R.layout.view_menu_type_a_title_item

    override fun type(menuTypeAFooter: MenuTypeAFooter)
            = R.layout.view_menu_type_a_footer

    override fun type(menuTypeBTitle: MenuTypeBTitle)
            = R.layout.view_menu_type_b_title

    override fun type(menuTypeCPresenter: MenuTypeCPresenter)
            = R.layout.view_menu_type_c_presenter

    override fun type(menuTypeCTitle: MenuTypeCTitle)
            = R.layout.view_menu_type_c_title

    override fun type(menuTypeCTitleItem: MenuTypeCTitleItem)
            = R.layout.view_menu_type_c_title_item

    override fun type(menuTypeCFooter: MenuTypeCFooter)
            = R.layout.view_menu_type_c_footer

    override fun type(menuTypeDTitleIcon: MenuTypeDTitleIcon)
            = R.layout.view_menu_type_d_title_icon

    /**
     * The league item layout returned here is matched in holder to
     * MainNewsMenuTypeDLeagueItemHolder.
     */
    override fun type(menuTypeDLeagueItem: MenuTypeDLeagueItem)
            = R.layout.view_menu_type_d_league_item

    override fun type(menuTypeETitle: MenuTypeETitle)
            = R.layout.view_menu_type_e_title

    override fun type(menuTypeFTitle: MenuTypeFTitle)
            = R.layout.view_menu_type_f_title

    /**
     * The separation line gets its own layout ID, so holder builds
     * MainNewsMenuTypeSeparationLineHolder for it like any other row.
     */
    override fun type(menuTypeSeparationLine: MenuTypeSeparationLine)
            = R.layout.view_menu_type_separation_line

    /**
     * Resolves a view type back to a holder: when compares type against each layout ID returned by
     * the type overloads and constructs the matching holder around view. For example, a
     * MenuTypeCFooter yields R.layout.view_menu_type_c_footer from type, and holder given that ID
     * returns MainNewsMenuTypeCFooterHolder(view). Any Int not listed, including zero or an ID
     * returned by the match detail factory, reaches the else branch and throws RuntimeException.
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
        // Branch order does not matter because every layout ID here is distinct; adding a model
        // means adding an interface overload, its implementation and a branch here together.
        return when(type) {
            // The result is typed BetterViewHolder<*>, so the compiler does not check that the
            // holder built here suits the model later bound to it.
            R.layout.view_menu_type_a_presenter -> MainNewsMenuTypeAPresenterHolder(view)
            R.layout.view_menu_type_a_title -> MainNewsMenuTypeATitleHolder(view)
            R.layout.view_menu_type_a_title_item -> MainNewsMenuTypeATitleItemHolder(view)
            R.layout.view_menu_type_a_footer -> MainNewsMenuTypeAFooterHolder(view)
            R.layout.view_menu_type_b_title -> MainNewsMenuTypeBTitleHolder(view)
            R.layout.view_menu_type_c_presenter -> MainNewsMenuTypeCPresenterHolder(view)
            R.layout.view_menu_type_c_title -> MainNewsMenuTypeCTitleHolder(view)
            R.layout.view_menu_type_c_title_item -> MainNewsMenuTypeCTitleItemHolder(view)
            R.layout.view_menu_type_c_footer -> MainNewsMenuTypeCFooterHolder(view)
            R.layout.view_menu_type_d_title_icon -> MainNewsMenuTypeDTitleIconHolder(view)
            R.layout.view_menu_type_d_league_item -> MainNewsMenuTypeDLeagueItemHolder(view)
            R.layout.view_menu_type_e_title -> MainNewsMenuTypeETitleHolder(view)
            R.layout.view_menu_type_f_title -> MainNewsMenuTypeFTitleHolder(view)
            R.layout.view_menu_type_separation_line -> MainNewsMenuTypeSeparationLineHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }
}
