package es.melrevex.group.presentationlayer.feature.player.view.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import es.melrevex.group.presentationlayer.domain.ProgramVo
import es.melrevex.group.presentationlayer.feature.player.view.adapter.action.HighlightsActionView

/**
 * The full player's tabs, with what their pages report back: share a programme, an item picked,
 * a highlight tapped, a playlist change. The pages themselves are not in this tree, so it has
 * none.
 */
class FullPlayerViewPagerAdapter(
    fragmentManager: FragmentManager,
    context: Context,
    onShare: (ProgramVo?) -> Unit,
    onMediaItemSelected: (Boolean) -> Unit,
    onHighlight: (HighlightsActionView) -> Unit,
    onPlaylist: () -> Unit
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = emptyList<Pair<String, Fragment>>()

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position].second

    override fun getPageTitle(position: Int): CharSequence = pages[position].first
}
