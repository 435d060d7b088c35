package es.melrevex.group.presentationlayer.feature.detail.view.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.feature.player.view.adapter.CustomViewPager

/**
 * The article body's web view: made for the row and added to its container (a ViewGroup).
 */
internal fun createContentWebView(container: View): WebView =
    WebView(container.context).also { (container as ViewGroup).addView(it) }

/**
 * The footer row's views: the recommendations list, the news tabs and their pager.
 */
internal fun findRecyclerView(container: View): RecyclerView =
    container.findViewById(R.id.detail_footer__recycler__feed)

internal fun findViewPager(container: View): CustomViewPager =
    container.findViewById(R.id.detail_footer__vp__sections)

internal fun findTabsSections(container: View): TabLayout =
    container.findViewById(R.id.detail_footer__tabs__sections)
