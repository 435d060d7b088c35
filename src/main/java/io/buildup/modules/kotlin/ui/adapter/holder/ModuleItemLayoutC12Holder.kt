/*
 * Binds one ModuleItemLayoutC12ViewModel into a recycled row. It fills the three text views, loads
 * the image and the media-type icon, sizes the image container from the screen width, and sends
 * clicks and long clicks to ModulePresenter with the item's fields. Text views left with empty
 * text are hidden, and fonts are then picked by whichever AppsName check matches.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.injector.DimenInjector
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.loadAudioVideoPodcastIconResource
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import org.jetbrains.anko.find

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutC12ViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayoutC12Holder(view: View) : BetterViewHolder<ModuleItemLayoutC12ViewModel>(view) {
    override fun invoke(item: ModuleItemLayoutC12ViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws ClassCastException if the adapter passes any other subscriber, so this
        // holder only works under a ModulePresenter.
        val presenter: ModulePresenter = presenter as ModulePresenter
        val textView: TextView = itemView.find(R.id.text)
        val detailTextView: TextView = itemView.find(R.id.detail_text)
        val extraTextView: TextView = itemView.find(R.id.extra_text)
        val imageView: ImageView = itemView.find(R.id.image)
        val iconView: ImageView = itemView.find(R.id.icon)
        val imageLayout: RelativeLayout = itemView.find(R.id.layout_image)
        val rootLayout: RelativeLayout = itemView.find(R.id.root)
        // 16:9 image height based on the screen width
        val height = (DimenInjector.getWidth() * 0.5625f).toInt()

        item.moduleItemLayoutC12.apply {
            textView.text = text
            detailTextView.text = detailText
            extraTextView.text = extraText
            imageView.loadUrl(image, placeHolder = R.drawable.default_placeholder_big)
            iconView.loadAudioVideoPodcastIconResource(icon)
            // The container gets a fixed pixel height on each bind; if getWidth returns 1080, then
            // 1080 × 0.5625 = 607.5, which is truncated to 607.
            imageLayout.layoutParams.height = height
            rootLayout.setOnClickListener { presenter.onModuleItemClicked(id, date, text, detailText, image, target, media, webUrl, targetApiUrl) }
            // The presenter's result is forced non-null, and returning true tells Android the long
            // click was consumed.
            rootLayout.setOnLongClickListener { presenter.onModuleItemLongClicked(id, date, text, detailText, image, target, media, webUrl, targetApiUrl)!! }
        }

        // Visibility is decided after assignment from the displayed text, so both null and empty
        // fields hide the view.
        if (textView.text.toString().isNotEmpty()) textView.show() else textView.hide()
        if (detailTextView.text.toString().isNotEmpty()) detailTextView.show() else detailTextView.hide()
        if (extraTextView.text.toString().isNotEmpty()) extraTextView.show() else extraTextView.hide()
        // The first matching check wins; if none match, no font is applied here and the layout's
        // own fonts stay.
        when {
            AppsName.isCope() -> {
                FontUtils.applyFontRegular(context, textView, extraTextView)
                FontUtils.applyFontRegularSemiBold(context, detailTextView)
            }
            AppsName.isTdJ() -> {
                FontUtils.applyFontRegularBold(context, textView, extraTextView)
                FontUtils.applyFontRegularBold(context, detailTextView)
            }
            AppsName.isCadena100() -> {
                FontUtils.applyFontOpenSansRegular(context, extraTextView)
                FontUtils.applyFontRegularBold(context, detailTextView)
                FontUtils.applyFontRegular(context, textView)
            }
        }
    }
}
