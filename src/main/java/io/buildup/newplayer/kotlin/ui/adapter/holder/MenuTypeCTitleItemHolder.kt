/*
 * Binds an entry listed under a menu type C title. It sets the title, sends taps with the title,
 * url, content API url and target to MenuTypePresenter.onMenuTypeItemClicked, and applies the
 * regular font.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCTitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeCTitleItemHolder(view: View) : BetterViewHolder<MenuTypeCTitleItemViewModel>(view) {
    override fun invoke(item: MenuTypeCTitleItemViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // This narrowing cast throws ClassCastException when the row is bound with a presenter of
        // another type.
        val presenter = presenter as MenuTypePresenter
        val menuTypeCTitleItem = item.menuTypeCTitleItem

        itemView.findViewById<TextView>(R.id.title).text = menuTypeCTitleItem.title

        // Setting the listener on every bind keeps a recycled row from reporting a previous item's
        // values.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeItemClicked(menuTypeCTitleItem.title,
                    menuTypeCTitleItem.url,
                    menuTypeCTitleItem.contentApiUrl,
                    menuTypeCTitleItem.target)
        }

        FontUtils.applyFontRegular(context, itemView.findViewById(R.id.title) as TextView)
    }
}
