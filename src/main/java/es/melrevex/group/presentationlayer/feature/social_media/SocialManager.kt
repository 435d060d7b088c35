/*
 * Holds three social-network entries, each built once at construction from the given context's
 * strings and drawables, and returns them wrapped in a MenuSocialVo. getPosition reports how many
 * options a given list holds.
 */
package es.melrevex.group.presentationlayer.feature.social_media

import android.content.Context
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.domain.MenuSocialItemVo
import es.melrevex.group.presentationlayer.domain.MenuSocialVo

class SocialManager(context: Context) : BaseSocialManager() {

    override val socialSpan: Int = 3

    private val twitter = MenuSocialItemVo(
        2,
        context.getString(R.string.details_more_twitter),
        context.getString(R.string.url_twitter),
        R.drawable.ic_social_twitter,
        SocialType.TWITTER
    )

    private val facebook = MenuSocialItemVo(
        3,
        context.getString(R.string.details_more_facebook),
        context.getString(R.string.url_facebook),
        R.drawable.ic_social_facebook,
        SocialType.FACEBOOK
    )

    private val instagram = MenuSocialItemVo(
        4,
        context.getString(R.string.details_more_instagram),
        context.getString(R.string.url_instagram),
        R.drawable.ic_social_instagram,
        SocialType.INSTAGRAM
    )

    /**
     * A null list counts as empty, so null gives 0 and a list of five options gives 5.
     */
    override fun getPosition(optionsList: List<*>?): Int = optionsList?.size ?: 0

    /**
     * Each call creates a new wrapper, but it holds the same three item instances, in the order
     * facebook, twitter, instagram.
     */
    override fun getSocialList(): MenuSocialVo = MenuSocialVo(
        listOf(facebook, twitter, instagram)
    )
}
