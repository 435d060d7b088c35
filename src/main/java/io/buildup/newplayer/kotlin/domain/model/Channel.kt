/*
 * Immutable record where id must be non-null; every other field, menu included, may be null.
 */
package io.buildup.newplayer.kotlin.domain.model

class Channel (
    val id: String,
    val title: String?,
    val text: String?,
    val detailText: String?,
    val image: String?,
    val menu: List<ChannelMenu>?
)
