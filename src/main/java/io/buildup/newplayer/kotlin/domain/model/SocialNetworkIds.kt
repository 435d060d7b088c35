/*
 * Holds the fixed string keys for contact and social channels, plus the drawable ids of white
 * icons, as companion-object members so callers read them without an instance.
 */
package io.buildup.newplayer.kotlin.domain.model

import io.buildup.newplayer.R

class SocialNetworkIds {
    companion object {
        /**
         * Keys are compile-time constants inlined at each use; only four of the fifteen have a
         * white icon below.
         */
        const val WHATSAPP_KEY = "whatsapp"
        const val CALL_KEY = "call"
        const val MAIL_KEY = "mail"
        const val FACEBOOK_KEY = "facebook"
        const val TWITTER_KEY = "twitter"
        const val YOUTUBE_KEY = "youtube"
        const val RSS_KEY = "rss"
        const val IVOOX_KEY = "ivoox"
        const val INSTAGRAM_KEY = "instagram"
        const val SNAPCHAT_KEY = "snapchat"
        const val GOOGLE_PODCASTS_KEY = "google_podcasts"
        const val ITUNES_KEY = "itunes"
        const val BLOG_KEY = "blog_interno"
        const val FACEBOOK_MESSENGER_KEY = "facebook_messenger"
        const val PINTEREST_KEY = "pinterest"

        /**
         * Icons pair with keys by name only; nothing here maps a key to its icon.
         */
        val WHATSAPP_RESOURCE_WHITE = R.drawable.ic_contact_whatsapp
        val CALL_RESOURCE_WHITE = R.drawable.ic_contact_call
        val MAIL_RESOURCE_WHITE = R.drawable.ic_contact_mail
        val TWITTER_RESOURCE_WHITE = R.drawable.ic_contact_twitter
    }
}
