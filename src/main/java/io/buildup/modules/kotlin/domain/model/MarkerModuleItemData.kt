/*
 * Carries two-team fields as plain strings, goals included, and extends ModuleItemData so an
 * instance can fill a ModuleItem's data slot.
 */
package io.buildup.modules.kotlin.domain.model

data class MarkerModuleItemData(
    val id: String,
    val team1Name: String,
    val team2Name: String,
    val team1Goals: String,
    val team2Goals: String,
    val team1Shield: String,
    val team2Shield: String,
    val leagueName: String,
    val scheduleFormat: String,
    val status: String,
    val statusText: String,
    val roundText: String
): ModuleItemData()
