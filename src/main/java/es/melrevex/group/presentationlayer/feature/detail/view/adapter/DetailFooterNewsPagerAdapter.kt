package es.melrevex.group.presentationlayer.feature.detail.view.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The news tabs under an article. Their pages are not in this tree, so addSections adds none.
 */
class DetailFooterNewsPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val sections = mutableListOf<Pair<String, Fragment>>()

    fun addSections(context: Context) {
        notifyDataSetChanged()
    }

    override fun getCount(): Int = sections.size

    override fun getItem(position: Int): Fragment = sections[position].second

    override fun getPageTitle(position: Int): CharSequence = sections[position].first
}
