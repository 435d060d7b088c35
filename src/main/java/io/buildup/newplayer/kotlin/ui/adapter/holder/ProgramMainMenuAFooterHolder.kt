/*
 * Holder for the footer row of the program main menu list; binding reads nothing from the item and
 * changes nothing in the view.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuAFooterViewModel

class ProgramMainMenuAFooterHolder(view: View) : BetterViewHolder<ProgramMainMenuAFooterViewModel>(view) {
    override fun invoke(item: ProgramMainMenuAFooterViewModel, presenter: LifecycleSubscriber) {
    }
}
