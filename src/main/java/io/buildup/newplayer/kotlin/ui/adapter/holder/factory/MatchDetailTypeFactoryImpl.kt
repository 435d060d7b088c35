/*
 * Implements the match detail factory the same way as the news menu one: each type overload
 * returns a layout resource ID, and holder turns that ID plus a View back into the matching
 * holder. The eight type results and the eight when branches must stay paired one to one, because
 * any ID missing from holder falls to the else branch and throws RuntimeException.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder.factory

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeErrorHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeEventFinishHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeEventStartHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeEventTeam1Holder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeEventTeam2Holder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeHeaderHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeLineUpsHolder
import io.buildup.newplayer.kotlin.ui.adapter.holder.MatchDetailTypeLineUpsSeparationLineHolder
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeError
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventFinish
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventStart
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam1
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam2
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeHeader
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUps
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUpsSeparationLine

/**
 * Match Detail Type Factory Impl
 */
class MatchDetailTypeFactoryImpl : MatchDetailTypeFactory {

    override fun type(matchDetailTypeHeader: MatchDetailTypeHeader)
            = R.layout.view_match_detail_header

    /**
     * Team one and team two events return different layouts, so holder builds a separate holder
     * class for each side.
     */
    override fun type(matchDetailTypeEventTeam1: MatchDetailTypeEventTeam1)
            = R.layout.view_match_detail_event_team_1

    override fun type(matchDetailTypeEventTeam2: MatchDetailTypeEventTeam2)
            = R.layout.view_match_detail_event_team_2

    override fun type(matchDetailTypeEventStart: MatchDetailTypeEventStart)
            = R.layout.view_match_detail_event_start

    override fun type(matchDetailTypeEventFinish: MatchDetailTypeEventFinish)
            = R.layout.view_match_detail_event_finish

    override fun type(matchDetailTypeLineUps: MatchDetailTypeLineUps)
            = R.layout.view_match_detail_lineups

    override fun type(matchDetailTypeLineUpsSeparation: MatchDetailTypeLineUpsSeparationLine)
            = R.layout.view_match_detail_lineups_separation_line

    /**
     * The error row uses view_retry_error, the one layout here without the view_match_detail_
     * prefix; holder matches that same ID to build MatchDetailTypeErrorHolder.
     */
    override fun type(matchDetailTypeError: MatchDetailTypeError)
            = R.layout.view_retry_error

    /**
     * Tracing one case: a MatchDetailTypeEventTeam2 yields
     * R.layout.view_match_detail_event_team_2, and holder given that ID returns
     * MatchDetailTypeEventTeam2Holder(view); a news menu layout ID matches no branch here and
     * throws.
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
        return when(type) {
            R.layout.view_match_detail_header -> MatchDetailTypeHeaderHolder(view)
            R.layout.view_match_detail_event_team_1 -> MatchDetailTypeEventTeam1Holder(view)
            R.layout.view_match_detail_event_team_2 -> MatchDetailTypeEventTeam2Holder(view)
            R.layout.view_match_detail_event_start -> MatchDetailTypeEventStartHolder(view)
            R.layout.view_match_detail_event_finish -> MatchDetailTypeEventFinishHolder(view)
            R.layout.view_match_detail_lineups -> MatchDetailTypeLineUpsHolder(view)
            R.layout.view_match_detail_lineups_separation_line -> MatchDetailTypeLineUpsSeparationLineHolder(view)
            R.layout.view_retry_error -> MatchDetailTypeErrorHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }

}
