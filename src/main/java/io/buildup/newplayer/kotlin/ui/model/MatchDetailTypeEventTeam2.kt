/*
 * Holds a drawable resource id and three required display strings.
 */
package io.buildup.newplayer.kotlin.ui.model

import android.support.annotation.DrawableRes

class MatchDetailTypeEventTeam2(@DrawableRes val icon: Int, val description: String, val text: String, val minute: String)
