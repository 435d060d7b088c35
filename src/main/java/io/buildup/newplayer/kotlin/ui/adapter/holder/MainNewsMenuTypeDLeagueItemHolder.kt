/*
 * Binds one league entry of a type D menu: the icon is loaded with FIT_CENTER scaling, decorator
 * views are shown or hidden by the entry's position, and a tap forwards title, url, contentApiUrl
 * and target to onMenuTypeItemClicked.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeDLeagueItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeDLeagueItemHolder(
    view: View
) : BetterViewHolder<MainNewsMenuTypeDLeagueItemViewModel>(view) {

    override fun invoke(item: MainNewsMenuTypeDLeagueItemViewModel, presenter: LifecycleSubscriber) {
        val thePresenter = presenter as MainNewsMenuTypePresenter

        val menuTypeDLeagueItem = item.menuTypeDLeagueItem

        itemView.findViewById<ImageView>(R.id.icon).loadUrl(menuTypeDLeagueItem.icon, ImageView.ScaleType.FIT_CENTER)

        // Even positions show the right and bottom decorators, odd ones only the bottom, and left
        // stays hidden: position 4 gets right and bottom, position 5 bottom only, and -1
        // (remainder -1) takes the odd branch. Each branch sets all three views, so a rebound view
        // keeps no earlier state.
        if (menuTypeDLeagueItem.position % 2 == 0) {
            itemView.findViewById<View>(R.id.decorator_right).show()
            itemView.findViewById<View>(R.id.decorator_bottom).show()
            itemView.findViewById<View>(R.id.decorator_left).hide()
        } else {
            itemView.findViewById<View>(R.id.decorator_bottom).show()
            itemView.findViewById<View>(R.id.decorator_left).hide()
            itemView.findViewById<View>(R.id.decorator_right).hide()
        }

        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeItemClicked(menuTypeDLeagueItem.title,
                    menuTypeDLeagueItem.url,
                    menuTypeDLeagueItem.contentApiUrl,
                    menuTypeDLeagueItem.target)
        }
    }
}
