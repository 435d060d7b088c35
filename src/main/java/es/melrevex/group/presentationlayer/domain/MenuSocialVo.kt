/*
 * Holds the menu's social-network entries, each pairing a link with a SocialType.
 */
package es.melrevex.group.presentationlayer.domain

import androidx.annotation.DrawableRes

import es.melrevex.group.presentationlayer.feature.social_media.SocialType

/**
 * The social networks block of the menu.
 */
data class MenuSocialVo(val items: List<MenuSocialItemVo>)

/**
 * icon must be a drawable resource id.
 */
data class MenuSocialItemVo(
    val id: Int,
    val title: String,
    val url: String,
    @DrawableRes val icon: Int,
    val type: SocialType
)
