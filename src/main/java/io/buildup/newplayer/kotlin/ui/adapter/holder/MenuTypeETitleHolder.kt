/*
 * Binds a titled menu row whose background marks it as primary or secondary, and forwards taps
 * with the entry's title, url, contentApiUrl and target to a MenuTypePresenter. The title uses the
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
import io.buildup.newplayer.kotlin.ui.model.MenuTypeETitle
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeETitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeETitleHolder(view: View) : BetterViewHolder<MenuTypeETitleViewModel>(view) {

    override fun invoke(item: MenuTypeETitleViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws if the presenter is of any other type.
        presenter as MenuTypePresenter
        val layout = itemView.findViewById<RelativeLayout>(R.id.root)
        val menuTypeETitle: MenuTypeETitle = item.menuTypeETitle
        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = menuTypeETitle.title
        // Both branches set a background, so the row never keeps the one from an earlier bind.
        // Primary rows get the solid primary_light color, and all others get the
        // background_menu_type_secondary drawable.
        if (menuTypeETitle.isPrimary) {
            layout.setBackgroundColor(context.resources.getColor(R.color.primary_light))
        } else {
            layout.setBackgroundResource(R.drawable.background_menu_type_secondary)
        }
        layout.setOnClickListener {
            presenter.onMenuTypeItemClicked(
                menuTypeETitle.title,
                menuTypeETitle.url,
                menuTypeETitle.contentApiUrl,
                menuTypeETitle.target
            )
        }
        //FONT
        FontUtils.applyFontRegular(
            context,
            itemView.findViewById<TextView>(R.id.title)
        )
    }
}
