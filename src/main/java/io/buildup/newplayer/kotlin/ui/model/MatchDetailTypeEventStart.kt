/*
 * Holds one drawable resource id, defaulting to R.drawable.ic_start_game.
 */
package io.buildup.newplayer.kotlin.ui.model

import android.support.annotation.DrawableRes
import io.buildup.newplayer.R

class MatchDetailTypeEventStart(@DrawableRes val icon: Int = R.drawable.ic_start_game)
