/*
 * The social networks the app names, one constant each.
 */
package es.melrevex.group.presentationlayer.feature.social_media

enum class SocialType {
    TWITTER,
    FACEBOOK,
    INSTAGRAM
}
