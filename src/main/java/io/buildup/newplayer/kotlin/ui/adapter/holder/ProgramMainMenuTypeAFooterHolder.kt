/*
 * Holds a footer row of the menu-type list whose bind does nothing, so the row is shown as
 * inflated, with no data or listeners set.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeAFooterViewModel

class ProgramMainMenuTypeAFooterHolder(view: View): BetterViewHolder<ProgramMainMenuTypeAFooterViewModel>(view){

    override fun invoke(item: ProgramMainMenuTypeAFooterViewModel, presenter: LifecycleSubscriber) {
    }



}
