/*
 * Binds a menu type A entry to its row. It sets the title text, makes a tap on the root layout
 * send the entry's link data to the presenter, and applies the regular font to the title.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeATitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeATitleItemHolder(view: View) : BetterViewHolder<MenuTypeATitleItemViewModel>(view) {
    override fun invoke(item: MenuTypeATitleItemViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The shared presenter is narrowed to MenuTypePresenter, so passing any other
        // LifecycleSubscriber throws ClassCastException when the row is bound.
        val presenter = presenter as MenuTypePresenter
        val menuTypeATitleItem = item.menuTypeATitleItem

        itemView.findViewById<TextView>(R.id.title).text = menuTypeATitleItem.title

        // Each bind replaces the previous listener, so a recycled row always forwards the values
        // of the item it currently shows.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeItemClicked(menuTypeATitleItem.title,
                    menuTypeATitleItem.url,
                    menuTypeATitleItem.contentApiUrl,
                    menuTypeATitleItem.target)
        }

        FontUtils.applyFontRegular(context, itemView.findViewById(R.id.title) as TextView)
    }
}
