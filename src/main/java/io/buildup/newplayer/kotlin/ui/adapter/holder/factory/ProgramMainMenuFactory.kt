/*
 * Declares the view-type overloads for the program main menu. These are the six MenuTypeA models,
 * with signatures identical to those in MenuTypeFactory, plus the empty and error models that
 * MenuMainFactoryImpl maps to view_empty and view_retry_error.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder

import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty
import io.buildup.newplayer.kotlin.ui.model.MenuMainError
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem

/**
 * Holder creation comes from BindHolder, so an implementation must return from these eight
 * overloads only integers that its holder method accepts.
 */
interface ProgramMainMenuFactory : BindHolder {

    /**
     * 프로그램 메인 메뉴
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

    // empty
    fun type(menuMainEmpty: MenuMainEmpty): Int
    // error
    fun type(menuMainError: MenuMainError): Int
}
