/*
 * Binds one program entry of the main menu into a recycled row. It takes the entry from the view
 * model, fills in the title and the icon, and makes a click on the row's root pass the entry's
 * fields to the menu presenter. The presenter must be a MenuPresenter, because the cast throws
 * otherwise.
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
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainTypeProgramViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter

class MenuMainTypeProgramHolder(view: View) :
    BetterViewHolder<MenuMainTypeProgramViewModel>(view) {

    override fun invoke(item: MenuMainTypeProgramViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast smart-casts presenter for the click lambda below. Any other presenter type
        // throws ClassCastException when the row is bound.
        presenter as MenuPresenter

        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val text = itemView.findViewById<TextView>(R.id.text)

        val menuMainTypeProgram = item.menuMainTypeProgram

        text.text = menuMainTypeProgram.title

        icon.loadUrl(menuMainTypeProgram.icon)

        // Each bind replaces the previous listener, so a recycled row reports the url, title,
        // target, type and content API url of its current entry.
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuMainClicked(
                menuMainTypeProgram.url,
                menuMainTypeProgram.title,
                menuMainTypeProgram.target,
                menuMainTypeProgram.type,
                menuMainTypeProgram.contentApiUrl
            )
        }

        if (AppsName.isTdJOrCadena100())
            FontUtils.applyFontRegularSemiBold(context, text)

    }
}
