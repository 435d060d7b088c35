/*
 * Holds nine strings: two teams' names, goals and shields, then date and status.
 */
package io.buildup.newplayer.kotlin.ui.model

class MatchDetailTypeHeader(val team1Name: String, val team2Name: String, val team1Goals: String, val team2Goals: String, val team1Shield: String, val team2Shield: String, val date: String, val statusText: String, val statusValue: String)
