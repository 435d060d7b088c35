/*
 * Shows the item's title and styles the row by its isPrimary flag. On a tap it hands title, url,
 * contentApiUrl and target to MainNewsMenuTypePresenter.onMenuTypeItemClicked. The title font is
 * applied last, after the binding block.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeFTitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeFTitleHolder(view: View) : BetterViewHolder<MainNewsMenuTypeFTitleViewModel>(view) {

    override fun invoke(item: MainNewsMenuTypeFTitleViewModel, presenter: LifecycleSubscriber) {
        val ctx = itemView.context
        (presenter as MainNewsMenuTypePresenter).apply {
            val layoutRootView = itemView
                .findViewById<RelativeLayout>(R.id.root)
            item.menuTypeFTitle.run {
                itemView
                        .findViewById<TextView>(R.id.title)
                        .text = title

                // Every bind sets one of the two backgrounds, so a recycled row cannot keep a
                // stale primary or secondary look.
                if (isPrimary)
                    layoutRootView.setBackgroundColor(ctx.resources.getColor(R.color.primary_light))
                else
                    layoutRootView.setBackgroundResource(R.drawable.background_menu_type_secondary)

                // Replaces any listener from an earlier bind; the lambda captures this item's
                // fields.
                layoutRootView.setOnClickListener {
                    presenter.onMenuTypeItemClicked(title, url, contentApiUrl, target)
                }
            }
        }

        FontUtils.applyFontRegular(ctx, itemView.findViewById<TextView>(R.id.title))
    }
}
