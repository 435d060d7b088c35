/*
 * Binds a clickable title row of menu type A. The title fills the row, and a click on the root
 * sends only that title to onMenuTypeClicked. Item rows instead pass four values to
 * onMenuTypeItemClicked.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeATitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeATitleHolder(view: View) :
    BetterViewHolder<MenuTypeATitleViewModel>(view) {

    override fun invoke(item: MenuTypeATitleViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        presenter as MenuTypePresenter

        val menuTypeATitle = item.menuTypeATitle
        itemView.findViewById<TextView>(R.id.title).text = menuTypeATitle.title

        // Setting the listener on each bind replaces the old one, so a recycled row reports the
        // title of its current item.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeClicked(menuTypeATitle.title)
        }

        FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
    }
}
