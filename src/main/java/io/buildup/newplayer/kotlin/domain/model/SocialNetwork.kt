/*
 * Immutable triple of strings, all non-null, unlike the nullable fields of the other models.
 */
package io.buildup.newplayer.kotlin.domain.model

class SocialNetwork (
    val id: String,
    val title: String,
    val url: String
)
