/*
 * Binds one league entry of a menu grid: it loads the entry's icon, shows or hides edge decorators
 * by the entry's position, and routes taps to the presenter. The presenter handed in must be a
 * MenuTypePresenter or the cast fails, and a tap on the root passes the entry's title, url,
 * contentApiUrl and target to onMenuTypeItemClicked.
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
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDLeagueItem
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeDLeagueItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeDLeagueItemHolder(view: View) : BetterViewHolder<MenuTypeDLeagueItemViewModel>(view) {

    override fun invoke(item: MenuTypeDLeagueItemViewModel, presenter: LifecycleSubscriber) {
        presenter as MenuTypePresenter
        val menuTypeDLeagueItem: MenuTypeDLeagueItem = item.menuTypeDLeagueItem
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        icon.loadUrl(menuTypeDLeagueItem.icon, ImageView.ScaleType.FIT_CENTER)
        // Even positions show the right and bottom decorators, odd ones only the bottom, and the
        // left one is hidden in both branches. For example, position 4 gets right and bottom,
        // while position 3 gets bottom alone. A negative odd position gives -1 here and also takes
        // the else branch.
        if (menuTypeDLeagueItem.position % 2 == 0) {
            itemView.findViewById<View>(R.id.decorator_right).show()
            itemView.findViewById<View>(R.id.decorator_bottom).show()
            itemView.findViewById<View>(R.id.decorator_left).hide()
        } else {
            itemView.findViewById<View>(R.id.decorator_bottom).show()
            itemView.findViewById<View>(R.id.decorator_left).hide()
            itemView.findViewById<View>(R.id.decorator_right).hide()
        }
        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        root.setOnClickListener {
            presenter.onMenuTypeItemClicked(
                menuTypeDLeagueItem.title,
                menuTypeDLeagueItem.url,
                menuTypeDLeagueItem.contentApiUrl,
                menuTypeDLeagueItem.target
            )
        }
    }
}
