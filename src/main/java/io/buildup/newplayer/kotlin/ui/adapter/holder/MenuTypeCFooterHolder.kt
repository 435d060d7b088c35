/*
 * Holds the footer row of the menu type C list. Binding sets nothing, so the row shows only what
 * its inflated layout defines.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCFooterViewModel

class MenuTypeCFooterHolder(view: View) : BetterViewHolder<MenuTypeCFooterViewModel>(view) {
    override fun invoke(item: MenuTypeCFooterViewModel, presenter: LifecycleSubscriber) {

    }
}
