/*
 * Binds a footer row whose icon comes from a drawable resource rather than a URL. Its click always
 * carries the scheduler target, which is read from a string resource on each bind. The presenter
 * must be a MenuTypePresenter or the cast throws.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeAFooterCustomViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeAFooterCustomHolder(view: View) :
    BetterViewHolder<MenuTypeAFooterCustomViewModel>(view) {

    override fun invoke(item: MenuTypeAFooterCustomViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        presenter as MenuTypePresenter

        val targetScheduler = context.getString(R.string.menu_target_scheduler)

        val menuTypeAFooterCustom = item.menuTypeAFooterCustom
        itemView.findViewById<TextView>(R.id.text).text = menuTypeAFooterCustom.title
        itemView.findViewById<ImageView>(R.id.icon).setImageResource(menuTypeAFooterCustom.icon)

        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            // Only the title comes from the item. The url and content API url arguments are empty
            // strings, and the target is the fixed scheduler string.
            presenter.onMenuTypeItemClicked(
                menuTypeAFooterCustom.title,
                "",
                "",
                targetScheduler
            )
        }

        // The semibold font is applied on every bind whatever the app, unlike the checks on
        // AppsName in the other holders.
        FontUtils.applyFontRegularSemiBold(context, itemView.findViewById<TextView>(R.id.text))
    }
}
