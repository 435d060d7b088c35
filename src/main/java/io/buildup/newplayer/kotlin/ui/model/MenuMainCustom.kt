/*
 * Copies constructor ids into read-only properties: title and target are string resources, and
 * icon is a drawable.
 */
package io.buildup.newplayer.kotlin.ui.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

class MenuMainCustom(@StringRes titleId: Int, @DrawableRes iconId: Int, @StringRes targetId: Int) {
    @StringRes val title = titleId
    @DrawableRes val icon = iconId
    @StringRes val target = targetId
}
