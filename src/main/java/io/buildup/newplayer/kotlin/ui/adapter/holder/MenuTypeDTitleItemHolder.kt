/*
 * Binds a text-only menu row: it sets the title, applies the semi-bold font, and sends the entry's
 * title, url, contentApiUrl and target to the presenter's onMenuTypeItemClicked when the row is
 * tapped.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleItem
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeDTitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeDTitleItemHolder(view: View) : BetterViewHolder<MenuTypeDTitleItemViewModel>(view) {

    override fun invoke(item: MenuTypeDTitleItemViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // Fails with a ClassCastException unless the presenter is a MenuTypePresenter, and after
        // this line the smart cast lets the click lambda call onMenuTypeItemClicked.
        presenter as MenuTypePresenter
        val menuTypeDTitleItem: MenuTypeDTitleItem = item.menuTypeDTitleItem
        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = menuTypeDTitleItem.title
        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        // The lambda reads the entry captured now, so a tap reports the item from the most recent
        // bind.
        root.setOnClickListener {
            presenter.onMenuTypeItemClicked(
                menuTypeDTitleItem.title,
                menuTypeDTitleItem.url,
                menuTypeDTitleItem.contentApiUrl,
                menuTypeDTitleItem.target
            )
        }
        //FONT
        FontUtils.applyFontRegularSemiBold(
            context,
            itemView.findViewById<TextView>(R.id.title)
        )
    }
}
