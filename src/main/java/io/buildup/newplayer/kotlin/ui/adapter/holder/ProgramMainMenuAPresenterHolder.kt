/*
 * Binds the presenter card of the program main menu. The item's title and description fill two
 * text views, and its icon is loaded into the image through the loadUrl extension. A tap on the
 * root forwards title, url, contentApiUrl and target to ProgramMainMenuPresenter. Fonts are
 * applied last, and the brand check chooses the title weight.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.content.Context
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
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuAPresenterViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuAPresenterHolder(view: View) : BetterViewHolder<ProgramMainMenuAPresenterViewModel>(view) {
    override fun invoke(item: ProgramMainMenuAPresenterViewModel, presenter: LifecycleSubscriber) {
        val context: Context = itemView.getContext()
        // Binding throws ClassCastException if the list's presenter is not a
        // ProgramMainMenuPresenter.
        val presenterProgram = presenter as ProgramMainMenuPresenter
        val program = itemView.findViewById<TextView>(R.id.program)
        val textPresenter = itemView.findViewById<TextView>(R.id.text_presenter)
        val menuTypeAPresenter = item.menuTypeAPresenter
        program.setText(menuTypeAPresenter.title)
        textPresenter.setText(menuTypeAPresenter.description)
        itemView.findViewById<ImageView>(R.id.image_presenter).loadUrl(menuTypeAPresenter.icon)
        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            presenterProgram.onMenuTypeItemClicked(menuTypeAPresenter.title, menuTypeAPresenter.url, menuTypeAPresenter.contentApiUrl, menuTypeAPresenter.target)
        }
        if (AppsName.isCadena100()) {
            FontUtils.applyFontOpenSansSemiBold(context, program)
        } else {
            FontUtils.applyFontRegularBold(context, program)
        }
        // The description font is the same for every brand; only the program title's font depends
        // on the brand check.
        FontUtils.applyFontRegular(context, textPresenter)
    }
}
