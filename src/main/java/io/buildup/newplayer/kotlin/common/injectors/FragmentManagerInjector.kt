/*
 * Opens a program detail screen from a shared program link by adding a ProgramFragment for the
 * given API URL through addFragmentSafely. The position and the container frame both depend on
 * which app is running, as reported by AppsName.
 */
package io.buildup.newplayer.kotlin.common.injectors

import android.support.v4.app.FragmentManager

import buildup.AppsName
import buildup.kotlin.common.extensions.addFragmentSafely

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment

class FragmentManagerInjector {
    companion object Factory {
        /**
         * The position is 1 for Cope, 3 for Cadena100 and 2 for any other app, and it is computed
         * once when the companion is initialised.
         */
        private val FRAGMENT_POSITION_PROGRAM_DETAIL = if (AppsName.isCope()) 1 else if (AppsName.isCadena100()) 3 else 2
        private val FRAGMENT_PROGRAMS_ROOT = R.id.programs_root_frame
        private val FRAGMENT_MENU_ROOT = R.id.menu_root_frame

        fun selectProgramDetailFromShareProgram(fragmentManager: FragmentManager, programApiUrl: String) {
            fragmentManager.addFragmentSafely(
                FRAGMENT_POSITION_PROGRAM_DETAIL,
                ProgramFragment.Initialize.newInstance(programApiUrl),
                containerViewId = if (AppsName.isCadena100()) {
                    FRAGMENT_MENU_ROOT
                } else {
                    FRAGMENT_PROGRAMS_ROOT
                }
            )
        }
    }
}
