package io.buildup.newplayer.kotlin.ui.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * The title and target are string resource ids, not resolved text.
 */
class MenuMainCustom(@StringRes val title: Int, @DrawableRes val icon: Int, @StringRes val target: Int)
