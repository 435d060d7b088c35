/*
 * Binds one team's line-up row: name, shield, starting line-up and bench come from the line-ups
 * model, then a semi-bold font is applied to the name and both section labels.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeLineUpsViewModel

class MatchDetailTypeLineUpsHolder(view: View) :
        BetterViewHolder<MatchDetailTypeLineUpsViewModel>(view) {

    override fun invoke(item: MatchDetailTypeLineUpsViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val teamShield = itemView.findViewById<ImageView>(R.id.image_team)
        val teamName = itemView.findViewById<TextView>(R.id.name_team)
        // lineupText and benchText receive no text here; they are fetched only so the font call
        // can style them.
        val lineupText = itemView.findViewById<TextView>(R.id.lineup_text)
        val lineUp = itemView.findViewById<TextView>(R.id.lineup)
        val bench = itemView.findViewById<TextView>(R.id.bench)
        val benchText = itemView.findViewById<TextView>(R.id.bench_text)

        val model = item.matchDetailTypeLineUps
        teamName.text = model.teamName
        teamShield.loadUrl(model.teamShield)
        lineUp.text = model.teamLineUp
        // Line-up and bench are assigned as single strings, so any line breaks must already be
        // present in the model values.
        bench.text = model.teamBench

        FontUtils.applyFontRegularSemiBold(context, teamName, lineupText, benchText)
    }
}
