/*
 * Binds a menu type B title row. It sets the title, colours the root layout by whether the entry
 * is primary, and sends taps to MenuTypePresenter with the entry's title, url, content API url and
 * target.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeBTitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeBTitleHolder(view: View) : BetterViewHolder<MenuTypeBTitleViewModel>(view) {
    override fun invoke(item: MenuTypeBTitleViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val presenter = presenter as MenuTypePresenter
        val layout = itemView.findViewById<RelativeLayout>(R.id.root)
        val menuTypeBTitle = item.menuTypeBTitle

        itemView.findViewById<TextView>(R.id.title).text = menuTypeBTitle.title

        // Both branches set a background, so a recycled row never keeps the primary colour or the
        // secondary drawable left over from an earlier item.
        if (menuTypeBTitle.isPrimary) {
            layout.setBackgroundColor(context.resources.getColor(R.color.primary_light))
        } else {
            layout.setBackgroundResource(R.drawable.background_menu_type_secondary)
        }

        // The lambda captures this bind's entry, and rebinding replaces it, so a tap reports the
        // row's current item.
        layout.setOnClickListener {
            presenter.onMenuTypeItemClicked(menuTypeBTitle.title,
                    menuTypeBTitle.url,
                    menuTypeBTitle.contentApiUrl,
                    menuTypeBTitle.target)
        }

        FontUtils.applyFontRegular(context, itemView.findViewById(R.id.title) as TextView)
    }
}
