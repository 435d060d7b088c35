/*
 * Five nullable strings that make up one entry of a LocalRadioStation menu list.
 */
package io.buildup.newplayer.kotlin.domain.model

class LocalRadioStationMenu (
    val url: String?,
    val title: String?,
    val description: String?,
    val target: String?,
    val contentApiUrl: String?
)
