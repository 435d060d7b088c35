/*
 * Holder for ModuleItemAdsRoba2ViewModel rows. When a row is bound, it looks up the context, the
 * SASBannerView with id banner and the TextView with id banner_text in the inflated item view.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import com.smartadserver.android.library.SASBannerView

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemAdsRoba2ViewModel

class ModuleItemAdsRoba2Holder(view: View) :
        BetterViewHolder<ModuleItemAdsRoba2ViewModel>(view) {

    override fun invoke(item: ModuleItemAdsRoba2ViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val banner = itemView.findViewById<SASBannerView>(R.id.banner)
        val bannerText = itemView.findViewById<TextView>(R.id.banner_text)
    }

}
