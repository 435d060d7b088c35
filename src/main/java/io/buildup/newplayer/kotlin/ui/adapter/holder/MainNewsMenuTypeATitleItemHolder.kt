/*
 * Shows one entry under a type A menu title and, when tapped, hands its title, url, content API
 * url and target to the presenter's item-click handler.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeATitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeATitleItemHolder(view: View) :
    BetterViewHolder<MainNewsMenuTypeATitleItemViewModel>(view) {

  override fun invoke(item: MainNewsMenuTypeATitleItemViewModel, presenter: LifecycleSubscriber) {
    val context = itemView.context
    // This is a smart cast; a presenter of any other type makes binding fail with
    // ClassCastException.
    presenter as MainNewsMenuTypePresenter
    var menuTypeATitleItem: MenuTypeATitleItem = item.menuTypeATitleItem

    itemView.findViewById<TextView>(R.id.title).text = menuTypeATitleItem.title

    // The whole root layout is the touch target, and resetting the listener on each bind keeps
    // recycled rows pointing at their current item.
    itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
      presenter.onMenuTypeItemClicked(
          menuTypeATitleItem.title,
          menuTypeATitleItem.url,
          menuTypeATitleItem.contentApiUrl,
          menuTypeATitleItem.target
      )
    }

    FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
  }
}
