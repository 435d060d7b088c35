/*
 * Maps each main-menu model class to a layout resource id and turns that id back into the matching
 * view holder. The layout id serves as the view type: a model's type overload picks the id, and
 * holder receives an id and builds the holder class paired with that same layout. Error and empty
 * states have their own layouts next to the type A presenter, title, title-item, footer and custom
 * variants. An id without a branch in holder ends in a RuntimeException, so the type overloads and
 * holder must change together.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuAFooterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuAPresenterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuATitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuATitleItemHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuEmptyHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuErrorHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuFooterCustomHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuTitleCustomHolder
import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty
import io.buildup.newplayer.kotlin.ui.model.MenuMainError
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem

/**
 * Holds no state, so one instance can serve any number of binds, and calls can come in any order.
 */
class ProgramMainMenuFactoryImpl : ProgramMainMenuFactory {

    override fun type(menuTypeAPresenter: MenuTypeAPresenter): Int {
        return R.layout.view_menu_type_a_presenter
    }

    override fun type(menuTypeATitle: MenuTypeATitle): Int {
        return R.layout.view_menu_type_a_title
    }

    override fun type(menuTypeATitleItem: MenuTypeATitleItem): Int {
        return R.layout.view_menu_type_a_title_item
    }

    override fun type(menuTypeAFooter: MenuTypeAFooter): Int {
        return R.layout.view_menu_type_a_footer
    }

    /**
     * Error models share the generic retry-error layout instead of a menu-specific one, so holder
     * ties that id to ProgramMainMenuErrorHolder.
     */
    override fun type(menuMainError: MenuMainError): Int {
        return R.layout.view_retry_error
    }

    override fun type(menuMainEmpty: MenuMainEmpty): Int {
        return R.layout.view_empty
    }


    override fun type(menuTypeATitleCustom: MenuTypeATitleCustom): Int {
        return R.layout.view_menu_type_a_title_custom
    }

    override fun type(menuTypeAFooterCustom: MenuTypeAFooterCustom): Int {
        return R.layout.view_menu_type_a_footer_custom
    }

    /**
     * Resolves the holder by matching the id against each layout returned above. Every type
     * overload in this class has a branch here, and any other int, such as an id from another
     * factory's layout, reaches the else branch and throws.
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
        return when (type) {
            R.layout.view_menu_type_a_presenter -> ProgramMainMenuAPresenterHolder(view)
            R.layout.view_menu_type_a_title -> ProgramMainMenuATitleHolder(view)
            R.layout.view_menu_type_a_title_item -> ProgramMainMenuATitleItemHolder(view)
            R.layout.view_menu_type_a_footer -> ProgramMainMenuAFooterHolder(view)
            R.layout.view_retry_error -> ProgramMainMenuErrorHolder(view)
            R.layout.view_empty -> ProgramMainMenuEmptyHolder(view)

            // The custom title and footer layouts get their own holders, separate from the plain
            // title and footer holders above.
            R.layout.view_menu_type_a_title_custom -> ProgramMainMenuTitleCustomHolder(view)
            R.layout.view_menu_type_a_footer_custom -> ProgramMainMenuFooterCustomHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }
}
