/*
 * Fills the match header row: shields, team names, status, score and date come from the header
 * model, and the status code then adjusts some of those same views. Default texts are written
 * first and the status branch overwrites some of them, so the branch must stay after those
 * assignments. The bold font is applied last, once the result view holds its final text.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeHeaderViewModel
import io.buildup.player.util.DateUtils

class MatchDetailTypeHeaderHolder(view: View) :
        BetterViewHolder<MatchDetailTypeHeaderViewModel>(view) {

    override fun invoke(item: MatchDetailTypeHeaderViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val team1Shield = itemView.findViewById<ImageView>(R.id.image_team1)
        val team2Shield = itemView.findViewById<ImageView>(R.id.image_team2)
        val team1Name = itemView.findViewById<TextView>(R.id.name_team1)
        val team2Name = itemView.findViewById<TextView>(R.id.name_team2)
        val statusText = itemView.findViewById<TextView>(R.id.text_status)
        val resultText = itemView.findViewById<TextView>(R.id.text_result)
        val dateText = itemView.findViewById<TextView>(R.id.text_date)

        val model = item.matchDetailTypeHeader
        team1Shield.loadUrl(model.team1Shield)
        team2Shield.loadUrl(model.team2Shield)
        team1Name.text = model.team1Name
        team2Name.text = model.team2Name
        statusText.text = model.statusText
        // Goal values are joined as strings, so "2" and "1" give "2 - 1".
        val resultGoals = model.team1Goals + " - " + model.team2Goals
        resultText.text = resultGoals
        // Periods are stripped from the day part only; a comma and the time follow, both parsed
        // from the same model date.
        dateText.text = DateUtils.parseDateToEEEDDMMMOther(model.date).replace(".", "") + ", " + DateUtils.parseDateToHHmmOther(model.date)
        // Made visible on every bind because the "-1" case hides it, and this view may later be
        // bound with another status.
        dateText.visibility = View.VISIBLE

        val statusValue = model.statusValue
        if (statusValue == "-1") {
            // Show the date in the status and the kick-off time in place of the result
            statusText.background = context.resources.getDrawable(R.drawable.background_match_detail_header_top)
            statusText.text = DateUtils.parseDateToDDMMYYYY(model.date)
            resultText.text = DateUtils.parseDateToHHmmOther(model.date)
            dateText.hide()
        } else if (statusValue == "1") {
            statusText.background = context.resources.getDrawable(R.drawable.background_match_detail_header_top)
        } else if (statusValue == "2") {
            statusText.background = context.resources.getDrawable(R.drawable.background_match_detail_header_top)
        } else if (statusValue == "3") {
            statusText.background = context.resources.getDrawable(R.drawable.background_match_detail_header_top)
        } else if (statusValue == "4") {
            statusText.background = context.resources.getDrawable(R.drawable.background_match_detail_header_top)
        }

        FontUtils.applyFontRegularBold(context, resultText)
    }
}
