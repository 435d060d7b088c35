/*
 * Holds a footer title string and a drawable resource id for its image.
 */
package io.buildup.newplayer.kotlin.ui.model

import android.support.annotation.DrawableRes

class MenuTypeAFooterCustom(val title: String, @DrawableRes val icon: Int)
