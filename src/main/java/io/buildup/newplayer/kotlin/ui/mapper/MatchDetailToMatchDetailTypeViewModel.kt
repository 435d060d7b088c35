/*
 * Turns a MatchDetail into the ordered list of card view models for a match detail screen: a
 * header first, then, for a match that has been played, timeline event cards between a finish and
 * a start marker, then line-up cards. Event ids and status values are matched against localized
 * strings, which the companion object reads from resources once, when it is first initialized.
 * Each timeline event is mapped to a drawable, and the event card is built only when a drawable is
 * found. A side flag on the event chooses between the team 1 and team 2 card types.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import buildup.kotlin.common.injectors.ApplicationContextInjector

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.MatchDetail
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventFinish
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventStart
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam1
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam2
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeHeader
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUps
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUpsSeparationLine
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeEventFinishViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeEventStartViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeEventTeam1ViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeEventTeam2ViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeHeaderViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeLineUpsSeparationLineViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeLineUpsViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeViewModel

/**
 * Called like a function through its invoke operator. It holds no instance state, so one instance
 * can map any number of matches.
 */
class MatchDetailToMatchDetailTypeViewModel {

    companion object {
        /**
         * The application context is read when the companion is initialized, so the injector must
         * already hold a context before this class is first used. Every string below is resolved
         * with it at that moment and does not change later.
         */
        private val ctx = ApplicationContextInjector.Factory.ctx

        // Event ids
        private val MATCH_DETAIL_EVENT_GOAL = ctx.getString(R.string.match_detail_event_goal)
        /**
         * These strings are compared for equality with each timeline item's eventId, so the ids in
         * the data must match the resource values exactly. If two resources held the same value,
         * the first matching branch in the icon lookup would win.
         */
        private val MATCH_DETAIL_EVENT_PENALTY_GOAL = ctx.getString(R.string.match_detail_event_penalty_goal)
        private val MATCH_DETAIL_EVENT_RED_CARD = ctx.getString(R.string.match_detail_event_red_card)
        private val MATCH_DETAIL_EVENT_DOUBLE_YELLOW_CARD = ctx.getString(R.string.match_detail_event_double_yellow_card)
        private val MATCH_DETAIL_EVENT_YELLOW_CARD = ctx.getString(R.string.match_detail_event_yellow_card)
        private val MATCH_DETAIL_EVENT_OWN_GOAL = ctx.getString(R.string.match_detail_event_own_goal)
        private val MATCH_DETAIL_EVENT_GOAL_FOOT = ctx.getString(R.string.match_detail_event_foot_goal)
        private val MATCH_DETAIL_EVENT_GOAL_HEAD = ctx.getString(R.string.match_detail_event_head_goal)
        private val MATCH_DETAIL_EVENT_GOAL_FAULT = ctx.getString(R.string.match_detail_event_fault_goal)
        private val MATCH_DETAIL_EVENT_GOAL_CANCELED = ctx.getString(R.string.match_detail_event_goal_canceled)
        private val MATCH_DETAIL_EVENT_PENALTY_FAIL = ctx.getString(R.string.match_detail_event_penalty_fail)
        private val MATCH_DETAIL_EVENT_PENALTY_STOP = ctx.getString(R.string.match_detail_event_penalty_stop)
        private val MATCH_DETAIL_EVENT_MATCH_MAN = ctx.getString(R.string.match_detail_event_match_man)
        private val MATCH_DETAIL_EVENT_LIVE_CHANGE_OUT = ctx.getString(R.string.match_detail_event_live_out)
        private val MATCH_DETAIL_EVENT_LIVE_CHANGE_IN = ctx.getString(R.string.match_detail_event_live_in)
        private val MATCH_DETAIL_EVENT_INJURED = ctx.getString(R.string.match_detail_event_injured)
        private val MATCH_DETAIL_EVENT_SHOT_THE_POST = ctx.getString(R.string.match_detail_event_shot_the_post)
        private val MATCH_DETAIL_EVENT_ASSISTANT = ctx.getString(R.string.match_detail_event_assistant)
        private val MATCH_DETAIL_EVENT_PENALTY_SHOOT_GOAL = ctx.getString(R.string.match_detail_event_penalty_shoot_goal)
        private val MATCH_DETAIL_EVENT_PENALTY_SHOOT_FAIL = ctx.getString(R.string.match_detail_event_penalty_shoot_fail)
        private val MATCH_DETAIL_EVENT_GOAL_CANCELED_VAR = ctx.getString(R.string.match_detail_event_goal_canceled_var)
        private val MATCH_DETAIL_EVENT_GOAL_OLYMPIC_GOAL = ctx.getString(R.string.match_detail_event_goal_olympic)
        private val MATCH_DETAIL_EVENT_HALF_TIME = ctx.getString(R.string.match_detail_event_half_time)

        // Match statuses
        private val MATCH_STATUS_NOT_PLAYED = ctx.getString(R.string.match_detail_status_not_played)
        /**
         * Status values are compared with matchDetail.statusValue by string equality. Only the
         * not-played and finished values change what is built.
         */
        private val MATCH_STATUS_FIRST_TIME = ctx.getString(R.string.match_detail_status_first_time)
        private val MATCH_STATUS_HALF_TIME = ctx.getString(R.string.match_detail_status_half_time)
        private val MATCH_STATUS_SECOND_TIME = ctx.getString(R.string.match_detail_status_second_time)
        private val MATCH_STATUS_FINISHED = ctx.getString(R.string.match_detail_status_finished)
    }

