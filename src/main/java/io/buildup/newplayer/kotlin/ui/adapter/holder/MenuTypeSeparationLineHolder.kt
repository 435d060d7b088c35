/*
 * Holder for a separator row in the menu list; binding reads nothing from the item and leaves the
 * inflated view as it is.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeSeparationLineViewModel

class MenuTypeSeparationLineHolder(view: View) : BetterViewHolder<MenuTypeSeparationLineViewModel>(view) {
    override fun invoke(item: MenuTypeSeparationLineViewModel, presenter: LifecycleSubscriber) {
    }
}
