/*
 * Gson target for the JSON held in a marker item's data string. Each property is filled from the
 * snake_case key named in its annotation. Every value, goal counts included, is read as a string,
 * so mapping does no numeric parsing.
 */
package io.buildup.modules.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class MarkerModuleItemDataDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("team_1_name")
    val team1Name: String,
    @SerializedName("team_2_name")
    val team2Name: String,
    @SerializedName("team_1_goals")
    val team1Goals: String,
    @SerializedName("team_2_goals")
    val team2Goals: String,
    @SerializedName("team_1_shield")
    val team1Shield: String,
    @SerializedName("team_2_shield")
    val team2Shield: String,
    @SerializedName("league_name")
    val leagueName: String,
    @SerializedName("shedule_format")
    val scheduleFormat: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("status_text")
    val statusText: String,
    @SerializedName("round_text")
    val roundText: String,
)
