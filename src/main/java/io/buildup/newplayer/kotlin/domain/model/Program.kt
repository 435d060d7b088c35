/*
 * Immutable record with a required id and nullable text, image, phone, mobile and mail strings,
 * plus optional SocialNetwork and ProgramMenu lists.
 */
package io.buildup.newplayer.kotlin.domain.model

class Program (
    val id: String,
    val title: String?,
    val text: String?,
    val detailText: String?,
    val image: String?,
    val thumb: String?,
    val phone: String?,
    val mobile: String?,
    val mail: String?,
    val socialNetworks: List<SocialNetwork>?,
    val menu: List<ProgramMenu>?,
)
