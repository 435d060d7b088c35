/*
 * Declares seven overloads that give each main menu row model, from title and type rows to custom,
 * empty, error and social rows, an Int view type chosen by the argument's static class. The holder
 * method inherited from BindHolder must accept every Int these return.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder
import io.buildup.newplayer.kotlin.ui.model.MenuMainCustom
import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty
import io.buildup.newplayer.kotlin.ui.model.MenuMainError
import io.buildup.newplayer.kotlin.ui.model.MenuMainTitle
import io.buildup.newplayer.kotlin.ui.model.MenuMainType
import io.buildup.newplayer.kotlin.ui.model.MenuMainTypeProgram
import io.buildup.newplayer.kotlin.ui.model.MenuSocial

/**
 * Menu Main Factory
 */
interface MenuMainFactory : BindHolder {

    fun type(menuMainTitle: MenuMainTitle) : Int

    fun type(menuMainType: MenuMainType) : Int

    fun type(menuMainTypeProgram: MenuMainTypeProgram) : Int

    fun type(menuMainCustom: MenuMainCustom) : Int

    fun type(menuMainEmpty: MenuMainEmpty) : Int

    fun type(menuMainError: MenuMainError) : Int

    fun type(menuTypeSocial: MenuSocial) : Int
}
