/*
 * Declares, for each row model of the main news menu, an overload that yields an Int view type,
 * grouped by menu kinds A to F plus a separation line. Because these are overloads rather than one
 * generic method, Kotlin chooses the matching one from the argument's static type at compile time.
 * An implementer must also supply holder from BindHolder, which turns each returned Int back into
 * a view holder, so the two sides have to stay in step.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder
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
 * Main News Menu Type Factory
 */
interface MainNewsMenuTypeFactory : BindHolder {

    /**
     * Menu Type A 타입
     */
    fun type(menuTypeAPresenter: MenuTypeAPresenter): Int
    /**
     * Title, title item and footer rows of type A are separate models, so each can be given its
     * own Int.
     */
    fun type(menuTypeATitle: MenuTypeATitle): Int
    fun type(menuTypeATitleItem: MenuTypeATitleItem): Int
    fun type(menuTypeAFooter: MenuTypeAFooter): Int

    /**
     * Menu Type B 타입
     * */
    fun type(menuTypeBTitle: MenuTypeBTitle): Int

    /**
     * Menu Type C 타입
     */
    fun type(menuTypeCPresenter: MenuTypeCPresenter): Int
    /**
     * Type C mirrors type A's four overloads: presenter, title, title item and footer.
     */
    fun type(menuTypeCTitle: MenuTypeCTitle): Int
    fun type(menuTypeCTitleItem: MenuTypeCTitleItem): Int
    fun type(menuTypeCFooter: MenuTypeCFooter): Int

    /**
     * Menu Type D 타입
     */
    fun type(menuTypeDTitleIcon: MenuTypeDTitleIcon): Int
    /**
     * Type D has no presenter or footer overload, only a title icon row and a league item row.
     */
    fun type(menuTypeDLeague: MenuTypeDLeagueItem): Int

    /**
     * Menu Type E 타입
     */
    fun type(menuTypeETitle: MenuTypeETitle): Int

    /**
     * Menu Type F 타입
     */
    fun type(menuTypeFTitle: MenuTypeFTitle): Int

    /**
     * Menu Type Separation Line 타입
     */
    fun type(menuTypeSeparationLine: MenuTypeSeparationLine): Int
}
