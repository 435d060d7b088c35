/*
 * Gson model of one match's detail. For each of the two teams it carries a name, id, line-up,
 * bench, goals and shield, then the date, the status fields, the minute with its extra minute, and
 * an optional list of timeline events. Every scalar, goals and minutes included, arrives as a
 * String.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only timeline is declared nullable; any numeric use of goals or minute must first parse the
 * String.
 */
class MatchDetailDto(
    @SerializedName("id") val id: String,
    @SerializedName("team1Name") val team1Name: String,
    @SerializedName("team1Id") val team1Id: String,
    @SerializedName("team1LineUp") val team1LineUp: String,
    @SerializedName("team1Bench") val team1Bench: String,
    @SerializedName("team1Goals") val team1Goals: String,
    @SerializedName("team1Shield") val team1Shield: String,
    @SerializedName("team2Name") val team2Name: String,
    @SerializedName("team2Id") val team2Id: String,
    @SerializedName("team2LineUp") val team2LineUp: String,
    @SerializedName("team2Bench") val team2Bench: String,
    @SerializedName("team2Goals") val team2Goals: String,
    @SerializedName("team2Shield") val team2Shield: String,
    @SerializedName("date") val date: String,
    @SerializedName("status") val status: String,
    @SerializedName("statusText") val statusText: String,
    @SerializedName("statusValue") val statusValue: String,
    @SerializedName("minute") val minute: String,
    @SerializedName("minuteExtra") val minuteExtra: String,
    @SerializedName("timeline") val timeline: List<MatchDetailTimelineDto>?
)