    /**
     * Builds a fresh list on every call. The order is fixed: header; then, if the status is not
     * "not played", the timeline block followed by the line-up cards. For a not-played match the
     * result has exactly one element, the header, even if line-ups are present.
     */
    operator fun invoke(matchDetail: MatchDetail): List<MatchDetailTypeViewModel> {
        val matchDetailViewModels = ArrayList<MatchDetailTypeViewModel>()

        // 1st card: header
        matchDetailViewModels.add(MatchDetailTypeHeaderViewModel(MatchDetailTypeHeader(
            matchDetail.team1Name,
            matchDetail.team2Name,
            matchDetail.team1Goals,
            matchDetail.team2Goals,
            matchDetail.team1Shield,
            matchDetail.team2Shield,
            matchDetail.date,
            matchDetail.statusText,
            matchDetail.statusValue
        )))

        // If we have a match not played, just show the header, nothing more
        if (matchDetail.statusValue != MATCH_STATUS_NOT_PLAYED) {
            // Timeline cards are only created if there is a timeline
            if (matchDetail.timeline != null) {
                // If the match is finished, we add an item
                // to show Finished as the final status
                if (matchDetail.statusValue == MATCH_STATUS_FINISHED) {
                    // The finish marker goes before the event cards and the start marker goes
                    // after them. For a finished match the block reads finish, events, start, with
                    // the events kept in the order the timeline list holds them. Other statuses,
                    // such as half time, get no finish card, but still get the start card.
                    matchDetailViewModels.add(MatchDetailTypeEventFinishViewModel(MatchDetailTypeEventFinish()))
                }

                // For every event in the timeline, we create
                // a new card with the corresponding values
                matchDetail.timeline!!.forEach { item ->
                    // First we get the icon id based on every event type
                    val icon = when(item.eventId) {
                        // The when branches are tested in order with string equals. Ids that match
                        // no branch give null.
                        MATCH_DETAIL_EVENT_GOAL -> R.drawable.ic_goal
                        // A normal penalty goal and a shootout penalty goal share the same icon.
                        // Missed penalties, whether normal or shootout, are grouped the same way
                        // further down.
                        MATCH_DETAIL_EVENT_PENALTY_GOAL,
                        MATCH_DETAIL_EVENT_PENALTY_SHOOT_GOAL -> R.drawable.ic_penalty_goal
                        MATCH_DETAIL_EVENT_RED_CARD -> R.drawable.ic_redcard
                        MATCH_DETAIL_EVENT_DOUBLE_YELLOW_CARD -> R.drawable.ic_yellowcard_2
                        MATCH_DETAIL_EVENT_YELLOW_CARD -> R.drawable.ic_yellowcard
                        MATCH_DETAIL_EVENT_OWN_GOAL -> R.drawable.ic_own_goal
                        MATCH_DETAIL_EVENT_GOAL_FOOT -> R.drawable.ic_foot_goal
                        MATCH_DETAIL_EVENT_GOAL_HEAD -> R.drawable.ic_head_goal
                        MATCH_DETAIL_EVENT_GOAL_FAULT -> R.drawable.ic_fault_goal
                        MATCH_DETAIL_EVENT_GOAL_CANCELED -> R.drawable.ic_goal_canceled
                        MATCH_DETAIL_EVENT_PENALTY_FAIL,
                        MATCH_DETAIL_EVENT_PENALTY_SHOOT_FAIL -> R.drawable.ic_penalty_fail
                        MATCH_DETAIL_EVENT_MATCH_MAN -> R.drawable.ic_match_man
                        MATCH_DETAIL_EVENT_PENALTY_STOP -> R.drawable.ic_penalty_stop
                        MATCH_DETAIL_EVENT_LIVE_CHANGE_OUT -> R.drawable.ic_live_change_out
                        MATCH_DETAIL_EVENT_LIVE_CHANGE_IN -> R.drawable.ic_live_change_in
                        MATCH_DETAIL_EVENT_INJURED -> R.drawable.ic_injured
                        MATCH_DETAIL_EVENT_SHOT_THE_POST -> R.drawable.ic_shot_the_post
                        MATCH_DETAIL_EVENT_ASSISTANT -> R.drawable.ic_assist
                        MATCH_DETAIL_EVENT_GOAL_CANCELED_VAR -> R.drawable.ic_goal_canceled_var
                        MATCH_DETAIL_EVENT_GOAL_OLYMPIC_GOAL -> R.drawable.ic_olympic_goal
                        MATCH_DETAIL_EVENT_HALF_TIME -> R.drawable.ic_half_time
                        else -> null
                    }

                    // Check if we have a valid icon
                    if (icon != null) {
                        // Items whose id matched nothing were skipped by the null check above, so
                        // they produce no card at all, and their text and minute are not shown.
                        // For known ids, isTeam1 picks the team 1 card type; otherwise the team 2
                        // type is used.
                        if (item.isTeam1) {
                            // For team1, a half time event gets an empty player text
                            val text: String = if (item.eventId != MATCH_DETAIL_EVENT_HALF_TIME)
                                // Only the description is blanked for a team 1 half-time event;
                                // its text and minute still pass through. For example, a half-time
                                // item with description "X" on the team 1 side gets "", but the
                                // same item on the team 2 side keeps "X".
                                item.description
                            else
                                ""

                            matchDetailViewModels.add(MatchDetailTypeEventTeam1ViewModel(MatchDetailTypeEventTeam1(
                                icon = icon,
                                description = text,
                                text = item.text,
                                minute = item.minute
                            )))
                        } else {
                            // The team 2 card always copies the description as given, with no
                            // half-time special case.
                            matchDetailViewModels.add(MatchDetailTypeEventTeam2ViewModel(MatchDetailTypeEventTeam2(
                                icon = icon,
                                description = item.description,
                                text = item.text,
                                minute = item.minute
                            )))
                        }
                    }
                }

                // Then we add a card that marks the start of the match
                matchDetailViewModels.add(MatchDetailTypeEventStartViewModel(MatchDetailTypeEventStart()))
            }

            // Now, we're gonna add cards with the match line ups.

            // Let's add a line up card if it actually has data
            if (matchDetail.team1LineUp.isNotEmpty() && matchDetail.team1Bench.isNotEmpty()) {
                // First line up card
                matchDetailViewModels.add(MatchDetailTypeLineUpsViewModel(MatchDetailTypeLineUps(
                    teamName = matchDetail.team1Name,
                    teamShield = matchDetail.team1Shield,
                    teamLineUp = matchDetail.team1LineUp,
                    teamBench = matchDetail.team1Bench
                )))

                // Let's add a line separation item to differentiate both
                // team line ups and bench players
                matchDetailViewModels.add(MatchDetailTypeLineUpsSeparationLineViewModel(MatchDetailTypeLineUpsSeparationLine()))
            }

            // Second line up card
            if (matchDetail.team2LineUp.isNotEmpty() && matchDetail.team2Bench.isNotEmpty()) {
                // The team 2 line-up card is added independently of team 1. The separation line is
                // added only after a team 1 card, so when team 1 has no data there is no separator
                // before this card. A team needs both a non-empty line-up and a non-empty bench to
                // get a card. A team with starters but an empty bench shows nothing here.
                matchDetailViewModels.add(MatchDetailTypeLineUpsViewModel(MatchDetailTypeLineUps(
                    teamName = matchDetail.team2Name,
                    teamShield = matchDetail.team2Shield,
                    teamLineUp = matchDetail.team2LineUp,
                    teamBench = matchDetail.team2Bench
                )))
            }
        }

        // The caller receives the list in display order. A played match with no timeline and no
        // line-up data still returns the header alone.
        return matchDetailViewModels
    }
}
