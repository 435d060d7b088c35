/*
 * Binds a banner item that has only an image. The image loads without a forced scale type, and
 * taps and long taps on it go to ModulePresenter.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView

import buildup.kotlin.common.extensions.loadUrlEmptyScaleType
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.modules.R
import org.jetbrains.anko.find
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutCBannerViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayoutCBannerHolder(view: View) : BetterViewHolder<ModuleItemLayoutCBannerViewModel>(view) {

    override fun invoke(item: ModuleItemLayoutCBannerViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // The cast throws ClassCastException for any presenter other than ModulePresenter.
        val presenter: ModulePresenter = presenter as ModulePresenter
        val imageBanner: ImageView = itemView.find(R.id.image)

        item.moduleItemLayoutCBanner.apply {
            // Banners carry no date, so null fills the date slot of the same presenter calls the
            // C12 holder makes.
            imageBanner.setOnClickListener { presenter.onModuleItemClicked(id, null, text, detailText, image, target, media, webUrl, targetApiUrl) }
            imageBanner.setOnLongClickListener { presenter.onModuleItemLongClicked(id, null, text, detailText, image, target, media, webUrl, targetApiUrl)!! }
            imageBanner.loadUrlEmptyScaleType(image)
        }
    }
}
