/*
 * Gson model of one event in MatchDetailDto's timeline: id, type, description, team id, minute and
 * text, all non-null Strings.
 */
package io.buildup.newplayer.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class MatchDetailTimelineDto(
    @SerializedName("eventId") val eventId: String,
    @SerializedName("type") val type: String,
    @SerializedName("description") val description: String,
    @SerializedName("teamId") val teamId: String,
    @SerializedName("minute") val minute: String,
    @SerializedName("text") val text: String
)
