/*
 * Binds one main menu row from the resource ids in item.menuMainCustom: the title string, the icon
 * drawable and the click target string. A tap on the root sends these to
 * MenuPresenter.onMenuMainClicked. Some app builds also get a different icon margin, row
 * backgrounds and a semi-bold title font. The presenter passed in must be a MenuPresenter, or the
 * cast throws.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainCustomViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter

class MenuMainCustomHolder(view: View) : BetterViewHolder<MenuMainCustomViewModel>(view) {

    override fun invoke(item: MenuMainCustomViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val menuPresenter = presenter as MenuPresenter

        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val title = itemView.findViewById<TextView>(R.id.text)
        val root = itemView.findViewById<RelativeLayout>(R.id.root)

        val value = item.menuMainCustom

        title.text = context.getString(value.title)

        icon.setImageResource(value.icon)

        val decorator = itemView.findViewById<View>(R.id.decorator)
        // The decorator is hidden only for the logout, login, scheduler and exit entries, so
        // comparing against other title ids keeps it visible. Holders are reused, so the else
        // branch must reset the decorator to VISIBLE for every other row.
        decorator.visibility = if (value.title == R.string.menu_logout ||
                value.title == R.string.menu_login ||
                value.title == R.string.menu_scheduler ||
                value.title == R.string.menu_exit
        ) View.GONE else View.VISIBLE

        // Only the resolved title and target strings come from the item; the other arguments are
        // fixed for every custom row.
        root.setOnClickListener {
            menuPresenter.onMenuMainClicked(
                    null, context.getString(value.title), context.getString(value.target), null, null, true, false)
        }

        // In TdJ builds the icon gets a 30dp end margin. Local and scheduler rows get a white
        // background and all other rows a transparent one. Both branches set the background, so a
        // reused row never keeps the previous row's colour.
        if (AppsName.isTdJ()) {
            val params = icon.layoutParams as RelativeLayout.LayoutParams
            params.setMarginEnd(DimenUtils.dpToPixels(context, 30))

            if (value.title == R.string.menu_local || value.title == R.string.menu_scheduler) {
                root.background = context.resources.getDrawable(R.color.white)
            } else {
                root.background = context.resources.getDrawable(R.drawable.background_transparent)
            }
        }

        if(AppsName.isTdJOrCadena100()) {
            FontUtils.applyFontRegularSemiBold(context, title)
        }
    }
}
