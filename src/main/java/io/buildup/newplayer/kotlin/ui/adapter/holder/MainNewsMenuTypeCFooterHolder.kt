/*
 * Binds the footer row of the type C menu list; its bind step is empty, leaving the inflated
 * layout unchanged for every item.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeCFooterViewModel

class MainNewsMenuTypeCFooterHolder(view: View) : BetterViewHolder<MainNewsMenuTypeCFooterViewModel>(view) {

  override fun invoke(item: MainNewsMenuTypeCFooterViewModel, presenter: LifecycleSubscriber) {
  }

}
