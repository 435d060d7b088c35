/*
 * Holder for the error row: binding shows the retry layout, sets a click listener that hides it
 * and asks the presenter to reload the day, and applies the regular font to the three texts.
 */
package io.buildup.broadcastingstations.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.broadcastingstations.R
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayErrorViewModel
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerDayPresenter

class SchedulerDayErrorHolder(view: View) : BetterViewHolder<SchedulerDayErrorViewModel>(view) {

  /**
   * The presenter must be a SchedulerDayPresenter, or a click fails the cast with
   * ClassCastException.
   */
  override fun invoke(item: SchedulerDayErrorViewModel, presenter: LifecycleSubscriber) {

    val context = itemView.context

    val titleError = itemView.findViewById<TextView>(R.id.title_error)
    val textError = itemView.findViewById<TextView>(R.id.text_error)
    val tryAgain = itemView.findViewById<TextView>(R.id.try_again)
    val layoutRetry = itemView.findViewById<RelativeLayout>(R.id.layout_retry)


    // Shown again on every bind because a click hides it and the holder may be reused; the safe
    // call skips a missing layout.
    layoutRetry?.show()
    // The click listener hides the retry layout and asks the presenter to load the day again.
    tryAgain.setOnClickListener {
      layoutRetry?.hide()
      (presenter as SchedulerDayPresenter).refreshSchedulerByDay()
    }

    // The font is reapplied on each bind to the title, message and retry text.
    FontUtils.applyFontRegular(context, titleError, textError, tryAgain)
  }

}
