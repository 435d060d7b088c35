/*
 * Binds the menu error row. It shows the retry layout with the error background, applies the
 * regular font to the title, message and retry texts, and makes a retry tap hide that layout and
 * call refreshMenu(false). The presenter must be a MenuPresenter.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainErrorViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter

class MenuMainErrorHolder(view: View) : BetterViewHolder<MenuMainErrorViewModel>(view) {

    override fun invoke(item: MenuMainErrorViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val menuPresenter = presenter as MenuPresenter

        val titleError = itemView.findViewById<TextView>(R.id.title_error)
        val textError = itemView.findViewById<TextView>(R.id.text_error)
        val tryAgain = itemView.findViewById<TextView>(R.id.try_again)
        val layoutTryAgain = itemView.findViewById<RelativeLayout>(R.id.layout_retry)

        // Safe calls let a layout without layout_retry skip show and hide. The layout is re-shown
        // on every bind because an earlier retry tap hid it.
        layoutTryAgain?.show()
        layoutTryAgain?.setBackgroundResource(R.color.background_menu_error)

        tryAgain.setOnClickListener {
            layoutTryAgain?.hide()
            (presenter as MenuPresenter).refreshMenu(false)
        }

        FontUtils.applyFontRegular(context, titleError, textError, tryAgain)
    }

}
