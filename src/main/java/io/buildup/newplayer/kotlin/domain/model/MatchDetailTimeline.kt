package io.buildup.newplayer.kotlin.domain.model

/**
 * Minute is a String, and isTeam1 is the only field that is not text.
 */
class MatchDetailTimeline (
    /**
     * ID
     */
    val eventId: String,

    /**
     * Type
     */
    val type: String,

    /**
     * Description
     */
    val description: String,

    /**
     * Team id
     */
    val teamId: String,

    /**
     * Minute
     */
    val minute: String,

    /**
     * Text in timeline
     */
    val text: String,

    val isTeam1: Boolean
)
