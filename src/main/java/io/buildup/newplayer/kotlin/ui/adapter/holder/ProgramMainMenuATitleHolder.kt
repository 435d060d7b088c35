/*
 * Binds a section title row of the program main menu. It sets the title text in the regular font,
 * and a tap reports only the title to ProgramMainMenuPresenter.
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
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuATitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuATitleHolder(view: View) : BetterViewHolder<ProgramMainMenuATitleViewModel>(view) {
    override fun invoke(item: ProgramMainMenuATitleViewModel, presenter: LifecycleSubscriber) {
        val context: Context = itemView.getContext()
        val presenterMenu = presenter as ProgramMainMenuPresenter
        val menuTypeATitle = item.menuTypeATitle
        itemView.findViewById<TextView>(R.id.title).setText(menuTypeATitle.title)
        // Unlike the entry rows, this click calls onMenuTypeClicked with just the title; no url,
        // contentApiUrl or target reach the presenter from this row.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener { presenterMenu.onMenuTypeClicked(menuTypeATitle.title) }
        FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
    }
}
