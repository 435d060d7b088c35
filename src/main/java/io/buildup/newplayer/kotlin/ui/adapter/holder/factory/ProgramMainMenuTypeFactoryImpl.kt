/*
 * Builds view holders for the three type A menu models: title, title item and footer. It returns
 * the same layout ids that ProgramMainMenuFactoryImpl returns for these models, but it pairs them
 * with the ProgramMainMenuTypeA holder classes. The holder class therefore depends on which
 * factory is in use, not on the layout id alone.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuTypeAFooterHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuTypeATitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.ProgramMainMenuTypeATitleItemHolder
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem

class ProgramMainMenuTypeFactoryImpl : ProgramMainMenuTypeFactory {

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
     * Accepts only the three ids returned by the type overloads above. Any other id, including the
     * presenter, error or empty layouts handled by the other factory, reaches the else branch and
     * throws.
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
        return when (type) {
            R.layout.view_menu_type_a_title -> ProgramMainMenuTypeATitleHolder(view)
            R.layout.view_menu_type_a_title_item -> ProgramMainMenuTypeATitleItemHolder(view)
            R.layout.view_menu_type_a_footer -> ProgramMainMenuTypeAFooterHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }
}
