/*
 * Binds the error row of the match detail list: it shows the retry area and styles the texts. A
 * tap on try again hides the retry area and asks MatchDetailPresenter to reload via
 * refreshMatchDetail(false).
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeErrorViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MatchDetailPresenter

class MatchDetailTypeErrorHolder(view: View) : BetterViewHolder<MatchDetailTypeErrorViewModel>(view) {
    override fun invoke(item: MatchDetailTypeErrorViewModel, presenter: LifecycleSubscriber) {
        val ctx = itemView.context
        (presenter as MatchDetailPresenter).apply {
            val title = itemView.findViewById<TextView>(R.id.title_error)
            val text = itemView.findViewById<TextView>(R.id.text_error)

            val tryAgain = itemView.findViewById<TextView>(R.id.try_again)
            val layoutRetry = itemView.findViewById<RelativeLayout>(R.id.layout_retry)
            // Reset to VISIBLE on each bind because a tap hides it, and a recycled holder would
            // otherwise stay hidden; the safe call skips layouts without this view.
            layoutRetry?.visibility = View.VISIBLE

            tryAgain.setOnClickListener {
                layoutRetry?.visibility = View.GONE
                presenter.refreshMatchDetail(false)
            }

            FontUtils.applyFontRegular(ctx, title, text, tryAgain)
        }
    }
}
