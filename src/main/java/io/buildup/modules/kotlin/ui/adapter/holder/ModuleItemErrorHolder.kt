/*
 * Binds the error row. The retry layout is shown on each bind, and tapping try_again hides it and
 * asks the presenter to reload the modules. The regular font is applied to the title, message and
 * retry labels.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemErrorViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemErrorHolder(view: View) : BetterViewHolder<ModuleItemErrorViewModel>(view) {
    override fun invoke(item: ModuleItemErrorViewModel, presenter: LifecycleSubscriber) {
        val context = this.itemView.context
        // The cast also smart-casts presenter to ModulePresenter, so the click lambda can call
        // refreshModules on it. It throws ClassCastException for any other presenter type.
        presenter as ModulePresenter
        val title = itemView.findViewById<TextView>(R.id.title_error)
        val text = itemView.findViewById<TextView>(R.id.text_error)
        val tryAgain = itemView.findViewById<TextView>(R.id.try_again)

        val layout = itemView.findViewById<RelativeLayout>(R.id.layout_retry)
        // The layout is accessed with safe calls, so a row without layout_retry skips the show and
        // hide steps, while the retry still fires.
        layout?.show()

        tryAgain.setOnClickListener {
            layout?.hide()
            // The layout is hidden before the refresh is requested, so the retry prompt disappears
            // as soon as it is tapped.
            presenter.refreshModules(false)
        }

        FontUtils.applyFontRegular(context, title, text, tryAgain)
    }
}
