/*
 * Displays the fragment_program_target_program layout as it is. onCreateView inflates it
 * unattached for the host to attach, and newInstance creates a bare instance.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import io.buildup.newplayer.R

class ProgramTargetProgramFragment : Fragment() {

    companion object Initialize{

        fun newInstance() = ProgramTargetProgramFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_program_target_program, container, false)

}
