/*
 * Shows a nested carousel that can be collapsed under an arrow. Each bind creates a new
 * ModuleAdapter on the outer presenter and loads the marker model's items into it. It also reopens
 * the list and sets a click listener that toggles it. The arrow drawable tracks the state: up
 * means open, down means collapsed.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.adapter.ModuleAdapter
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemCarouselMarkerViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemCarouselMarkerHolder(view: View) : BetterViewHolder<ModuleItemCarouselMarkerViewModel>(view) {

    override fun invoke(item: ModuleItemCarouselMarkerViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        // This cast throws ClassCastException unless the presenter is a ModulePresenter.
        val adapter = ModuleAdapter(presenter as ModulePresenter)

        val recyclerCarousel = itemView.findViewById<RecyclerView>(R.id.recycler_carousel)
        val arrowToOpen = itemView.findViewById<ImageView>(R.id.ic_arrow)
        recyclerCarousel.apply {
            setHasFixedSize(true)
            this.adapter = adapter
            val itemCarousel = item.moduleItemCarouselMarker
            // The 10dp bottom padding is applied in both branches below.
            val margin = DimenUtils.dpToPixels(context, 10)
            if (itemCarousel.withSnap) {
                // Snap mode uses a symmetric 21dp on each side. Otherwise the padding is 21dp left
                // and 12dp right.
                val padding = DimenUtils.dpToPixels(context, 21)
                setPadding(padding,
                        0,
                        padding,
                        margin)
            } else {
                setPadding(DimenUtils.dpToPixels(context, 21), 0, DimenUtils.dpToPixels(context, 12), margin)
            }
        }
        adapter.addAll(item.moduleItemCarouselMarker.items)

        // Visibility is reset on bind, so a collapsed state does not carry over to whichever item
        // reuses this view; the arrow is matched to it.
        recyclerCarousel.visibility = View.VISIBLE
        arrowToOpen.setImageResource(R.drawable.ic_arrow_up_grey)

        // The listener is replaced on every bind, so it always refers to this bind's views.
        arrowToOpen.setOnClickListener {
            // Only GONE counts as collapsed. Any other visibility, including the VISIBLE set on
            // bind, takes the hide branch and switches to the down arrow.
            if (recyclerCarousel.visibility == View.GONE) {
                recyclerCarousel.show()
                arrowToOpen.setImageResource(R.drawable.ic_arrow_up_grey)
            } else {
                recyclerCarousel.hide()
                arrowToOpen.setImageResource(R.drawable.ic_arrow_down_grey)
            }
        }
    }
}
