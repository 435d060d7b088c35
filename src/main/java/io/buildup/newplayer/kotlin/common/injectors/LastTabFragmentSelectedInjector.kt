/*
 * Remembers the last tab position selected and the root container frame that belongs to it, in
 * mutable companion fields shared by all callers. The mapping from tab to frame differs per app:
 * Cope and Cadena100 map four positions, while TdJ maps five in a different order.
 */
package io.buildup.newplayer.kotlin.common.injectors

import buildup.AppsName

import io.buildup.newplayer.R

class LastTabFragmentSelectedInjector {
    companion object Factory {
        var navigationFragmentPosition = 0
        private val FRAGMENT_HOME_ROOT = R.id.home_root_frame
        private val FRAGMENT_PROGRAMS_ROOT = R.id.programs_root_frame
        private val FRAGMENT_NEWS_ROOT = R.id.news_root_frame
        private val FRAGMENT_MENU_ROOT = R.id.menu_root_frame
        private val FRAGMENT_MARKERS_ROOT = R.id.markers_root_frame
        private val FRAGMENT_PROGRAM_ROOT = R.id.program_root_frame
        var containerViewId = FRAGMENT_HOME_ROOT

        /**
         * The position is stored for every app, but containerViewId changes only for a mapped
         * position. Any other position or app keeps the previous frame, which starts as the home
         * root.
         */
        fun saveLastTabFragmentSelected(position: Int) {
            navigationFragmentPosition = position
            if (AppsName.isCopeOrCadena100()) {
                when (position) {
                    0 -> {
                        containerViewId = FRAGMENT_HOME_ROOT
                    }
                    1 -> {
                        // Position 1 differs between the two apps: Cope gets the programs root
                        // frame, while Cadena100 gets the single program root frame.
                        containerViewId = if (AppsName.isCope()) {
                            FRAGMENT_PROGRAMS_ROOT
                        } else {
                            FRAGMENT_PROGRAM_ROOT
                        }
                    }
                    2 -> {
                        containerViewId = FRAGMENT_NEWS_ROOT
                    }
                    3 -> {
                        containerViewId = FRAGMENT_MENU_ROOT
                    }
                }
            } else if (AppsName.isTdJ()) {
                when (position) {
                    0 -> {
                        containerViewId = FRAGMENT_HOME_ROOT
                    }
                    1 -> {
                        containerViewId = FRAGMENT_NEWS_ROOT
                    }
                    2 -> {
                        containerViewId = FRAGMENT_PROGRAMS_ROOT
                    }
                    3 -> {
                        containerViewId = FRAGMENT_MARKERS_ROOT
                    }
                    4 -> {
                        containerViewId = FRAGMENT_MENU_ROOT
                    }
                }
            }
        }
    }
}
