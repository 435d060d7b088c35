package es.melrevex.group.presentationlayer.feature.social_media

import es.melrevex.group.presentationlayer.domain.MenuSocialVo

/**
 * The social networks block of the menu: where it goes among the options, how many networks a
 * row holds, and the networks.
 */
abstract class BaseSocialManager {
    abstract val socialSpan: Int

    abstract fun getPosition(optionsList: List<*>?): Int

    abstract fun getSocialList(): MenuSocialVo
}
