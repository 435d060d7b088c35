/*
 * Resolves every sectioned menu model to a layout resource id of its own and rebuilds the matching
 * holder from that id. The R.layout values the type overloads return double as view types. holder
 * later receives one of those integers with a view and builds the holder class named after the
 * same layout, so the two lists form a one-to-one table of seventeen pairs. No state is kept, so
 * results never depend on call order or on which instance answers.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeAFooterCustomHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeAFooterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeAPresenterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeATitleCustomHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeATitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeATitleItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeBTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeCFooterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeCPresenterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeCTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeCTitleItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeDLeagueItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeDTitleIconHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeDTitleItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeETitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeFTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuTypeSeparationLineHolder
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeBTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDLeagueItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleIcon
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeETitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeFTitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeSeparationLine

/**
 * Layout ids from the generated R class belong to distinct resources, which keeps each when branch
 * in holder unambiguous.
 */
class MenuTypeFactoryImpl : MenuTypeFactory {

    override fun type(menuTypeAPresenter: MenuTypeAPresenter): Int = R.layout.view_menu_type_a_presenter

    override fun type(menuTypeATitle: MenuTypeATitle): Int = R.layout.view_menu_type_a_title

    override fun type(menuTypeATitleItem: MenuTypeATitleItem): Int = R.layout.view_menu_type_a_title_item

    override fun type(menuTypeAFooter: MenuTypeAFooter): Int = R.layout.view_menu_type_a_footer

    override fun type(menuTypeATitleCustom: MenuTypeATitleCustom): Int = R.layout.view_menu_type_a_title_custom

    override fun type(menuTypeAFooterCustom: MenuTypeAFooterCustom): Int = R.layout.view_menu_type_a_footer_custom

    override fun type(menuTypeBTitle: MenuTypeBTitle): Int = R.layout.view_menu_type_b_title

    override fun type(menuTypeCPresenter: MenuTypeCPresenter): Int = R.layout.view_menu_type_c_presenter

    override fun type(menuTypeCTitle: MenuTypeCTitle): Int = R.layout.view_menu_type_c_title

    override fun type(menuTypeCTitleItem: MenuTypeCTitleItem): Int = R.layout.view_menu_type_c_title_item

    override fun type(menuTypeCFooter: MenuTypeCFooter): Int = R.layout.view_menu_type_c_footer

    /**
     * The three D models each get their own layout even though they share a group, so holder can
     * tell the icon title, league row and plain title apart by id alone.
     */
    override fun type(menuTypeDTitleIcon: MenuTypeDTitleIcon): Int = R.layout.view_menu_type_d_title_icon

    override fun type(menuTypeDLeagueItem: MenuTypeDLeagueItem): Int = R.layout.view_menu_type_d_league_item

    override fun type(menuTypeDTitleItem: MenuTypeDTitleItem): Int = R.layout.view_menu_type_d_title_item

    override fun type(menuTypeETitle: MenuTypeETitle): Int = R.layout.view_menu_type_e_title

    override fun type(menuTypeFTitle: MenuTypeFTitle): Int = R.layout.view_menu_type_f_title

    /**
     * The separator has its own layout, so it takes a list position and a view type like any
     * content row.
     */
    override fun type(menuTypeSeparationLine: MenuTypeSeparationLine): Int = R.layout.view_menu_type_separation_line

    /**
     * Inverse of the overloads above: the integer must be one of the seventeen layout ids they
     * return, and the given view is wrapped by the holder named after that layout. Anything else
     * falls to else and throws RuntimeException, including 0 or an id from MenuMainFactoryImpl
     * such as R.layout.view_empty. Example: MenuTypeDLeagueItem yields
     * R.layout.view_menu_type_d_league_item, which selects MenuTypeDLeagueItemHolder(view).
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
         return when (type) {
            R.layout.view_menu_type_a_presenter -> MenuTypeAPresenterHolder(view)
            R.layout.view_menu_type_a_title -> MenuTypeATitleHolder(view)
            R.layout.view_menu_type_a_title_item -> MenuTypeATitleItemHolder(view)
            R.layout.view_menu_type_a_footer -> MenuTypeAFooterHolder(view)
            // The custom A title and footer have ids and holders separate from the plain A title
            // and footer, so adding or removing one pair must leave the other pair's branches
            // untouched.
            R.layout.view_menu_type_a_title_custom -> MenuTypeATitleCustomHolder(view)
            R.layout.view_menu_type_a_footer_custom -> MenuTypeAFooterCustomHolder(view)
            R.layout.view_menu_type_b_title -> MenuTypeBTitleHolder(view)
            R.layout.view_menu_type_c_presenter -> MenuTypeCPresenterHolder(view)
            R.layout.view_menu_type_c_title -> MenuTypeCTitleHolder(view)
            R.layout.view_menu_type_c_title_item -> MenuTypeCTitleItemHolder(view)
            R.layout.view_menu_type_c_footer -> MenuTypeCFooterHolder(view)
            R.layout.view_menu_type_d_title_icon -> MenuTypeDTitleIconHolder(view)
            R.layout.view_menu_type_d_league_item -> MenuTypeDLeagueItemHolder(view)
            R.layout.view_menu_type_d_title_item -> MenuTypeDTitleItemHolder(view)
            R.layout.view_menu_type_e_title -> MenuTypeETitleHolder(view)
            R.layout.view_menu_type_f_title -> MenuTypeFTitleHolder(view)
            R.layout.view_menu_type_separation_line -> MenuTypeSeparationLineHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }
}
