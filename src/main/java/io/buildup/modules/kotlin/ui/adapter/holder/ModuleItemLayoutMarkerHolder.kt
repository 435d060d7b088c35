/*
 * Binds one match marker item into a fixed-size card. It reads the item's MarkerModuleItemData and
 * fills in the league, round, team names and shields, and the status and score. It picks the
 * status background from the status code, sizes the root from DimenInjector.getWidth() and sends
 * taps to the ModulePresenter. The presenter must be a ModulePresenter and the data a
 * MarkerModuleItemData, or the casts throw ClassCastException.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import buildup.injector.DimenInjector
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils
import io.buildup.modules.R
import io.buildup.modules.kotlin.domain.model.MarkerModuleItemData
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutMarkerViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.player.util.DateUtils

class ModuleItemLayoutMarkerHolder(view: View) : BetterViewHolder<ModuleItemLayoutMarkerViewModel>(view) {

    override fun invoke(item: ModuleItemLayoutMarkerViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val presenter = presenter as ModulePresenter

        // The dp values are turned into pixels here. marginCarousel is taken off the card width,
        // and the other three become the root's top, end and bottom margins.
        val marginCarousel = DimenUtils.dpToPixels(context, 36)
        val marginTop = DimenUtils.dpToPixels(context, 12)
        val marginStart = DimenUtils.dpToPixels(context, 12)
        val marginBottom = DimenUtils.dpToPixels(context, 4)

        val imageTeam1 = itemView.findViewById<ImageView>(R.id.image_team1)
        val imageTeam2 = itemView.findViewById<ImageView>(R.id.image_team2)
        val leagueNameView = itemView.findViewById<TextView>(R.id.league_name)
        val roundTextView = itemView.findViewById<TextView>(R.id.round_text)
        val nameTeam1View = itemView.findViewById<TextView>(R.id.name_team1)
        val nameTeam2View = itemView.findViewById<TextView>(R.id.name_team2)
        val textStatus = itemView.findViewById<TextView>(R.id.text_status)
        val textResult = itemView.findViewById<TextView>(R.id.text_result)

        val moduleItemMarker = item.moduleItemMarker
        // Width is getWidth() / 1.32 minus the carousel margin. For example, with getWidth() =
        // 1080 and marginCarousel = 108, this gives 1080 / 1.32 − 108 ≈ 710.18, which toInt()
        // later cuts to 710.
        val layoutWidth = ((DimenInjector.getWidth() / 1.32) - marginCarousel)
        // Keeps a fixed 1.86:1 aspect ratio, so 710.18 gives a height of about 381.8, stored as
        // 381.
        val layoutHeight = layoutWidth / 1.86

        // Smart-casts the data for the accesses below
        moduleItemMarker.data as MarkerModuleItemData

        imageTeam1.loadUrl(moduleItemMarker.data.team1Shield)
        imageTeam2.loadUrl(moduleItemMarker.data.team2Shield)

        leagueNameView.text = moduleItemMarker.data.leagueName.uppercase()
        roundTextView.text = moduleItemMarker.data.roundText
        nameTeam1View.text = moduleItemMarker.data.team1Name.uppercase()
        nameTeam2View.text = moduleItemMarker.data.team2Name.uppercase()
        textStatus.text = moduleItemMarker.data.statusText.uppercase()
        // Shows the goals joined by " - ", so 2 and 1 become "2 - 1". The "-1" branch below
        // replaces this text.
        textResult.text = "${moduleItemMarker.data.team1Goals} - ${moduleItemMarker.data.team2Goals}"

        // Status "-1" swaps the status text and the score for the scheduled date and time.
        // Statuses "1" to "4" keep statusText and the goals and only set the background. Any other
        // status clears the background.
        if(moduleItemMarker.data.status == "-1"){
            // A match that has not been played shows its date in the status view and its time in
            // the result view. Both come from scheduleFormat and overwrite the texts set above.
            textStatus.background = context.resources.getDrawable(R.color.marker_status_match_not_played)
            textStatus.text = DateUtils.parseDateToDDMMYYYY(moduleItemMarker.data.scheduleFormat)
            textResult.text = DateUtils.parseDateToHHmmOther(moduleItemMarker.data.scheduleFormat)
        }else if(moduleItemMarker.data.status == "1"){
            textStatus.background = context.resources.getDrawable(R.color.marker_status_match_first_time)
        }else if(moduleItemMarker.data.status == "2"){
            textStatus.background = context.resources.getDrawable(R.color.marker_status_match_half_time)
        }else if(moduleItemMarker.data.status == "3"){
            textStatus.background = context.resources.getDrawable(R.color.marker_status_match_second_time)
        }else if(moduleItemMarker.data.status == "4"){
            textStatus.background = context.resources.getDrawable(R.color.marker_status_match_played)
        }else{
            // Holders are reused, so clearing the background stops an unknown status from keeping
            // the color left by an earlier bind.
            textStatus.background = null
        }

        val root = itemView.findViewById<LinearLayout>(R.id.root)
        // root must sit directly in a RecyclerView for this cast to work. root.layoutParams is
        // this same object, so the width and height written below and the margins land together.
        val layoutParams = root.layoutParams as RecyclerView.LayoutParams
        root.layoutParams.width = layoutWidth.toInt()
        root.layoutParams.height = layoutHeight.toInt()
        // There is no left margin, only top, end and bottom.
        layoutParams.setMargins(0, marginTop, marginStart, marginBottom)

        // A new listener is set on each bind, so a tap always reports the item bound last. The id
        // and the other fields go to onModuleItemClicked as named arguments.
        root.setOnClickListener { presenter.onModuleItemClicked(moduleItemMarker.id, text = moduleItemMarker.text, detailText = moduleItemMarker.detailText, image = moduleItemMarker.image, target = moduleItemMarker.target, media = moduleItemMarker.media, webUrl = moduleItemMarker.webUrl, targetApiUrl = moduleItemMarker.targetApiUrl) }

        FontUtils.applyFontRegular(context, leagueNameView, roundTextView, nameTeam1View, nameTeam2View, textStatus, textResult)
    }
}
