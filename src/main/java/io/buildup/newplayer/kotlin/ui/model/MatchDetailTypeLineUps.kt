/*
 * Holds a team's name, shield, line-up and bench, each as one string.
 */
package io.buildup.newplayer.kotlin.ui.model

class MatchDetailTypeLineUps(val teamName: String, val teamShield: String, val teamLineUp: String, val teamBench: String)
