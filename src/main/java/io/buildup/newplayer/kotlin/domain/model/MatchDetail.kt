package io.buildup.newplayer.kotlin.domain.model

/**
 * Goals, minutes, status value and date are all Strings, not numbers, so callers must parse them
 * before doing arithmetic or comparisons. Every field except timeline is required. This is a plain
 * class, so equality is by reference.
 */
class MatchDetail (
    /**
     * ID
     */
    val id: String,

    /**
     * Team 1 name
     */
    val team1Name: String,

    /**
     * Team 1 id
     */
    val team1Id: String,

    /**
     * Team 1 line up
     */
    val team1LineUp: String,

    /**
     * Team 1 bench
     */
    val team1Bench: String,

    /**
     * Team 1 goals
     */
    val team1Goals: String,

    /**
     * Team 1 shield
     */
    val team1Shield: String,

    /**
     * Team 2 name
     */
    val team2Name: String,

    /**
     * Team 2 id
     */
    val team2Id: String,

    /**
     * Team 2 line up
     */
    val team2LineUp: String,

    /**
     * Team 2 bench
     */
    val team2Bench: String,

    /**
     * Team 2 goals
     */
    val team2Goals: String,

    /**
     * Team 2 shield
     */
    val team2Shield: String,

    /**
     * Date
     */
    val date: String,

    /**
     * Status
     */
    val status: String,

    /**
     * Status text
     */
    val statusText: String,

    /**
     * Status value
     */
    val statusValue: String,

    /**
     * The match minute.
     */
    val minute: String,

    /**
     * Extra match minutes.
     */
    val minuteExtra: String,

    /**
     * Match timeline
     */
    val timeline: List<MatchDetailTimeline>?
)
