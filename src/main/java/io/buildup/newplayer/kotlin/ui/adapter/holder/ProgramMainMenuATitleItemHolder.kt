/*
 * Binds one entry row of the program main menu. It shows the entry's title in the regular font,
 * and a tap forwards the entry's navigation data to ProgramMainMenuPresenter.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuATitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuATitleItemHolder(view: View) : BetterViewHolder<ProgramMainMenuATitleItemViewModel>(view) {
    override fun invoke(item: ProgramMainMenuATitleItemViewModel, presenter: LifecycleSubscriber) {
        val context: Context = itemView.getContext()
        val presenterMenu = presenter as ProgramMainMenuPresenter
        val menuTypeATitleItem = item.menuTypeATitleItem
        itemView.findViewById<TextView>(R.id.title).setText(menuTypeATitleItem.title)
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            // The four values go to onMenuTypeItemClicked as title, url, contentApiUrl, target,
            // the same call the presenter card makes, so both kinds of clickable row reach the
            // presenter through one method.
            presenterMenu.onMenuTypeItemClicked(menuTypeATitleItem.title, menuTypeATitleItem.url, menuTypeATitleItem.contentApiUrl, menuTypeATitleItem.target)
        }
        FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
    }
}
