/*
 * Inflates the news tab's root layout and puts a MainNewsModuleFragment into news_root_frame as
 * the tab's first screen.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import buildup.kotlin.common.extensions.replaceFragmentSafely

import io.buildup.newplayer.R

/**
 * News tab: the main news module list, with the screens opened from it stacked in its frame.
 */
class NewsRootFragment : Fragment() {

    companion object Initialize {
        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance() = NewsRootFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_news_root, container, false).apply {
                // This runs on each view creation, so every recreation puts a fresh
                // MainNewsModuleFragment in the frame; it uses fragmentManager rather than
                // childFragmentManager, and the !! throws while that is null.
                fragmentManager!!.replaceFragmentSafely(
                        containerViewId = R.id.news_root_frame,
                        fragment = MainNewsModuleFragment.newInstance()
                )
            }
}
