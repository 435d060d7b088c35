/*
 * Binds a custom title row of menu type A. It sets the title text and the semibold font, and
 * attaches no click listener, so this holder makes the row react to no clicks.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeATitleCustomViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeATitleCustomHolder(view: View) :
    BetterViewHolder<MenuTypeATitleCustomViewModel>(view) {

    override fun invoke(item: MenuTypeATitleCustomViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws ClassCastException when the bind receives a presenter other than
        // MenuTypePresenter.
        presenter as MenuTypePresenter

        val menuTypeATitleCustom = item.menuTypeATitleCustom
        itemView.findViewById<TextView>(R.id.title).text = menuTypeATitleCustom.title

        FontUtils.applyFontRegularSemiBold(context, itemView.findViewById<TextView>(R.id.title))
    }
}
