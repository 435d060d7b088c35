/*
 * Holder for the footer row, with an empty invoke. The row shows only what its inflated layout
 * already contains, and it has no click handling.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeAFooterViewModel

class MenuTypeAFooterHolder(view: View) :
    BetterViewHolder<MenuTypeAFooterViewModel>(view) {

    override fun invoke(item: MenuTypeAFooterViewModel, presenter: LifecycleSubscriber) {
    }
}
