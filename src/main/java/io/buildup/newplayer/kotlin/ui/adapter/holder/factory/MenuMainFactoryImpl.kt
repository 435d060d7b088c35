/*
 * Maps each main-menu model class to a layout resource id, then maps that id back to the view
 * holder that draws it. The id an overload of type returns also serves as the list's view-type
 * integer, so one value names both the layout and the holder to build. The overload is chosen at
 * compile time from the argument's declared model class, while holder switches on the integer
 * alone.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainCustomHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainEmptyHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainErrorHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainSocialHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainTitleHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainTypeHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MenuMainTypeProgramHolder
import io.buildup.newplayer.kotlin.ui.model.MenuMainCustom
import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty
import io.buildup.newplayer.kotlin.ui.model.MenuMainError
import io.buildup.newplayer.kotlin.ui.model.MenuMainTitle
import io.buildup.newplayer.kotlin.ui.model.MenuMainType
import io.buildup.newplayer.kotlin.ui.model.MenuMainTypeProgram
import io.buildup.newplayer.kotlin.ui.model.MenuSocial

class MenuMainFactoryImpl : MenuMainFactory {

    override fun type(menuMainTitle: MenuMainTitle): Int = R.layout.view_menu_main_title

    override fun type(menuMainCustom: MenuMainCustom): Int = R.layout.view_menu_main_custom

    override fun type(menuTypeSocial: MenuSocial): Int = R.layout.view_menu_social

    /**
     * The layout name drops the Type part, so the branch in holder keys on view_menu_main;
     * renaming either side without the other leaves this model with no holder.
     */
    override fun type(menuMainType: MenuMainType): Int = R.layout.view_menu_main

    override fun type(menuMainTypeProgram: MenuMainTypeProgram): Int = R.layout.view_menu_main_type_program

    override fun type(menuMainError: MenuMainError): Int = R.layout.view_retry_error

    override fun type(menuMainEmpty: MenuMainEmpty): Int = R.layout.view_empty

    /**
     * Every id returned by the seven overloads above has a branch here, and any other integer
     * throws RuntimeException, so a new model needs both an overload and a branch. Example: a
     * MenuSocial item yields R.layout.view_menu_social, which comes back as
     * MenuMainSocialHolder(view).
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
         return when (type) {
            R.layout.view_menu_main_title -> MenuMainTitleHolder(view)
            R.layout.view_menu_main -> MenuMainTypeHolder(view)
            R.layout.view_menu_main_type_program -> MenuMainTypeProgramHolder(view)
            R.layout.view_menu_main_custom -> MenuMainCustomHolder(view)
            R.layout.view_menu_social -> MenuMainSocialHolder(view)
            R.layout.view_retry_error -> MenuMainErrorHolder(view)
            R.layout.view_empty -> MenuMainEmptyHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }
}
