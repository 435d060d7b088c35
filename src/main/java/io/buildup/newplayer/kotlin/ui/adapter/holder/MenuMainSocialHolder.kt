/*
 * Binds a fixed row of social-link views. Each of seven views is found by id in the item layout
 * and gets a click listener. The listener reads a URL string resource and passes it to the menu
 * presenter's openUrl. The view model item is never read, so the row's content comes only from the
 * layout and string resources. Binding needs a MenuPresenter, because the presenter is cast to
 * that type before any listener is set.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainSocialViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter
import io.buildup.newplayer.utils.views.StableAspectSocialRelativeLayout

class MenuMainSocialHolder(
        view: View
) : BetterViewHolder<MenuMainSocialViewModel>(view) {

    override fun invoke(item: MenuMainSocialViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // If the presenter is any other LifecycleSubscriber, this cast throws ClassCastException
        // and none of the views below gets a listener.
        val actionPresenter = presenter as MenuPresenter

        // setOnClickListener replaces the previous listener on each bind, so a recycled holder
        // keeps one handler per view. The URL resource is read when the view is clicked, not when
        // the row is bound.
        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.facebook_view).setOnClickListener {
            val facebookUrl: String = context.getString(R.string.facebook_url)
            actionPresenter.openUrl(url = facebookUrl)
        }
        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.twitter_view).setOnClickListener {
            val twitterUrl: String = context.getString(R.string.twitter_url)
            actionPresenter.openUrl(url = twitterUrl)
        }
        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.instagram_view).setOnClickListener {
            val instagramUrl: String = context.getString(R.string.instagram_url)
            actionPresenter.openUrl(url = instagramUrl)
        }
        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.messenger_view).setOnClickListener {
            val messengerUrl: String = context.getString(R.string.messenger_url)
            actionPresenter.openUrl(url = messengerUrl)
        }
        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.youtube_view).setOnClickListener {
            val youtubeUrl: String = context.getString(R.string.youtube_url)
            actionPresenter.openUrl(url = youtubeUrl)
        }

        // The remaining views follow the same pattern. Each id must exist in the inflated layout;
        // if findViewById returns null, setOnClickListener throws and binding stops at that view.
        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.music_view).setOnClickListener {
            val musicUrl: String = context.getString(R.string.music_url)
            actionPresenter.openUrl(url = musicUrl)
        }

        itemView.findViewById<StableAspectSocialRelativeLayout>(R.id.invoox_view).setOnClickListener {
            val invooxUrl: String = context.getString(R.string.invoox_url)
            actionPresenter.openUrl(url = invooxUrl)
        }
    }
}
