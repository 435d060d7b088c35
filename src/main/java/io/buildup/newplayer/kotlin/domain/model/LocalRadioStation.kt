/*
 * Same shape as Channel, but its menu holds LocalRadioStationMenu entries; only id is non-null.
 */
package io.buildup.newplayer.kotlin.domain.model

class LocalRadioStation (
    val id: String,
    val title: String?,
    val text: String?,
    val detailText: String?,
    val image: String?,
    val menu: List<LocalRadioStationMenu>?
)
