/*
 * Binds an empty-state row of the program main menu by hiding its text_empty label; no field of
 * the item is read.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuEmptyViewModel

class ProgramMainMenuEmptyHolder(view: View) : BetterViewHolder<ProgramMainMenuEmptyViewModel>(view) {
    override fun invoke(item: ProgramMainMenuEmptyViewModel, presenter: LifecycleSubscriber) {
        val context: Context = itemView.getContext()
        // GONE rather than INVISIBLE, so the hidden label takes no space in the row's layout.
        itemView.findViewById<TextView>(R.id.text_empty).setVisibility(View.GONE)
    }
}
