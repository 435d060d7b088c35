/*
 * Binds a menu row with a title, an icon and an optional ellipsis button, wiring two separate
 * click paths to a MenuTypePresenter. Tapping the row sends the entry's title, url, contentApiUrl
 * and target to onMenuTypeItemClicked. Tapping the ellipsis sends only the title to
 * onMenuTypeClicked. The text font depends on AppsName.isCadena100().
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleIcon
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeDTitleIconViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeDTitleIconHolder(view: View) : BetterViewHolder<MenuTypeDTitleIconViewModel>(view) {

    override fun invoke(item: MenuTypeDTitleIconViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        presenter as MenuTypePresenter
        val menuTypeDTitleIcon: MenuTypeDTitleIcon = item.menuTypeDTitleIcon
        val ellipsis = itemView.findViewById<ImageView>(R.id.ellipsis)
        // The ellipsis is shown only when the entry has items, and its visibility is set on every
        // bind in both cases.
        ellipsis.visibility = if (!menuTypeDTitleIcon.hasItems) View.GONE else View.VISIBLE
        val text = itemView.findViewById<TextView>(R.id.text)
        text.text = menuTypeDTitleIcon.title
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        icon.loadUrl(menuTypeDTitleIcon.icon)
        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        root.setOnClickListener {
            presenter.onMenuTypeItemClicked(
                menuTypeDTitleIcon.title,
                menuTypeDTitleIcon.url,
                menuTypeDTitleIcon.contentApiUrl,
                menuTypeDTitleIcon.target
            )
        }
        // Both listeners capture the entry of this bind, and setting them again on a later bind
        // replaces the earlier ones.
        ellipsis.setOnClickListener {
            presenter.onMenuTypeClicked(
                menuTypeDTitleIcon.title
            )
        }

        //FONT
        if (!AppsName.isCadena100()) {
            // The row uses the regular weight unless isCadena100() is true, which selects the
            // semi-bold variant instead.
            FontUtils.applyFontRegular(
                context,
                itemView.findViewById<TextView>(R.id.text)
            )
        } else {
            FontUtils.applyFontRegularSemiBold(
                context,
                itemView.findViewById<TextView>(R.id.text)
            )
        }
    }
}
