/*
 * Binds a type C menu title row: the entry's title is shown in the title view, and a tap on the
 * root reports only that title through onMenuTypeClicked, while the item holders also pass url,
 * contentApiUrl and target to onMenuTypeItemClicked.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCTitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeCTitleHolder(
    view: View
) : BetterViewHolder<MainNewsMenuTypeCTitleViewModel>(view) {

    override fun invoke(item: MainNewsMenuTypeCTitleViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val thePresenter = presenter as MainNewsMenuTypePresenter

        val menuTypeCTitle = item.menuTypeCTitle

        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = menuTypeCTitle.title

        // setOnClickListener replaces any earlier listener, so a view bound again keeps one
        // handler, which reports the latest item's title.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeClicked(menuTypeCTitle.title)
        }

        FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
    }
}
