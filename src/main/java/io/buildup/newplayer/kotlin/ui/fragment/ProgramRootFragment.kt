/*
 * Hosts the program screen. When its own layout is inflated, it places a ProgramFragment into the
 * program_root_frame container. That ProgramFragment is built from a fixed content API path and a
 * true flag.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import buildup.kotlin.common.extensions.replaceFragmentSafely
import io.buildup.newplayer.R

class ProgramRootFragment : Fragment() {

    companion object Initialize {

        private const val CONTENT_API_URL_PROGRAM = "/api/v3/example-station/program/example-show"

        fun newInstance() = ProgramRootFragment()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_program_root, container, false).apply {
                // The swap is requested inside apply, before the inflated view is returned. The
                // non-null assertion throws if the fragment has no fragment manager at that point.
                fragmentManager!!.replaceFragmentSafely(
                        containerViewId = R.id.program_root_frame,
                        fragment = ProgramFragment.newInstance(CONTENT_API_URL_PROGRAM, true)
                )
            }

}
