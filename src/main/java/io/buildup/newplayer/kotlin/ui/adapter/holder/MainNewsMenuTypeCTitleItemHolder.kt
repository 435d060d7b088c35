/*
 * Binds one item under a type C menu title. Its title fills the title view, a tap on the root
 * forwards title, url, contentApiUrl and target to onMenuTypeItemClicked, and the regular font is
 * applied to that same title view.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCTitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeCTitleItemHolder(
    view: View
) : BetterViewHolder<MainNewsMenuTypeCTitleItemViewModel>(view) {

    override fun invoke(item: MainNewsMenuTypeCTitleItemViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // Fails with ClassCastException unless the presenter is a MainNewsMenuTypePresenter; the
        // resulting smart cast of presenter is what lets the click handler call
        // onMenuTypeItemClicked.
        val thePresenter = presenter as MainNewsMenuTypePresenter

        val menuTypeCTitleItem = item.menuTypeCTitleItem

        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = menuTypeCTitleItem.title

        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeItemClicked(
                menuTypeCTitleItem.title,
                menuTypeCTitleItem.url,
                menuTypeCTitleItem.contentApiUrl,
                menuTypeCTitleItem.target
            )
        }

        FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
    }
}
