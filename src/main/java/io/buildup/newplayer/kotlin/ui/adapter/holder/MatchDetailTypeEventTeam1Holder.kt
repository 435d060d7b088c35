/*
 * Binds an event row for the first team: the icon is always set, while description, text and
 * minute each appear only when their string is non-empty. Every field has a branch for both cases,
 * so a view bound again with another item never keeps text or visibility from the earlier one.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeEventTeam1ViewModel

class MatchDetailTypeEventTeam1Holder(view: View) : BetterViewHolder<MatchDetailTypeEventTeam1ViewModel>(view) {

    override fun invoke(item: MatchDetailTypeEventTeam1ViewModel, presenter: LifecycleSubscriber) {

        itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.matchDetailTypeEventTeam1.icon)
        val description = itemView.findViewById<TextView>(R.id.description)
        val text = itemView.findViewById<TextView>(R.id.text)
        val minutes = itemView.findViewById<TextView>(R.id.minute)
        // The minute is shown or hidden through this RelativeLayout wrapper, so hiding removes the
        // whole minute box and not just the TextView inside it.
        val relativeMinute = itemView.findViewById<RelativeLayout>(R.id.relative_minute)

        // Only an empty string counts as absent; a value of a single space has length 1 and is
        // still shown.
        if (item.matchDetailTypeEventTeam1.description.length > 0) {
            description.show()
            description.text = item.matchDetailTypeEventTeam1.description
        } else {
            description.hide()
        }
        if (item.matchDetailTypeEventTeam1.text.length > 0) {
            text.show()
            text.text = item.matchDetailTypeEventTeam1.text
        } else {
            text.hide()
        }
        if (item.matchDetailTypeEventTeam1.minute.length > 0) {
            relativeMinute.show()
            minutes.text = item.matchDetailTypeEventTeam1.minute
        } else {
            relativeMinute.hide()
        }

    }
}
