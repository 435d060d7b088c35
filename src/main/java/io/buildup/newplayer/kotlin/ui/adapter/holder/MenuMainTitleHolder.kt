/*
 * Sets the bold typeface on the row's text view each time the row is bound. It ignores the item
 * and the presenter and sets no text, only the font.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainTitleViewModel

class MenuMainTitleHolder(
        view: View
) : BetterViewHolder<MenuMainTitleViewModel>(view) {

    override fun invoke(item: MenuMainTitleViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context

        FontUtils.applyFontRegularBold(context,
                itemView.findViewById<TextView>(R.id.text)
        )
    }
}
