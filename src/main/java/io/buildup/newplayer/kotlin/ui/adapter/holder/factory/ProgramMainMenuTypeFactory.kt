/*
 * Declares the layout-id overloads for the type A title, title-item and footer models; holder
 * creation comes from the inherited BindHolder contract.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder

import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem

interface ProgramMainMenuTypeFactory : BindHolder {

    fun type(menuTypeATitle: MenuTypeATitle): Int

    fun type(menuTypeATitleItem: MenuTypeATitleItem) : Int

    fun type(menuTypeAFooter: MenuTypeAFooter) : Int

}
