/*
 * Builds the footer row of an article detail on each bind. It wires an Outbrain smart feed into a
 * RecyclerView through ArticleMidFeedListAdapter and attaches a TabLayout to a pager of footer
 * sections. The holder is itself the feed's listener, and each tap callback opens the given URL
 * with an ACTION_VIEW intent. Every tab gets the same custom label view; the first is styled as
 * selected, and a shared listener restyles tabs as the selection changes. The views are looked up
 * lazily from the container.
 */
package es.melrevex.group.presentationlayer.feature.detail.view.adapter.holder

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.SmartFeed.OBSmartFeed
import com.outbrain.OBSDK.SmartFeed.OBSmartFeedListener

import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.feature.detail.view.adapter.ArticleMidFeedListAdapter
import es.melrevex.group.presentationlayer.feature.detail.view.adapter.DetailFooterNewsPagerAdapter
import es.melrevex.group.presentationlayer.feature.player.view.adapter.CustomViewPager
import es.melrevex.group.presentationlayer.feature.search.view.adapter.action.SearchActionView
import es.melrevex.group.presentationlayer.feature.search.view.adapter.viewtype.ItemSearchViewType
import es.sdos.component.recyclercomponent.BaseViewTypeHolder
import es.sdos.library.androidextensions.getContext

class DetailNewsFooterViewHolder(
    val container: View,
    val childFragmentManager: FragmentManager,
    val url: String
) : BaseViewTypeHolder<ItemSearchViewType, SearchActionView>(container), OBSmartFeedListener {

    private val recyclerView by lazy { findRecyclerView(container) }
    private val viewPager: CustomViewPager by lazy { findViewPager(container) }
    private val tabsSections: TabLayout by lazy { findTabsSections(container) }
    /**
     * Assigned in createFooterAdapter during onBind; reading it before the first bind throws.
     */
    lateinit var adapterFooter: DetailFooterNewsPagerAdapter
    /**
     * Kept as one field so setTabStyle can remove this exact instance before adding it again.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.let { setUnselectedTabStyle(it) }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.let { setSelectedTabStyle(it) }
        }
    }

    override fun onBind(item: ItemSearchViewType, callback: (SearchActionView) -> Unit) {
        //Outbrain
        val adapter = ArticleMidFeedListAdapter()
        // Each bind creates a fresh adapter and feed, replacing those of the previous bind.
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        // Items the feed inserts appear without change animations.
        recyclerView.itemAnimator = null
        val urlThemes = arrayOf("tiempojuegoGoogle", "tiempojuegoHuawei", "copeGoogle", "copeHuawei")
        val hasDomain = urlThemes.contains("copeGoogle")
        // The array holds "copeGoogle", so hasDomain is true and the constructor's url is used
        // unchanged; this local url shadows the property.
        val url = if (hasDomain) {
            url
        } else {
            "https://www.melrevex.es$url"
        }
        val feed =
            OBSmartFeed(url, "SDK_5", recyclerView, this@DetailNewsFooterViewHolder)
        adapter.setOBSmartFeed(feed)
        // Started only after the feed is attached to the adapter, so the adapter can delegate to
        // it as soon as the feed reports items.
        feed.start()

        createFooterAdapter()
    }

    override fun userTappedOnRecommendation(recommendation: OBRecommendation?) {
        // Outbrain resolves the recommendation into the URL to open.
        val outbrainUrl = Outbrain.getUrl(recommendation)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(outbrainUrl))
        ContextCompat.startActivity(getContext(), intent, Bundle())
    }

    override fun userTappedOnAdChoicesIcon(outbrainUrl: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(outbrainUrl))
        ContextCompat.startActivity(getContext(), intent, Bundle())
    }

    override fun userTappedOnAboutOutbrain() {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(Outbrain.getOutbrainAboutURL()))
        ContextCompat.startActivity(getContext(), intent, Bundle())
    }

    override fun userTappedOnVideo(outbrainUrl: String?) {
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(outbrainUrl))
        ContextCompat.startActivity(getContext(), intent, Bundle())
    }

    private fun createFooterAdapter() {
        adapterFooter = DetailFooterNewsPagerAdapter(childFragmentManager)
        adapterFooter.addSections(container.context)

        // setupWithViewPager listens for adapter changes, so assigning the adapter next fills the
        // tabs from the sections.
        tabsSections.setupWithViewPager(viewPager)
        viewPager.adapter = adapterFooter
        // Runs after the tabs exist; before that, tabCount would be zero.
        setTabStyle()
    }

    private fun setTabStyle() {
        setInitialTabStyle()
        // Removing first keeps a single registration when the same holder is bound again.
        tabsSections.removeOnTabSelectedListener(tabSelectedListener)
        tabsSections.addOnTabSelectedListener(tabSelectedListener)
    }

    private fun setInitialTabStyle() {
        val tabCount = tabsSections.tabCount
        // The range is inclusive, so it also visits tabCount itself; with 3 tabs it visits 0 to 3,
        // getTabAt(3) returns null and ?.apply skips it.
        for (index in 0..tabCount) {
            tabsSections.getTabAt(index)?.apply {
                // Every tab uses the same label layout; selected and unselected tabs differ only
                // through the style methods.
                setCustomView(R.layout.view_tab_label_selected)
                customView?.run {
                    if (index == 0) {
                        setSelectedTabStyle(this)
                    } else {
                        setUnselectedTabStyle(this)
                    }
                }
            }
        }
    }

    private fun setSelectedTabStyle(view: View) {
        // Does nothing if the custom view has no text1 TextView. Both styles set the same font, so
        // only the colour differs.
        view.findViewById<AppCompatTextView>(android.R.id.text1)?.apply {
            typeface = ResourcesCompat.getFont(container.context, R.font.worksans_semibold)
        }?.apply {
            setTextColor(ContextCompat.getColor(container.context, R.color.ranking_tab_text_selected))
        }
    }

    private fun setUnselectedTabStyle(view: View) {
        view.findViewById<AppCompatTextView>(android.R.id.text1)?.apply {
            typeface = ResourcesCompat.getFont(container.context, R.font.worksans_semibold)
        }?.apply {
            setTextColor(ContextCompat.getColor(container.context, R.color.ranking_tab_text_unselected))
        }
    }
}
