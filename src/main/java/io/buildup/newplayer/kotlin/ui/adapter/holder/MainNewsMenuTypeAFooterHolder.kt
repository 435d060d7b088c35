/*
 * Binds the footer row of the type A menu list; the bind step is empty, so the row only shows what
 * its inflated layout already contains.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeAFooterViewModel

class MainNewsMenuTypeAFooterHolder(view: View) : BetterViewHolder<MainNewsMenuTypeAFooterViewModel>(view) {

  override fun invoke(item: MainNewsMenuTypeAFooterViewModel, presenter: LifecycleSubscriber) {
  }

}
