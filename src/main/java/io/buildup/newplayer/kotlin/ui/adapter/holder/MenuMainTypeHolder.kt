/*
 * Binds one main-menu entry. It shows the entry's title and its loaded and tinted icon, and shows
 * the ellipsis only when the entry has sub-items. Taps on the row and on the ellipsis both go to
 * the presenter's onMenuMainClicked with the entry's url, title, target, type and content API url.
 * Margin and font changes depend on the AppsName build checks.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.common.extensions.tintIcon
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter

import java.util.Locale

class MenuMainTypeHolder(
        view: View
) : BetterViewHolder<MenuMainTypeViewModel>(view) {

    override fun invoke(item: MenuMainTypeViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val actionPresenter = presenter as MenuPresenter
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
        val textView = itemView.findViewById<TextView>(R.id.text)
        val menuMainType = item.menuMainType

        // GONE rather than INVISIBLE, so a hidden ellipsis takes no space in the row and cannot
        // receive the tap handled below.
        itemView.findViewById<View>(R.id.ellipsis).visibility =
            if (menuMainType.hasItems) View.VISIBLE else View.GONE
        // Only in the isCadena100 build is the title upper-cased, using the device's default
        // locale; for example, "News" shows as "NEWS".
        textView.text = if (AppsName.isCadena100()) menuMainType.title.uppercase(Locale.getDefault()) else menuMainType.title

        iconView.loadUrl(menuMainType.icon)
        iconView.tintIcon(R.color.menu_item_tint)
        // The lambda captures this bind's menuMainType. Rebinding a recycled row replaces the
        // listener, so taps report the row's current entry.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            actionPresenter.onMenuMainClicked(menuMainType.url, menuMainType.title, menuMainType.target, menuMainType.type, menuMainType.contentApiUrl)
        }
        itemView.findViewById<ImageView>(R.id.ellipsis).setOnClickListener {
            // Same call as the row tap, except isEllipsisClicked = true marks the tap as coming from the
            // ellipsis.
            actionPresenter.onMenuMainClicked(menuMainType.url, menuMainType.title, menuMainType.target, menuMainType.type, menuMainType.contentApiUrl,
                    isEllipsisClicked = true)
        }

        // In the isTdJ build, the icon's end margin is set to DimenUtils.dpToPixels(context, 30).
        // The cast requires the icon's parent to be a RelativeLayout.
        if (AppsName.isTdJ()) {
            (iconView.layoutParams as RelativeLayout.LayoutParams).marginEnd =
                    DimenUtils.dpToPixels(context, 30)
        }

        // Both builds covered by isTdJOrCadena100 get the semi-bold font; other builds keep the
        // layout's typeface.
        if (AppsName.isTdJOrCadena100()) {
            FontUtils.applyFontRegularSemiBold(context, textView)
        }
    }
}
