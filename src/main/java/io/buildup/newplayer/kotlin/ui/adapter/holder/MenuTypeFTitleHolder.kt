/*
 * Binds one title row of a menu list. It shows the item's title and picks a background from the
 * item's primary flag. A tap hands the item's title, url, contentApiUrl and target to the menu
 * presenter, and the title font is set last. The brand check from AppsName decides whether any
 * background is set and which font weight is used.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.AppsName
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeFTitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeFTitleHolder(view: View) : BetterViewHolder<MenuTypeFTitleViewModel>(view) {
    override fun invoke(item: MenuTypeFTitleViewModel, presenter: LifecycleSubscriber) {
        val context: Context = itemView.getContext()
        // The cast assumes a MenuTypePresenter drives the list; any other presenter makes binding
        // throw ClassCastException.
        val presenterMenu = presenter as MenuTypePresenter
        val layout: RelativeLayout = itemView.findViewById(R.id.root)
        val menuTypeFTitle = item.menuTypeFTitle
        itemView.findViewById<TextView>(R.id.title).setText(menuTypeFTitle.title)
        if (!AppsName.isCadena100()) {
            if (menuTypeFTitle.isPrimary) {
                // Both branches set a background on every bind, so a recycled row never keeps the
                // previous item's primary or secondary look.
                layout.setBackgroundColor(context.getResources().getColor(R.color.primary_light))
            } else {
                layout.setBackgroundResource(R.drawable.background_menu_type_secondary)
            }
        }
        layout.setOnClickListener { presenterMenu.onMenuTypeItemClicked(menuTypeFTitle.title, menuTypeFTitle.url, menuTypeFTitle.contentApiUrl, menuTypeFTitle.target)

        }
        if (AppsName.isCadena100()) {
            FontUtils.applyFontRegularBold(context, itemView.findViewById<TextView>(R.id.title))
        } else {
            FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
        }
    }
}
