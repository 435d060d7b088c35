/*
 * Declares the overload set that turns each sectioned menu model into a view-type integer: groups
 * A through F plus a separator line. Kotlin picks the overload from the argument's compile-time
 * type, so a caller must hold the concrete model class. The reverse step, turning that integer and
 * a view into a holder, is inherited through BindHolder, as MenuTypeFactoryImpl shows by
 * overriding holder.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder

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
 * Implementations must return a distinct integer from each of the seventeen overloads. Holder
 * receives only the integer, so two models that shared one could not be told apart;
 * MenuTypeFactoryImpl meets this by returning a different layout resource id from each.
 */
interface MenuTypeFactory : BindHolder {

    /**
     * 배너
     */
    fun type(menuTypeAPresenter: MenuTypeAPresenter): Int
    // 리스트 이름
    fun type(menuTypeATitle: MenuTypeATitle): Int
    // 섬네일
    fun type(menuTypeATitleItem: MenuTypeATitleItem): Int
    // 더보기
    fun type(menuTypeAFooter: MenuTypeAFooter): Int
    // 아티스트 타이틀
    fun type(menuTypeATitleCustom: MenuTypeATitleCustom): Int
    // 더보기
    fun type(menuTypeAFooterCustom: MenuTypeAFooterCustom): Int

    /**
     * 라인 없는 리스트 이름
     */
    fun type(menuTypeBTitle: MenuTypeBTitle): Int

    /**
     * 배너 2개 마진 있는거
     */
    fun type(menuTypeCPresenter: MenuTypeCPresenter): Int
    // 리스트 이름
    fun type(menuTypeCTitle: MenuTypeCTitle): Int
    // 썸네일
    fun type(menuTypeCTitleItem: MenuTypeCTitleItem): Int
    // 더보기
    fun type(menuTypeCFooter: MenuTypeCFooter): Int

    /**
     * 아이템 클릭 가능한 긴 형태
     */
    // 이름, 리스트 타입
    fun type(menuTypeDTitleIcon: MenuTypeDTitleIcon): Int
    // 버즈차트
    fun type(menuTypeDLeagueItem: MenuTypeDLeagueItem): Int
    // 이름, 더보기
    fun type(menuTypeDTitleItem: MenuTypeDTitleItem): Int

    /**
     * 계속듣기 타입
     */
    fun type(menuTypeETitle: MenuTypeETitle): Int

    /**
     * 새로운 재생목록 만들기
     */
    fun type(menuTypeFTitle: MenuTypeFTitle): Int

    /**
     * 구분선
     */
    fun type(menuTypeSeparationLine: MenuTypeSeparationLine): Int
}
