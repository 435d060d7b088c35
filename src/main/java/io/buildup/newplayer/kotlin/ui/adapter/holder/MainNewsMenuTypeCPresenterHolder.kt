/*
 * Binds one presenter entry of a type C menu into a row. The entry's title goes into the program
 * text and its icon URL is loaded into the image. A tap on the root layout forwards the entry's
 * title, url, contentApiUrl and target to the presenter, and the title's font weight depends on an
 * app-wide AppsName check.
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
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCPresenter
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCPresenterViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeCPresenterHolder(
    view: View
) : BetterViewHolder<MainNewsMenuTypeCPresenterViewModel>(view) {

    override fun invoke(item: MainNewsMenuTypeCPresenterViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws ClassCastException for any other presenter type; after it, Kotlin
        // smart-casts presenter itself, which lets the click lambda call onMenuTypeItemClicked.
        val thePresenter = presenter as MainNewsMenuTypePresenter

        val menuTypeCPresenter: MenuTypeCPresenter = item.menuTypeCPresenter

        val textViewProgram = itemView.findViewById<TextView>(R.id.program)
        textViewProgram.text = menuTypeCPresenter.title

        val imagePresenter = itemView.findViewById<ImageView>(R.id.image_presenter)
        imagePresenter.loadUrl(menuTypeCPresenter.icon)

        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenter.onMenuTypeItemClicked(menuTypeCPresenter.title,
                    menuTypeCPresenter.url,
                    menuTypeCPresenter.contentApiUrl,
                    menuTypeCPresenter.target)
        }

        // Semi-bold when the check holds, bold otherwise.
        if (AppsName.isCadena100())
            FontUtils.applyFontRegularSemiBold(context, textViewProgram)
        else
            FontUtils.applyFontRegularBold(context, textViewProgram)
    }
}
