package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.newplayer.kotlin.data.api.model.MatchDetailDto
import io.buildup.newplayer.kotlin.data.api.model.MatchDetailTimelineDto
import io.buildup.newplayer.kotlin.domain.model.MatchDetail
import io.buildup.newplayer.kotlin.domain.model.MatchDetailTimeline

/**
 * Arguments are positional. The team1 and team2 fields mirror each other, so a swapped order would
 * still compile.
 */
class MatchDetailDtoToMatchDetailMapper {
    /**
     * A null timeline stays null.
     */
    operator fun invoke(matchDetailDto: MatchDetailDto): MatchDetail {
        return MatchDetail(
            matchDetailDto.id,
            matchDetailDto.team1Name,
            matchDetailDto.team1Id,
            matchDetailDto.team1LineUp,
            matchDetailDto.team1Bench,
            matchDetailDto.team1Goals,
            matchDetailDto.team1Shield,
            matchDetailDto.team2Name,
            matchDetailDto.team2Id,
            matchDetailDto.team2LineUp,
            matchDetailDto.team2Bench,
            matchDetailDto.team2Goals,
            matchDetailDto.team2Shield,
            matchDetailDto.date,
            matchDetailDto.status,
            matchDetailDto.statusText,
            matchDetailDto.statusValue,
            matchDetailDto.minute,
            matchDetailDto.minuteExtra,
            matchDetailDto.timeline?.map { mapper(team1Id = matchDetailDto.team1Id, it) }
        )
    }

    /**
     * Minute gains a trailing ´, so 45 becomes "45´". The last flag is true when the event belongs
     * to team1 or has an empty teamId.
     */
    private fun mapper(team1Id: String, matchDetailTimeline: MatchDetailTimelineDto): MatchDetailTimeline {
        return MatchDetailTimeline(
            matchDetailTimeline.eventId,
            matchDetailTimeline.type,
            matchDetailTimeline.description,
            matchDetailTimeline.teamId,
            "${matchDetailTimeline.minute}´",
            matchDetailTimeline.text,
            team1Id == matchDetailTimeline.teamId || matchDetailTimeline.teamId.isEmpty()
        )
    }
}
