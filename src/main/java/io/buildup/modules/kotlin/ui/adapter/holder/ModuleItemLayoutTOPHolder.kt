/*
 * Binds one entry of a ranked list. It shows a one-based rank number, the detail text, the image
 * from a URL and a media-type icon. A tap on the root is sent to the ModulePresenter along with
 * the item's fields. The presenter passed in must be a ModulePresenter, or the cast throws.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.common.extensions.loadAudioVideoPodcastIconResource
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutTOPViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayoutTOPHolder(view: View) : BetterViewHolder<ModuleItemLayoutTOPViewModel>(view) {

    override fun invoke(item: ModuleItemLayoutTOPViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val presenter = presenter as ModulePresenter

        val numberView = itemView.findViewById<TextView>(R.id.number)
        val detailTextView = itemView.findViewById<TextView>(R.id.detail_text)

        val moduleItemLayoutTOP = item.moduleItemLayoutTOP
        // position is zero-based, so the item at position 0 is shown as "1".
        numberView.text = (moduleItemLayoutTOP.position + 1).toString()
        detailTextView.text = moduleItemLayoutTOP.detailText

        //<editor-fold desc="Image">
        val image = itemView.findViewById<ImageView>(R.id.image)
        image.loadUrl(moduleItemLayoutTOP.image)
        //</editor-fold>

        //<editor-fold desc="Icon">
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        // The icon is chosen by the loadAudioVideoPodcastIconResource extension from the item's
        // icon value.
        icon.loadAudioVideoPodcastIconResource(moduleItemLayoutTOP.icon)
        //</editor-fold>

        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        // The arguments go in by position and include date, so their order must match the
        // parameter order of onModuleItemClicked.
        root.setOnClickListener { presenter.onModuleItemClicked(moduleItemLayoutTOP.id, moduleItemLayoutTOP.date, moduleItemLayoutTOP.text, moduleItemLayoutTOP.detailText, moduleItemLayoutTOP.image, moduleItemLayoutTOP.target, moduleItemLayoutTOP.media, moduleItemLayoutTOP.webUrl, moduleItemLayoutTOP.targetApiUrl) }

        FontUtils.applyFontRegular(context, detailTextView)
        // The number uses a semi-bold font, while the detail text keeps the regular one.
        FontUtils.applyFontOpenSansSemiBold(context, numberView)

    }
}
