/*
 * Binds a finish event row by setting the row's icon image from the finish event held in the view
 * model.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeEventFinishViewModel

class MatchDetailTypeEventFinishHolder(view: View) : BetterViewHolder<MatchDetailTypeEventFinishViewModel>(view) {

    override fun invoke(item: MatchDetailTypeEventFinishViewModel, presenter: LifecycleSubscriber) {

        // The icon field is used as a drawable resource id and is set again on every bind,
        // replacing the image left by a previously bound item.
        itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.matchDetailTypeEventFinish.icon)
    }
}
