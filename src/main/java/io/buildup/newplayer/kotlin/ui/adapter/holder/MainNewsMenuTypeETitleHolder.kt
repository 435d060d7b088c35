/*
 * Binds a title-only menu row: it sets the title, picks the row background from the item's
 * isPrimary flag and forwards taps on the row to the presenter with the item's title, url,
 * contentApiUrl and target.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeETitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeETitleHolder(view: View) : BetterViewHolder<MainNewsMenuTypeETitleViewModel>(view) {

    override fun invoke(item: MainNewsMenuTypeETitleViewModel, presenter: LifecycleSubscriber) {
        val ctx = itemView.context
        (presenter as MainNewsMenuTypePresenter).apply {
            val rootRelativeLayout = itemView.findViewById<RelativeLayout>(R.id.root)
            item.menuTypeETitle.run {
                itemView.findViewById<TextView>(R.id.title).text = title
                // Both branches set a background, so a recycled row never keeps the previous
                // item's look; primary rows get a flat color, others a drawable.
                if (isPrimary)
                    rootRelativeLayout.setBackgroundColor(ctx.resources.getColor(R.color.primary_light))
                else
                    rootRelativeLayout.setBackgroundResource(R.drawable.background_menu_type_secondary)

                rootRelativeLayout.setOnClickListener {
                    presenter.onMenuTypeItemClicked(title, url, contentApiUrl, target)
                }
            }
        }
        FontUtils.applyFontRegular(ctx, itemView.findViewById<TextView>(R.id.title))
    }
}
