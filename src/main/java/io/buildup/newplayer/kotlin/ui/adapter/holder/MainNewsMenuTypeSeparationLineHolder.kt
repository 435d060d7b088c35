/*
 * Holds a separator row in the menu list; the row is static, so binding does nothing.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeSeparationLineViewModel

class MainNewsMenuTypeSeparationLineHolder(view: View) : BetterViewHolder<MainNewsMenuTypeSeparationLineViewModel>(view) {
    /**
     * Nothing in the view depends on the item or the presenter.
     */
    override fun invoke(item: MainNewsMenuTypeSeparationLineViewModel, presenter: LifecycleSubscriber) {}
}
