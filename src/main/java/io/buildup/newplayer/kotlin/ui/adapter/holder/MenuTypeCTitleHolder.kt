/*
 * Binds a menu type C section title and applies the regular font. A tap on the root reports only
 * the title to MenuTypePresenter.onMenuTypeClicked, while the item holders also pass the url,
 * content API url and target.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCTitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeCTitleHolder(view: View) : BetterViewHolder<MenuTypeCTitleViewModel>(view) {
    override fun invoke(item: MenuTypeCTitleViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val presenter = presenter as MenuTypePresenter
        val menuTypeCTitle = item.menuTypeCTitle

        itemView.findViewById<TextView>(R.id.title).text = menuTypeCTitle.title

        // The title alone identifies the tapped section to the presenter.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeClicked(menuTypeCTitle.title)
        }

        FontUtils.applyFontRegular(context, itemView.findViewById(R.id.title) as TextView)
    }
}
