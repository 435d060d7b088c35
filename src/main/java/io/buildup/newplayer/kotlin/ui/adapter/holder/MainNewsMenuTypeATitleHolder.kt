/*
 * Shows a type A menu section title and reports taps on it through onMenuTypeClicked, passing only
 * the title, unlike the entry rows, which use the item-click callback.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeATitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeATitleHolder(view: View) :
    BetterViewHolder<MainNewsMenuTypeATitleViewModel>(view) {

  override fun invoke(item: MainNewsMenuTypeATitleViewModel, presenter: LifecycleSubscriber) {
    val context = itemView.context
    // Throws ClassCastException unless the list is driven by MainNewsMenuTypePresenter; after this
    // line presenter is smart-cast to it.
    presenter as MainNewsMenuTypePresenter
    var menuTypeATitle: MenuTypeATitle = item.menuTypeATitle

    itemView.findViewById<TextView>(R.id.title).text = menuTypeATitle.title

    // Only the title text identifies the section to the presenter, so two sections with the same
    // title reach it identically.
    itemView.findViewById<RelativeLayout>(
        R.id.root
    ).setOnClickListener { presenter.onMenuTypeClicked(menuTypeATitle.title) }

    FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
  }
}
