/*
 * Binds the empty-state row by applying the regular font to its text_empty label. The model's
 * contents are not read.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemEmptyViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemEmptyHolder(view: View) :
        BetterViewHolder<ModuleItemEmptyViewModel>(view) {


    override fun invoke(item: ModuleItemEmptyViewModel, presenter: LifecycleSubscriber) {
        val context = this.itemView.context
        // This bare cast throws ClassCastException unless the presenter is a ModulePresenter.
        presenter as ModulePresenter
        val textEmpty = itemView.findViewById<TextView>(R.id.text_empty)

        FontUtils.applyFontRegular(context, textEmpty)
    }
}
