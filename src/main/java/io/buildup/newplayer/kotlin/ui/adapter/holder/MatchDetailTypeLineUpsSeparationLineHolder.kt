/*
 * Binds the line-ups separation line row; the holder reads nothing from its view model, so the row
 * keeps its inflated layout as it is.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeLineUpsSeparationLineViewModel

class MatchDetailTypeLineUpsSeparationLineHolder(view: View) :
        BetterViewHolder<MatchDetailTypeLineUpsSeparationLineViewModel>(view) {

    override fun invoke(item: MatchDetailTypeLineUpsSeparationLineViewModel, presenter: LifecycleSubscriber) {

    }
}
