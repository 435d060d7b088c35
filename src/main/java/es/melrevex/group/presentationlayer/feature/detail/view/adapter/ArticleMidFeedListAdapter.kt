/*
 * Hands every row of a RecyclerView to an OBSmartFeed. View type, holder creation, binding and
 * item count are all delegated to the feed. The adapter's own item count is fixed at zero, so feed
 * positions start at 0. Until setOBSmartFeed supplies a feed, the adapter reports no items.
 */
package es.melrevex.group.presentationlayer.feature.detail.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.outbrain.OBSDK.SmartFeed.OBSmartFeed

class ArticleMidFeedListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var obSmartFeed: OBSmartFeed? = null

    fun setOBSmartFeed(obSmartFeed: OBSmartFeed?) {
        this.obSmartFeed = obSmartFeed
    }

    override fun getItemViewType(position: Int): Int {
        // Without a feed every position reports type 0.
        return obSmartFeed?.getItemViewType(position, ORIGINAL_RECYCLE_VIEW_SIZE) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return obSmartFeed?.onCreateViewHolder(parent, viewType) ?: super.createViewHolder(
            parent,
            viewType
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        obSmartFeed?.onBindViewHolder(holder, position, ORIGINAL_RECYCLE_VIEW_SIZE)
    }

    override fun getItemCount(): Int {
        // With a feed holding 5 items this gives 0 + 5 = 5; with no feed it gives 0.
        return ORIGINAL_RECYCLE_VIEW_SIZE + (obSmartFeed?.smartFeedItemCount ?: 0)
    }

    companion object {
        /**
         * Passed to the feed as the size of the list's own content, so every position belongs to
         * the feed.
         */
        private const val ORIGINAL_RECYCLE_VIEW_SIZE = 0
    }
}
