/*
 * Binds a menu type C presenter row. It shows the entry's title in the program text view, loads
 * its icon into the image view and sends taps to MenuTypePresenter with the title, url, content
 * API url and target. The font weight of the program text depends on the app identity that
 * AppsName reports.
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
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCPresenterViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeCPresenterHolder(view: View) : BetterViewHolder<MenuTypeCPresenterViewModel>(view) {
    override fun invoke(item: MenuTypeCPresenterViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws ClassCastException if the adapter hands over a presenter of another
        // type.
        val presenter = presenter as MenuTypePresenter
        val program = itemView.findViewById(R.id.program) as TextView
        val menuTypeCPresenter = item.menuTypeCPresenter

        program.text = menuTypeCPresenter.title

        itemView.findViewById<ImageView>(R.id.image_presenter).loadUrl(menuTypeCPresenter.icon)

        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeItemClicked(menuTypeCPresenter.title,
                    menuTypeCPresenter.url,
                    menuTypeCPresenter.contentApiUrl,
                    menuTypeCPresenter.target)
        }

        // One app identity reported by AppsName gets semi-bold program text, and every other app
        // gets bold.
        if (AppsName.isCadena100()) {
            FontUtils.applyFontRegularSemiBold(context, program)
        } else {
            FontUtils.applyFontRegularBold(context, program)
        }
    }
}
