/*
 * Inflates the programmes tab's root layout and puts a ProgramMainMenuFragment into
 * programs_root_frame as the tab's first screen.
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
 * Programs tab: the programme catalogue, with the screens opened from it stacked in its frame.
 */
class ProgramsRootFragment : Fragment() {

    companion object Initialize {
        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance() = ProgramsRootFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_programs_root, container, false).apply {
                // This runs on each view creation, so every recreation puts a fresh
                // ProgramMainMenuFragment in the frame; it uses fragmentManager rather than
                // childFragmentManager, and the !! throws while that is null.
                fragmentManager!!.replaceFragmentSafely(
                        containerViewId = R.id.programs_root_frame,
                        fragment = ProgramMainMenuFragment.newInstance()
                )
            }
}
