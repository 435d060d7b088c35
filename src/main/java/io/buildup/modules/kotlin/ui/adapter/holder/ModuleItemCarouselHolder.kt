/*
 * Shows a nested horizontal list by giving the row's recycler_carousel a fresh ModuleAdapter on
 * each bind. The child models are rendered through the same factory and presenter as the outer
 * list. Padding depends on snap mode and the app variant.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import buildup.AppsName
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.adapter.ModuleAdapter
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemCarouselViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemCarouselHolder(view: View) : BetterViewHolder<ModuleItemCarouselViewModel>(view) {

    override fun invoke(item: ModuleItemCarouselViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // This cast throws ClassCastException unless the presenter is a ModulePresenter.
        val adapter = ModuleAdapter(presenter as ModulePresenter)

        itemView.findViewById<RecyclerView>(R.id.recycler_carousel).apply {
            setHasFixedSize(true)
            this.adapter = adapter
            if (item.moduleItemCarousel.withSnap) {
                // With snap, the same padding goes on both sides: 21dp for Cope, 12dp for TdJ,
                // otherwise 10dp.
                val padding= if (AppsName.isCope()) DimenUtils.dpToPixels(context,21) else
                    if(AppsName.isTdJ())DimenUtils.dpToPixels(context,12)
                    else DimenUtils.dpToPixels(context,10)

                setPadding(padding, 0, padding, 0)
            } else if (AppsName.isCopeOrCadena100()) {
                // Without snap, Cope gets 21dp left and 12dp right, and Cadena100 gets 10dp left
                // and 7dp right.
                setPadding(DimenUtils.dpToPixels(context, if (AppsName.isCope()) 21 else 10), 0,
                        DimenUtils.dpToPixels(context, if (AppsName.isCope()) 12 else 7), 0)
            } else {
                // Every other app without snap gets no side padding, only 3dp at the bottom.
                setPadding(0, 0, 0, DimenUtils.dpToPixels(context, 3))
            }
        }
        // The items are loaded after the adapter is attached, so its notifyDataSetChanged reaches
        // this RecyclerView.
        adapter.addAll(item.moduleItemCarousel.items)


    }

}
