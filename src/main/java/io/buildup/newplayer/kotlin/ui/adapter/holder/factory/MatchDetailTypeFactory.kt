/*
 * Declares one overload per match detail row model, each yielding an Int view type, for the
 * header, team one and team two events, start and finish events, line-ups, their separation line
 * and an error row. Holder creation comes from BindHolder, so an implementer pairs these Ints with
 * holders.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeError
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventFinish
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventStart
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam1
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam2
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeHeader
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUps
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUpsSeparationLine

/**
 * Match Detail Type Factory
 */
interface MatchDetailTypeFactory : BindHolder {

    fun type(matchDetailTypeHeader: MatchDetailTypeHeader) : Int

    /**
     * Events of the two teams are separate models, so each side can map to its own Int.
     */
    fun type(matchDetailTypeEventTeam1: MatchDetailTypeEventTeam1) : Int

    fun type(matchDetailTypeEventTeam2: MatchDetailTypeEventTeam2) : Int

    fun type(matchDetailTypeEventStart: MatchDetailTypeEventStart) : Int

    fun type(matchDetailTypeEventFinish: MatchDetailTypeEventFinish) : Int

    fun type(matchDetailTypeLineUps: MatchDetailTypeLineUps) : Int

    fun type(matchDetailTypeLineUpsSeparation: MatchDetailTypeLineUpsSeparationLine) : Int

    fun type(matchDetailTypeError: MatchDetailTypeError) : Int

}
