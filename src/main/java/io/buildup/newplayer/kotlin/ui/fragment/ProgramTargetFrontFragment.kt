/*
 * Shows a fixed layout. onCreateView inflates fragment_program_target_front without attaching it
 * to the container, and newInstance builds an instance with no arguments.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.buildup.newplayer.R

class ProgramTargetFrontFragment : Fragment() {

    companion object Initialize {

        fun newInstance() = ProgramTargetFrontFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_program_target_front, container, false)
    }

}
